/*
 * A rounded text field drawn at rect, showing a scaled close icon and the text through the shared
 * MainCanvas string renderer. The Rectangle constructor also replaces the shared keyboard input,
 * discarding earlier typing. The no-argument constructor leaves rect null, so rect must be
 * assigned before paint.
 */
package BlueLink.KeyboardInput;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextBox
{
	public String text;
	public Image keyboardIcon;
	public Rectangle rect;
	public TextBox(Rectangle rect)
	{
		this.rect = rect;
		MainCanvas.keyboardHandeler.setKeyboardInput();			
		MainCanvas.keyboardInputActivated=true;
		try
		{
			// Scales the 20-pixel icon by ItmHeight/28 in 8-bit fixed point: an ItmHeight of 42
			// gives tt = 384 and a (384*20)>>8 = 30 pixel icon.
			int tt=(MainCanvas.ItmHeight<<8)/28;
			Image timg=Image.createImage(Image.createImage("/BlkResource/CloseKeyBoard.png"),5, 5, 20, 20,0);
			keyboardIcon=Tools.ZoomIn(timg, (tt*20)>>8, (tt*20)>>8, 20, 20);
		}
		catch(Exception e)
		{}
	}
	public TextBox()
	{		
		MainCanvas.keyboardInputActivated=true;
		try
		{
			int tt=(MainCanvas.ItmHeight<<8)/28;
			Image timg=Image.createImage(Image.createImage("/BlkResource/CloseKeyBoard.png"),5, 5, 20, 20,0);
			keyboardIcon=Tools.ZoomIn(timg, (tt*20)>>8, (tt*20)>>8, 20, 20);
		}
		catch(Exception e)
		{}
	}
	public void paint(Graphics g)
	{		
		// The extra pixel fits drawRoundRect's outline, which covers w+1 by h+1.
		g.setClip(rect.x, rect.y, rect.w + 1, rect.h + 1);
		g.setColor(0xffffff);
		g.fillRoundRect(rect.x, rect.y, rect.w , rect.h, 6, 6);
		g.setColor(0xb2, 0xb2, 0xb2);
		g.drawRoundRect(rect.x, rect.y, rect.w, rect.h, 6, 6);
		g.drawImage(keyboardIcon,rect.x,rect.y+5,Graphics.TOP|Graphics.LEFT);		
		int midof=(rect.h - MainCanvas.Fnt.FontHeight) / 2;
		byte[] content = MainCanvas.binStrhandeler.StringToBinNw1(text);
		Rectangle rc=new Rectangle(rect);
		rc.w-=5;		
		// Centres the text vertically; for example, a height of 30 with a 16-pixel font gives
		// midof = 7.
		rc.y+=midof;
		MainCanvas.mstring.DrawLineString(content, 0xFF000000, 0, -1, g,MainCanvas.Fnt.GetByte() , rc);
		MainCanvas.mstring.Contents=MenuItmManager.DataArray;
	}
}
