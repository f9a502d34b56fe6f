/*
 * A touch keyboard panel at the bottom of the screen. It has a text row with a close button on the
 * left and a delete button on the right, above a grid of the Pmchars characters filled from the
 * right edge leftwards. The constructor sizes square keys from the screen size and key count, and
 * copies the current text box text, so MainCanvas.keyboardHandeler must already hold a text box.
 * GetKeyAtPoint repaints, maps a touch to a character and edits its own copy of the text.
 */
package BlueLink.KeyboardInput;

import BlueLink.Forms.MainCanvas;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OnScreenKeyBoard {
	public char[] keys;	
	Image layoutimg=Image.createImage(240,190);
	public int x=0,y=50,w=240,h=190;
	int xcount=9,ycount=6,ratio,sty;
	int keysize=30,keycount=0;
	String text;
	String Pmchars="0123456789\u0622\u0627\u0628\u067e\u062a\u062b\u062d\u062c\u0686\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0645\u0644\u0646\u0648\u0647\u064a\u0626 \u00d7!@-_";
	String Emchars="0123456789abcdefghijklmnopqrstuvwxyz ~!@#$%^&*-_=";
	int xofs;
	int wth,hgt;
	public OnScreenKeyBoard()
	{
		text="";ratio=(hgt<<8)/160;sty=MainCanvas.screanSpec.ScreenHeight-hgt;
		keysize=30;
		keycount=0;
		text="";
		xofs=0;
		InitKeys();
		text=MainCanvas.keyboardHandeler.textBox.text;
		if(text==null)text="";
		// keycount is the highest key index: 49 for the 50 characters of Pmchars.
		keycount=keys.length-1;
		wth=MainCanvas.screanSpec.ScreenWidth;
		hgt=MainCanvas.screanSpec.ScreenHeight/2;
		int m=(MainCanvas.screanSpec.ScreenHeight/2)*(MainCanvas.screanSpec.ScreenWidth-keysize);
		// Picks the largest square side whose area fits each key's share of half the screen. On a
		// 240x320 screen, m = 160*210 = 33600 and 33600/49 = 685; 27*27 is the first square to
		// exceed that, so keysize = 26.
		for(int i=2;i<1000;i++)
			if(i*i>m/keycount)
			{
				keysize=i-1;
				break;
			}
		ratio=7680/keysize;
		// Continuing the example, xcount = 214/26 = 8 (nine columns), and xofs = (240-234)/2 = 3
		// centres them.
		xcount=(wth-keysize)/keysize;
		xofs=(wth-((xcount+1)*keysize))/2;
		ycount=((keycount+1)/(xcount+1))+1;
		// Fifty keys in rows of nine need six rows; the decrement avoids an empty extra row when
		// the count divides evenly.
		if((keycount+1)%(xcount+1)==0)ycount--;
		hgt=ycount*keysize;
		try{
			keyImg=makefittoitmheight(Image.createImage("/BlkResource/1key.png"));
			key2Img=makefittoitmheight(Image.createImage("/BlkResource/2key.png"));
			DelKey=makefittoitmheight(Image.createImage("/BlkResource/DelKey.png"));
			CloseKeyBoard=makefittoitmheight(Image.createImage("/BlkResource/CloseKeyBoard.png"));
		}
		catch(Exception e)
		{}
		
	}
	private void InitKeys(){
		keys=new char[Pmchars.length()];
		for(int i=0;i<Pmchars.length();i++)
		{
			keys[i]=Pmchars.charAt(i);
		}
	}
	Image keyImg,key2Img,DelKey,CloseKeyBoard;
	
	private Image makefittoitmheight(Image img) {		
		return Tools.ZoomIn(img,keysize,keysize,img.getWidth(),img.getHeight());

	}
	public void paint(Graphics gr)
	{
		sty=MainCanvas.screanSpec.ScreenHeight-hgt-keysize-3;
		gr.setClip(0,sty,wth,hgt+keysize+keysize);
		gr.setColor(77,77,77);
		gr.fillRect(0,sty,wth,hgt+keysize+keysize);
		gr.setClip(keysize,sty,wth-keysize*2,keysize+5);
		gr.setColor(0xffffff);
		gr.fillRoundRect(keysize,sty+3, wth-keysize*2, keysize, 6, 6);
		gr.setColor(0xb2,0xb2,0xb2);
		gr.drawRoundRect(keysize,sty+3,wth-(keysize*2)-1,keysize-1,6,6);
		int midof=(keysize - MainCanvas.Fnt.FontHeight) / 2;
		Rectangle rect1=new Rectangle(keysize,sty+3+midof,wth-(keysize*2)-3,keysize-1,(byte)0);
		byte[] content = MainCanvas.binStrhandeler.StringToBinNw1(text);		
		MainCanvas.mstring.DrawLineString(content, 0xFF000000, 0, -1, gr, MainCanvas.Fnt.GetByte(),rect1);
		for(int i=0;i<=xcount;i++)
		{
			
			for(int j=0;j<=ycount;j++)
			{
				// Column i is drawn i keys left of the right edge, so key index (xcount+1)*j+i
				// starts at the top right.
				int xpos=-this.xofs+wth-keysize-(keysize*i);
				int ypos=sty+((j+1)*keysize)+3;
				gr.setClip(xpos,ypos,wth,hgt);
				// Stops the column once the index passes the last key, which leaves the last row
				// partly filled.
				if(((xcount+1)*j)+i>keycount)break;
				try{
				gr.drawImage(keyImg,xpos,ypos,Graphics.TOP|Graphics.LEFT);
				byte[] tcontent = MainCanvas.binStrhandeler.StringToBinNw1(String.valueOf(keys[((xcount+1)*j)+i]));
				Rectangle rect=new Rectangle(xpos,ypos+midof,keysize,keysize,(byte)1);
				MainCanvas.mstring.DrawLineString(tcontent, 0xFF0000FF, 0, -1,MainCanvas.ScreenGraphic, MainCanvas.Fnt.GetByte(), rect);
				
				}
				catch(Exception e)
				{}
			}
		}
		gr.setClip(0,sty,wth,hgt);
		gr.drawImage(CloseKeyBoard,0,sty+3,Graphics.TOP|Graphics.LEFT);
		gr.drawImage(DelKey,wth-keysize,sty+3,Graphics.TOP|Graphics.LEFT);
	}
	public char GetKeyAtPoint(int x,int y) {
		paint(MainCanvas.ScreenGraphic);
			char c='\n';
			if((x<=wth)&(y>sty))
			{	
				if(x<xofs)x=xofs+1;
				// Reverses the paint layout. With the example sizes sty = 135, so a touch at
				// (230,170) gives nx = 7 (column 0) and row (170-135-3-26)/26 = 0, which is key
				// '0'.
				int nx=wth-x-xofs;
				// The key index is computed before the text-line check; points outside the grid
				// give no key.
				int k=(nx/keysize)+(((y-sty-3-keysize)/keysize)*(xcount+1));
				if((k>=0)&(k<=keycount))c=keys[k];
				// Integer division truncates toward zero, so touches just above row 0 still give a
				// row-0 key. This band check overrides them with '^' on the left, '~' on the right
				// (which also drops the last character), or '\n' in between.
				if((y>sty-3)&(y<sty-3+keysize))
				{
					if(x<keysize)c='^';
					else
					if(x>wth-keysize)
					{
						c='~';
						if(text.length()>0)
							text=text.substring(0,text.length()-1);
					}
					else
						c='\n';
				}
				else
				if(c!='\n')
					text+=c;				
			}
			return c;
	}
}
