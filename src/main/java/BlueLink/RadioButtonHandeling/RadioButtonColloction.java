/*
 * Splits a byte array into radio buttons, using each 0xff byte as a separator, and keeps which
 * button is selected so the matching check image can be chosen. The handler creates each
 * collection and supplies both images.
 */
package BlueLink.RadioButtonHandeling;

import BlueLink.Forms.MainCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class RadioButtonColloction 
{
	/**
	 * Next button id to hand out; ids run 0, 1, 2… in content order.
	 */
	short Indicator=0;
	
	/**
	 * Starts at 0, so the first button shows as checked until something else sets it.
	 */
	public short SelectedId=0;
	
	public short Id;
	public RadioButton[] RadioButtonItms;
	public RadioButtonColloction(short tId, byte [] Content)
	{
		Id=tId;
		int totlenght=Content.length;
		Vector itmindex=new Vector();
		for(short index=0; index <totlenght; index++) {
			if (Content[index] == (byte) 0xff) {
				itmindex.addElement(new Short (index));
			}
		}
		// The content length acts as a final end marker, so the text after the last 0xff also
		// becomes a button. A trailing 0xff therefore gives an empty last button.
		itmindex.addElement(new Short ((short)(Content.length & 0xffff)));

		RadioButtonItms=new RadioButton[itmindex.size()];
		int LastIndex=0;
		for(int i=0;i<RadioButtonItms.length;i++)
		{
			int CurrentIndex=((Short)itmindex.elementAt(i)).shortValue();
			byte[] tradiocontent=new byte[CurrentIndex-LastIndex];
			System.arraycopy(Content,LastIndex,tradiocontent,0,tradiocontent.length);
			// Skips the separator byte itself. For example, {a,b,0xff,c} has markers at 2 and 4,
			// which gives {a,b} and then {c}.
			LastIndex=CurrentIndex+1;
			RadioButtonItms[i]=new RadioButton(Indicator,Id,tradiocontent);
			Indicator++;
		}
		
	}
	
	
	public Image GetCheckImage(short Id)
	{
		return SelectedId==Id? MainCanvas.radioButtonHandeler.RadioCheked: MainCanvas.radioButtonHandeler.RadioNotCheked;
		
	}
	
}
