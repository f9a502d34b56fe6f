package BlueLink.RadioButtonHandeling;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class RadioButtonHandeler 
{
	short Indicator=0;

	Vector RadioButtonColloctionItms;
	public Image RadioCheked;
	public Image RadioNotCheked;

	public RadioButtonHandeler()
	{
		
		RadioButtonColloctionItms=new Vector();
		
		// If loading an image fails, the exception is swallowed and that image stays null.
		try
		{
			RadioCheked=Image.createImage("/BlkResource/RadioCheked.png");
			RadioNotCheked=Image.createImage("/BlkResource/RadioNotCheked.png");
		}catch(Exception e)
		{
			
			
		}

	}
	
	
	public void Clear()
	{
		
		RadioButtonColloctionItms.removeAllElements();
		Indicator=0;
		
	}

	/**
	 * Collections get increasing ids from Indicator, and GetItmbyId uses the id as a Vector index.
	 * Clear empties the Vector and resets Indicator, so ids keep matching indexes.
	 */
	public short AddRadioButtonColloctionItm(byte [] conntent)
	{
		RadioButtonColloction tItm=new RadioButtonColloction(Indicator,conntent);
		RadioButtonColloctionItms.addElement(tItm);
		Indicator++;
		return (short)(Indicator-1);
		
	}

	public int length()
	{
		return RadioButtonColloctionItms.size();
	}

	public RadioButtonColloction GetItmbyId(short Id)
	{
		return (RadioButtonColloction)RadioButtonColloctionItms.elementAt(Id);
		
	}
}
