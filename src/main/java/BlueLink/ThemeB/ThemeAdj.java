/*
 * Builds eight themed regions from one configuration resource and paints the top bars and body
 * stacked downward. The constructor reads the resource, and LoadThems decodes consecutive region
 * records and sizes each from the screen dimensions in MainCanvas.screanSpec, which must already
 * be set. Paint resets the vertical cursor YDrownPos and draws header, ticker and title from y=0,
 * each advancing the cursor by its height, then draws the body clipped to the frame.
 */
package BlueLink.ThemeB;

import BlueLink.Enums.EnumScreanReginImageState;
import BlueLink.Forms.MainCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class ThemeAdj {
    /**
     * Records are decoded in the order Header, Ticker, Title, Body, CommandRight, CommandMidle,
     * CommandLeft, CommandBck. The fields stay null if the resource is missing or unreadable.
     */
    public ScreanRegin Header=null;
    public ScreanRegin Ticker=null;
    public ScreanRegin Title=null;
    public ScreanRegin Body=null;
    public ScreanRegin CommandLeft=null;
    public ScreanRegin CommandRight=null;
    public ScreanRegin CommandMidle=null;
    public ScreanRegin CommandBck=null;

/**
 * Running y position for the next region drawn; only Paint resets it to 0.
 */
private int YDrownPos=0;

    public ThemeAdj(){
        LoadThemsFile();
    }

    /**
     * A single read fills a 300-byte buffer, so only the first 300 bytes count and a short read
     * leaves the rest zero. Any exception is ignored and leaves the regions null.
     */
    private void LoadThemsFile(){
        byte[] temprd=new byte[300];
        InputStream madjf= getClass().getResourceAsStream("/ThemAdjustment.b");
	    if (madjf!=null) {
			try {
				if (madjf.read(temprd) > -1) {
					LoadThems(temprd);
				}
				madjf.close();
			} catch (Exception e) {
			}
		}
    }

    /**
     * ItmHeight grows one pixel per 20 screen rows beyond 280: 320 gives 30, 480 gives 38, 240
     * gives 26. ExtraSize is (height-600)/20 floored at 0, e.g. 800 gives 10.
     */
    private void LoadThems(byte[] ThemConfig) {
    	int ItmHeight=28+(MainCanvas.screanSpec.ScreenHeight-280)/20;
    	int ExtraSize=(MainCanvas.screanSpec.ScreenHeight-600)/20;
    	if (ExtraSize <0) {
    		ExtraSize=0;
    	}
    	// RegionPointer steps by the signed byte ThemConfig[0] after every region, so all records
    	// are taken to have the length held in the buffer's first byte.
    	int RegionPointer=0;
    	
    	Header=new ScreanRegin(ThemConfig, RegionPointer,"THeader");
    	ScreanRegin treg=Header;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 12,18);
    	treg.RegionHeight=25;
    	treg.RegionHeight=(23+ExtraSize);
    	treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth;
    	treg.ImageState=EnumScreanReginImageState.Center;
    	// The image is first loaded unscaled so its real proportions can set the height: screen
    	// width times image height over image width. For example, a 480x60 image on a 240-wide
    	// screen gives 30. No image gives height 0, and the fit-to-page reload then scales to that
    	// size.
    	treg.InitImage();
    	if (treg.ImageB!=null) {
    		treg.RegionHeight=MainCanvas.screanSpec.ScreenWidth * treg.ImageB.getHeight()/treg.ImageB.getWidth();
    	} else {
    		treg.RegionHeight=0;
    	}
    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	treg.InitImage();
    	RegionPointer+=ThemConfig[0];

    	Ticker=new ScreanRegin(ThemConfig, RegionPointer, "TTicker");
    	treg=Ticker;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 12,18);
    	treg.RegionHeight=25;
    	treg.RegionHeight= 28+(MainCanvas.screanSpec.ScreenHeight-280)/20;
    	treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth;
    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	
    	// When the header has height, the ticker gets height 0 and no image, so painting it adds
    	// nothing to YDrownPos. Otherwise it gets ItmHeight and is scaled later by RecalcHgt.
    	if (Header.RegionHeight >0) {
    		treg.RegionHeight=0;
    	} else {
	    	treg.ImageState=EnumScreanReginImageState.Center;
	    	treg.InitImage();
	    	treg.RegionHeight=ItmHeight;
	    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	}
    	RegionPointer+=ThemConfig[0];
    	                        
    	Title=new ScreanRegin(ThemConfig, RegionPointer,"TTitle");
    	treg=Title;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 12,18);
    	treg.RegionHeight=25;
    	treg.RegionHeight=(23+ExtraSize);
    	treg.RegionHeight= 28+(MainCanvas.screanSpec.ScreenHeight-280)/20;
    	treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth;
    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	
    	if (Header.RegionHeight >0) {
    		treg.RegionHeight=0;
    	} else {
	    	treg.ImageState=EnumScreanReginImageState.Center;
	    	treg.InitImage();
	    	treg.RegionHeight=ItmHeight;
	    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	}
    	RegionPointer+=ThemConfig[0];
    	  
    	Body=new ScreanRegin(ThemConfig, RegionPointer,"TBody");
    	treg=Body;
    	// The body spans the whole screen and keeps the image state from its record.
    	treg.RegionHeight=MainCanvas.screanSpec.ScreenHeight;
    	treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth;
        treg.InitImage();
    	RegionPointer+=ThemConfig[0];

    	CommandRight=new ScreanRegin(ThemConfig, RegionPointer, "TCmdRight");
    	treg=CommandRight;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 17,18);
    	treg.RegionHeight=20;
    	treg.RegionHeight=(20+ExtraSize);
    	treg.RegionHeight= Math.min(treg.RegionHeight,35);
    	treg.RegionHeight=ItmHeight;
    	// A width of -1 from the record means a third of the screen. Any width is then capped at a
    	// third, e.g. 100 on a 240-wide screen becomes 80.
    	if (treg.RegionWidth==-1) {
    		treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth / 3;
    	 }
    	treg.RegionWidth=Math.min(MainCanvas.screanSpec.ScreenWidth / 3,treg.RegionWidth);
    	treg.ImageState=EnumScreanReginImageState.Center;
    	treg.InitImage();
       	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	RegionPointer+=ThemConfig[0];

    	CommandMidle=new ScreanRegin(ThemConfig, RegionPointer, "TCmdMidle");
    	treg=CommandMidle;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 17,18);
    	treg.RegionHeight=20;
    	treg.RegionHeight=(20+ExtraSize);
    	treg.RegionHeight= Math.min(treg.RegionHeight,35);
    	treg.RegionHeight=ItmHeight;
    	if (treg.RegionWidth==-1) {
    		treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth / 3;
    	 }
    	treg.RegionWidth=Math.min(MainCanvas.screanSpec.ScreenWidth / 3,treg.RegionWidth);
    	treg.ImageState=EnumScreanReginImageState.Center;
    	treg.InitImage();
    	treg.RegionWidth=Math.min(MainCanvas.screanSpec.ScreenWidth / 3,treg.RegionWidth);
       	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	RegionPointer+=ThemConfig[0];
    	          
    	CommandLeft=new ScreanRegin(ThemConfig, RegionPointer, "TCmdLeft");
    	treg=CommandLeft;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 17,18);
    	treg.RegionHeight=20;
    	treg.RegionHeight=(20+ExtraSize);	  
    	treg.RegionHeight= Math.min(treg.RegionHeight,35);
    	treg.RegionHeight=28+(MainCanvas.screanSpec.ScreenHeight-280)/20;
    	treg.RegionHeight=ItmHeight;
    	if (treg.RegionWidth==-1) {
    		treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth / 3;
    	 }
    	treg.RegionWidth=Math.min(MainCanvas.screanSpec.ScreenWidth / 3,treg.RegionWidth);
    	treg.ImageState=EnumScreanReginImageState.Center;
    	treg.InitImage();
       	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	RegionPointer+=ThemConfig[0];
    	                 
    	CommandBck=new ScreanRegin(ThemConfig, RegionPointer, "TCmdBck");
    	treg=CommandBck;
    	treg.RegionHeight=Math.max(MainCanvas.screanSpec.ScreenHeight / 17,18);
    	treg.RegionHeight=20;
    	treg.RegionHeight=(20+ExtraSize);
    	treg.RegionHeight= Math.min(treg.RegionHeight,40);
    	treg.RegionHeight=(28+(MainCanvas.screanSpec.ScreenHeight-280)/20);
    	// The back command spans the full screen width rather than a third.
    	treg.RegionWidth=MainCanvas.screanSpec.ScreenWidth;
    	treg.RegionHeight=ItmHeight;
    	treg.ImageState=EnumScreanReginImageState.Center;
    	treg.InitImage();
    	treg.ImageState=EnumScreanReginImageState.FitToPage;
    	treg.InitImage();
    	
    	// With all heights final, each image is reloaded under fit-to-page so it is scaled to its
    	// region. Ticker and title are reloaded only when the header has no height.
    	RecalcHgt(Header);
    	if (Header.RegionHeight==0) {
    		RecalcHgt(Ticker);
    		RecalcHgt(Title);
    	}
    	RecalcHgt(CommandLeft);
    	RecalcHgt(CommandRight);
    	RecalcHgt(CommandMidle);
    	RecalcHgt(CommandBck);
    }

    private void RecalcHgt(ScreanRegin Obj) {
	    Obj.InitImage();
		
	}

	/**
	 * Order matters: each paint method draws at YDrownPos and then adds its region's height.
	 */
	public void Paint(int x, int y, int w, int h){
		YDrownPos=0;
		paintHeadr();
		paintTiker();
		paintTitle();
		paintBody();
	}

	/**
	 * Clips to the frame and draws the theme body with its origin at the frame's top-left but
	 * sized to the full screen, so only the part inside the frame shows. The clip stays set
	 * afterwards.
	 */
	public void paintBody() {
		MainCanvas.ScreenGraphic.setClip(
				MainCanvas.screanSpec.FrameLeft,
				MainCanvas.screanSpec.FrameTop,
				MainCanvas.screanSpec.FrameWidth,
				MainCanvas.screanSpec.FrameHeight);

        InitBodyImage();

		MainCanvas.theme.Body.Paint(MainCanvas.screanSpec.FrameLeft,
				MainCanvas.screanSpec.FrameTop,
				MainCanvas.screanSpec.ScreenWidth,
				MainCanvas.screanSpec.ScreenHeight,
				MainCanvas.ScreenGraphic,
				MainCanvas.screanSpec.FrameLeft,
				MainCanvas.screanSpec.FrameTop,
				MainCanvas.screanSpec.FrameWidth,
				MainCanvas.screanSpec.FrameHeight);
	
	}

	/**
	 * Works on MainCanvas.theme.Body rather than this object's Body, and loads its image only when
	 * the flag is set and no buffer exists yet.
	 */
	private void InitBodyImage() {
		ScreanRegin treg=MainCanvas.theme.Body;
		if (treg.hasImage) {
			if (treg.ImageB==null) {
				treg.InitImage();
			}
		}
		
	}

	/**
	 * Paint starts YDrownPos at the top; each region drawn moves it down by the region's height.
	 */
	public void paintTiker(){
        // A disabled ticker takes no space; an enabled one advances the cursor even without an
        // image.
        if (Ticker.Enabled) {
            if (Ticker.ImageB!=null) {
                MainCanvas.ScreenGraphic.drawImage(Ticker.ImageB, 0, YDrownPos, Graphics.TOP | Graphics.LEFT);
            }
            YDrownPos += Ticker.RegionHeight;
        }
	}
    public void paintHeadr(){
        // A theme without a header image draws nothing here; its header height is 0.
        if (Header.ImageB!=null) {
            MainCanvas.ScreenGraphic.drawImage(Header.ImageB, 0, YDrownPos, Graphics.TOP|Graphics.LEFT);
        }
        YDrownPos += Header.RegionHeight;
    }
    public void paintTitle(){
        if (Title.Enabled) {
            if (Title.ImageB!=null) {
                MainCanvas.ScreenGraphic.drawImage(Title.ImageB, 0, YDrownPos, Graphics.TOP | Graphics.LEFT);
            }
            YDrownPos += Title.RegionHeight;
        }
    }
    public void paintRightCmd(){
        if (CommandRight.Enabled) {
            // Right-aligned: x is screen width minus region width, drawn at the current cursor,
            // which then moves down by the region height. Paint does not call this.
            MainCanvas.ScreenGraphic.drawImage(CommandRight.ImageB, MainCanvas.screanSpec.ScreenWidth-CommandRight.RegionWidth, YDrownPos, Graphics.TOP | Graphics.LEFT);
            YDrownPos += CommandRight.RegionHeight;
        }
    }
    public void paintMidleCmd(){

    }
    public void paintLeftCmd(){

    }

}
