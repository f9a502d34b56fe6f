package BlueLink.RadioButtonHandeling;

public class RadioButton
{
	// this is the unique id for this radio button 
	public short Id;
	short ColloctionId;
	public byte[] BodyText;
	
	public RadioButton(short tId,short tColloctionId,byte[] tBodyText)
	{
		Id=tId;
		ColloctionId=tColloctionId;
		BodyText=tBodyText;
	}
	
}
