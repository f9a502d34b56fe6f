/*
 * Describes one themed screen area decoded from a fixed-layout record in a theme byte array: its
 * colours, image placement and size, and whether it has a picture. The constructor fills the
 * fields, InitImage loads the picture into ImageB and may scale it, and the Paint methods draw
 * that buffer or, without a picture, fill the background colour. InitImage must run after
 * RegionWidth and RegionHeight hold their final values, because fit-to-page scaling reads them.
 */
package BlueLink.ThemeB;

import BlueLink.Enums.EnumScreanReginImageState;
import BlueLink.Enums.EnumScreenRegionImagePosition;
import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreanRegin {   //Klass ke roi vahede tasvir entekhabi kar ro mesle raxe poosh bar e sar tahie ro anjam mide
    public int FontColor=0;
    public int BackgroundColor=0x000000;
    public byte ImagePosition=0;
    public byte TextAlign=0;
    public byte ImageState=0;  //poore=0,tekrari=1
    public int ImageHeight=0; 		//Height
    public int ImageWidth=0; 		//Widht
    public Image ImageB=null; 		//Image Buffer
    public int RegionHeight=0;
    public int RegionWidth=0;
    public String FileName="";
    public byte Font=0;
    public boolean hasImage=false;
    public boolean Enabled=true;

	public int Zdfactor=320;

    /**
     * Reads 20 bytes from StartIndex. The first byte is skipped, then come font colour (3),
     * background colour (3), image position, text align, image state, image height (2), image
     * width (2), region height (2), region width (2), font and an image flag. Multi-byte values go
     * to Tools with the bytes in reverse order of position.
     */
    public ScreanRegin(byte[] Conf, int StartIndex, String tFileName){
    	int Pointer=StartIndex;
    	Pointer++;
    	FileName=tFileName;
		// Masking to 24 bits and subtracting 0x1000000 sets the top byte to 0xFF, e.g. 0x123456
		// becomes 0xFF123456, a negative int.
		FontColor=((Tools.threebyte2int(Conf[Pointer+2], Conf[Pointer+1], Conf[Pointer]))&0xFFFFFF) -0x1000000;
		Pointer+=3;
		BackgroundColor=((Tools.threebyte2int(Conf[Pointer+2], Conf[Pointer+1], Conf[Pointer]))&0xFFFFFF)- 0x1000000;
		Pointer+=3;
		ImagePosition=Conf[Pointer];
		Pointer++;
		TextAlign=Conf[Pointer];
		Pointer++;
		ImageState=Conf[Pointer];
		Pointer++;
		ImageHeight=Tools.Dbytes2int(Conf[Pointer + 1], Conf[Pointer]);
		Pointer+=2;
		ImageWidth=Tools.Dbytes2int(Conf[Pointer + 1], Conf[Pointer]);
		Pointer+=2;
		RegionHeight=Tools.Dbytes2int(Conf[Pointer + 1], Conf[Pointer]);
		Pointer+=2;
		RegionWidth=Tools.Dbytes2int(Conf[Pointer + 1], Conf[Pointer]);
		Pointer+=2;
		Font=Conf[Pointer];
		Pointer++;
		if (Conf[Pointer]==0x00) {
			hasImage=false;
		} else {
			hasImage=true;
		}
	}

    /**
     * Without the image flag nothing happens and ImageB keeps its value. Each call reloads the
     * file from resources, so calling it again after changing ImageState or the region size
     * rebuilds ImageB.
     */
    public void InitImage() {
    	if (hasImage) {
    		Image timg = null;
    		try {
    			// Screen height picks the file: up to 320 uses the base name, 321 to 480 adds
    			// suffix 1, and taller screens add suffix 2. For example, a 400-pixel screen asks
    			// for FileName plus "1.jpg".
    			if (MainCanvas.screanSpec.ScreenHeight<321) {
    				timg=Image.createImage("/"+this.FileName+".jpg");
    			} else if (MainCanvas.screanSpec.ScreenHeight<481){
    				timg=Image.createImage("/"+this.FileName+"1.jpg");
    				Zdfactor=480;
    				if (timg==null) {
    					timg = Image.createImage("/" + this.FileName + ".jpg");
	    				Zdfactor=320;
	    			}
    			} else {
    				timg=Image.createImage("/"+this.FileName+"2.jpg");
    				Zdfactor=940;
    				if (timg==null) {
    					timg = Image.createImage("/" + this.FileName + ".jpg");
	    				Zdfactor=320;
	    			}
    			}
			} catch (Exception e) {
				try {
					timg = Image.createImage("/" + this.FileName + ".jpg");
				} catch (Exception ne) {
				}
			}
    		if (timg!=null) {

    			// Fit-to-page passes the region size and the loaded image size to Tools.ZoomIn;
    			// every other state keeps the image as loaded.
    			switch (ImageState) {
					case EnumScreanReginImageState.FitToPage:
						this.ImageB=Tools.ZoomIn(timg,this.RegionWidth, this.RegionHeight, timg.getWidth(), timg.getHeight());
						break;
					default:
						this.ImageB=timg;
				}
    		}
    	}
	}

    public void Paint(int x, int y, int w, int h, Graphics g) {
    	if (hasImage) {
    		switch (ImageState) {
				case EnumScreanReginImageState.FitToPage:
					g.setColor(0, 0, 0);
					g.drawImage(ImageB,  x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case EnumScreanReginImageState.Tile:
					int flw=this.ImageB.getWidth();
					int flh=this.ImageB.getHeight();
					// The loops run up to and including w/flw, so the last tile may spill past the
					// area. For example, w=100 with 30-pixel tiles gives i=0..3, four tiles
					// spanning 120 pixels.
					for (int i = 0; i <= w/flw; i++){
						for (int j = 0; j <= h/flh; j++){
							g.drawImage(this.ImageB, x+i*flw, y+j*flh, Graphics.TOP | Graphics.LEFT);
						}
					}
					break;
				case EnumScreanReginImageState.Center:
					switch (ImagePosition) {
						case EnumScreenRegionImagePosition.CenterCenter:

							// Centering uses the configured ImageWidth and ImageHeight, not the
							// buffer's size, e.g. w=240 and ImageWidth=100 gives left=x+70. Any
							// other ImagePosition draws nothing.
							int left=x+ (w - ImageWidth)/2;
							int top=y+(h - ImageHeight)/2;
							g.drawImage(this.ImageB, left, top, Graphics.TOP | Graphics.LEFT);
							break;
					}
					break;
			}
    	} else {
    		g.setColor(BackgroundColor);
    		g.fillRect(x, y, w, h);
    	}
	}

    /**
     * Same drawing as the other Paint, but each branch first sets the clip to rx,ry,rw,rh. The
     * clip stays on g after return, so later drawing is confined to it unless reset.
     */
    public void Paint(int x, int y, int w, int h, Graphics g, int rx, int ry, int rw, int rh) {
        if (hasImage) {
            switch (ImageState) {
                case EnumScreanReginImageState.FitToPage:

                    g.setClip(rx, ry, rw, rh);
                    g.drawImage(this.ImageB,  x, y, Graphics.TOP | Graphics.LEFT);
                    break;
                case EnumScreanReginImageState.Tile:
                    int flw=this.ImageB.getWidth();
                    int flh=this.ImageB.getHeight();
                    g.setClip(rx, ry, rw, rh);
                    for (int i = 0; i <= w/flw; i++){
                        for (int j = 0; j <= h/flh; j++){
                            g.drawImage(this.ImageB, x+i*flw, y+j*flh, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    break;
                case EnumScreanReginImageState.Center:
                    switch (ImagePosition) {
                        case EnumScreenRegionImagePosition.CenterCenter:
                            int left=x+ (w - ImageWidth)/2;
                            int top=y+(h - ImageHeight)/2;
                            g.setClip(rx, ry, rw, rh);
                            g.drawImage(this.ImageB, left, top, Graphics.TOP | Graphics.LEFT);
                            break;
                    }
                    break;
            }
        } else {
            g.setClip(rx, ry, rw, rh);
            g.setColor(BackgroundColor);
            g.fillRect(x, y, w, h);
        }
    }


}
