/*
 * Turns coded values into positions or sizes relative to a total range, and passes other values
 * through as pixels. Codes 0x1000 and 0x1001 mean different things to Getpos and GetWidth.
 */
package BlueLink.ImageEfects;

public class EnumPictureEffects {
	public static final short XTotalWidth=0x1000;
	public static final short XHalfWidth=0x1001;
	
	public static final short XPRightOnSLeft=0x1000;
	public static final short XPRightOnSMidle=0x1001;

	public static final short XPLeftOnSMidle=0x1002;
	public static final short XPLeftOnSRight=0x1003;
	
	
	
	
	
	/**
	 * With range 240, XPRightOnSMidle gives -120, XPLeftOnSRight gives 240, and 50 stays 50.
	 */
	public static int Getpos(int Value,int TotRange)
	{
	switch(Value)
		{
		case XPRightOnSLeft:
			return -TotRange;
		case XPRightOnSMidle:
			return -TotRange/2;
		case XPLeftOnSMidle:
			return TotRange/2;
		case XPLeftOnSRight:
			return TotRange;
		default:
			return Value;	
		}	
		}
	public static int GetWidth(int Value,int TotRange)
	{
		switch(Value)
		{
		case XTotalWidth:
			return TotRange;
		case XHalfWidth:
			return TotRange/2;
		default:
			return Value;	
		}
		
		
	}
 }
