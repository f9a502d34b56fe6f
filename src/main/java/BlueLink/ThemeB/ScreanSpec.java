/*
 * Holds the screen size and the content frame rectangle as shorts. The int constructor keeps only
 * the low 16 bits, so e.g. 40000 becomes -25536. ResetFrame restores the default frame.
 */
package BlueLink.ThemeB;

import BlueLink.Forms.MainCanvas;

public class ScreanSpec {

    public short ScreenWidth;
	public short ScreenHeight;
	public short FrameLeft;
	public short FrameTop;
	public short FrameWidth;
	public short FrameHeight;

	public ScreanSpec(short ScreenWidth, short ScreenHeight, short FrameLeft, short FrameTop ,short FrameWidth, short FrameHeight) {
		super();
		this.ScreenWidth = ScreenWidth;
		this.ScreenHeight = ScreenHeight;
		this.FrameLeft = FrameLeft;
		this.FrameTop = FrameTop;
		this.FrameWidth = FrameWidth;
		this.FrameHeight = FrameHeight;
	}

	public ScreanSpec(int ScreenWidth, int ScreenHeight, int FrameLeft,int FrameTop , int FrameWidth, int FrameHeight) {
		super();
		this.ScreenWidth = (short) (ScreenWidth & 0x0000FFFF);
		this.ScreenHeight = (short) (ScreenHeight & 0x0000FFFF);
		this.FrameLeft = (short) (FrameLeft & 0x0000FFFF);
		this.FrameTop = (short) (FrameTop & 0x0000FFFF);
		this.FrameWidth = (short) (FrameWidth & 0x0000FFFF);
		this.FrameHeight = (short) (FrameHeight & 0x0000FFFF);
	}

	/**
	 * The frame starts 5 pixels from the left at the top and spans the rest of this width, e.g.
	 * 240 gives 235. Its height comes from MainCanvas.screanSpec, not from this object.
	 */
	public void ResetFrame(){
		FrameTop=0;
		FrameLeft = 5;
		FrameWidth = (short) (ScreenWidth - (FrameLeft ));
		FrameHeight = MainCanvas.screanSpec.ScreenHeight;
	}
    
}
