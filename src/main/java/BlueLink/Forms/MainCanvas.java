/*
 * Drives a full-screen menu application on a MIDP canvas: it loads the menu tree from bundled
 * binary resources, builds the screen object for a menu id, and paints it. The constructor fills
 * shared static state and starts a thread running run(). That loop waits until the first paint()
 * stores the Graphics and builds menu 0. It then polls about every 100 ms, advancing a seconds
 * counter, firing scheduled menu events and requesting repaints through flags such as NeedPaintAll
 * and RunNeedPaint. Key and pointer callbacks forward input to ControlMangment,
 * tochScreenManagement and CurrentMenu, then set NeedPaintAll and repaint.
 */
package BlueLink.Forms;

import BlueLink.Enums.EnumKeyCodes;
import BlueLink.Enums.EnumMenuTypes;
import BlueLink.EventPkg.Events;
import BlueLink.EventPkg.RegistryMangment;
import BlueLink.FileTableTools.FileTable;
import BlueLink.Goodspkg.GoodTable;
import BlueLink.IconBox.IconBoxManaging;
import BlueLink.ImageBox.ImageTable;
import BlueLink.ImageEfects.ImageEfects;
import BlueLink.KeyboardInput.KeyboardHandeler;
import BlueLink.KeyboardInput.OnScreenKeyBoard;
import BlueLink.MapBox.MapTable;
import BlueLink.MenuClasses.AlarmMenu;
import BlueLink.MenuClasses.BaseMenuItm;
import BlueLink.MenuClasses.FeedBackMenu;
import BlueLink.MenuClasses.FileBasketMenu;
import BlueLink.MenuClasses.GoodBasketMenu;
import BlueLink.MenuClasses.GoodsMenu;
import BlueLink.MenuClasses.JumpMenu;
import BlueLink.MenuClasses.LibraryMenu;
import BlueLink.MenuClasses.MapMenu;
import BlueLink.MenuClasses.PhotoAlbumMenu;
import BlueLink.MenuClasses.ShortTextMenu;
import BlueLink.MenuClasses.SideBarMenu;
import BlueLink.MenuClasses.SmsMenu;
import BlueLink.MenuClasses.TableMenu;
import BlueLink.MenuClasses.TextMenu;
import BlueLink.MenuClasses.TimerAlarm;
import BlueLink.MenuClasses.XmlMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.RadioButtonHandeling.RadioButtonHandeler;
import BlueLink.ReadSmsPkg.SmsReader;
import BlueLink.SearchHandeling.SearchHandeler;
import BlueLink.SelectableControls.SelectableControlsManging;
import BlueLink.SelectableControls.TochScreenManagement;
import BlueLink.StringTools.BinStringHandeling;
import BlueLink.StringTools.MString;
import BlueLink.ThemeB.FontsN;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.ScreanSpec;
import BlueLink.ThemeB.ThemeAdj;
import BlueLink.Tools.ReadWriteRMS;
import BlueLink.Tools.Tools;

import InterfaceClasses.BluetoothMenu;
import InterfaceClasses.MyManager;
import InterfaceClasses.WifiMenu;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class MainCanvas extends Canvas implements Runnable, MessageListener {
    public static Display                    display                           = null;
    public static FileTable filetable=null; 
    public static  GoodTable goodtable=null;
    public static  MapTable mapTable=null;
    public static MIDlet                     BlueLinkMidlet                    = null;
    public static SelectableControlsManging  ControlMangment                   = null;
    public static MenuFrame                  Frame                             = null;
    /**
     * Pixel width of the scrollbar track and thumb that paintscrollbar draws at the left edge of
     * the menu frame.
     */
    public static final int                  scrollbarwidth                    = 5;
    public static Image                      CheckedImage;
    public static Image                      NotCheckedImage;
    public static boolean                    dbg                               = false;
    public static BinStringHandeling         binStrhandeler                    = new BinStringHandeling();
    Player                                   player;
    public static BaseMenuItm                CurrentMenu                       = null;
    /**
     * Counts passes of the run loop that had a stored Graphics, one per roughly 100 ms sleep.
     */
    public static long                       TickTimer                         = 0;
    /**
     * Seconds counter that run() advances and that scheduled events are compared against; it
     * counts loop ticks of over 1000 ms rather than wall-clock time.
     */
    public static long                       TimerSeconds                      = 0;
    public static long                       LasttimeMilis                     = 0;
    public static boolean                    MainIsLive                        = false;
    public static SmsTextBoxForm             SmsForm;
    public static boolean                    RunNeedPaint                      = false;
    public static byte                       keyboardType                      = 0;
    public static int                        TickrPosition                     = -200;
    public static int                        TickerTotalWidth                  = 0;
    public static int                        TickerStringTotalwidth            = 0;
    public static int                        SelectedControlStartPos           = 0;
    public static boolean                    TikerActivated                    = true;
    public static MString                    mstring;
    public static Image                      HasMoreIcon;
    public static Image                      MenuitmIcon;
    public static Image                      MenuitmLeftIcon;
    public static Image                      StextIcon;
    public static int                        ItmHeight                         = 40;
    /**
     * Written by paint() and read by the run thread; while it is null the run loop does no work,
     * so it also marks whether the first paint has happened.
     */
    public static volatile Graphics ScreenGraphic = null;
    /**
     * Requests a full redraw; paint() clears it, and when it is false paint() redraws only the
     * ticker and the focused item.
     */
    public static boolean             NeedPaintAll                       = true;
    public static FontsN              Fnt;
    public static FontsN              TikerFnt;
    public static int                 CurrentitmOfcMenulength            = 0;
    public static boolean             CurrentitmOfcMenuneedPaint         = false;
    public static ThemeAdj            theme;
    public static short               ExitMenuId                         = 0;
    public static boolean             keyboardInputActivated             = false;
    public static OnScreenKeyBoard    onScreenKeyBoard;
    public static boolean             paintSelectedItm                   = false;
    public static boolean             Shallentermenu                     = false;
    public static KeyboardHandeler    keyboardHandeler;
    public static SearchHandeler      searchHandeler;
    public static String              DepId                              = "1";
    public static String              MachinCode                         = "1";
    public static int                 currntsoundno                      = -1;
    /**
     * While MenuEnter or MenuReturn is set, keyReleased and pointerReleased skip their own
     * repaint; the run loop clears both flags.
     */
    public static boolean             MenuEnter                          = false;
    public static boolean             MenuReturn                         = false;
    public static boolean             L2RMove                            = false;
    public static ImageTable imageTable;
    Thread thread;
    public static IconBoxManaging iconbox;
    public static boolean TickerL2RMove=false;
    public static boolean PhotoAlbumAutoSlide=false;
    public static ReadWriteRMS readWriteRMS;
    public static ScreanSpec screanSpec;
    public static boolean IsSearchMnu=false;
    public static TochScreenManagement tochScreenManagement;
    public static RadioButtonHandeler radioButtonHandeler;
    public static Events events;
    public static RegistryMangment registryMangment;
    public static boolean BluetoothBusy=false;
    public static long LastDragedtime=-1;
    public static String dbgstr="";
    public static int tint=0;
    /**
     * Constructor.
     */
    public MainCanvas(Display tdisplay, MIDlet tBluelinkMidlet) {
        setFullScreenMode(true);
        // Item height grows by one pixel per 20 pixels of screen height above 280, with integer
        // division: height 320 gives 40/20+28 = 30, height 640 gives 18+28 = 46, and height 240
        // gives -2+28 = 26.
        ItmHeight = (getHeight() - 280) / 20 + 28;
        keyboardType = 0;
        this.InitMachinAndDepId();
        events = new Events();
        // If an icon resource is missing the exception is swallowed and that icon field stays
        // null.
        try {
            MenuitmIcon = Image.createImage("/BlkResource/MenuItmIcon.png");
            MenuitmLeftIcon = Image.createImage("/BlkResource/MenuItmLeftIcon.png");
            StextIcon = Image.createImage("/BlkResource/StextIcon.png");
        } catch (Exception e) {
        }
        // The first frame covers the whole screen; InitMain later narrows FrameTop and FrameHeight
        // for each menu.
        screanSpec = new ScreanSpec(this.getWidth(), this.getHeight(), 0, 0, this.getWidth(),
                this.getHeight());
        display = tdisplay;
        BlueLinkMidlet = tBluelinkMidlet;
        radioButtonHandeler = new RadioButtonHandeler();
        readWriteRMS = new ReadWriteRMS();
        InitCheckBoxImages();
        // InitArrays must run after radioButtonHandeler and events are created, because its
        // InitMenuItms pass registers radio buttons and events. It must also run before mstring is
        // built, because that reads MenuItmManager.DataArray.
        InitArrays();
        InitFonts();
        this.InitThemAdjs();
        this.InitMainSettings();
        this.InitFrame();
        this.InitFileImageTable();
        this.InitControlManger();
        this.InitIconBox();
        keyboardHandeler = new KeyboardHandeler();
        // mstring spans the whole data array, from index 0 to its last byte.
        mstring=new MString(0,MenuItmManager.DataArray.length-1,MenuItmManager.DataArray);
        SmsReader=new SmsReader(this);
        // Kept null so the run loop stays idle until paint() captures a Graphics and builds the
        // first menu.
        ScreenGraphic=null;
        // MainIsLive is set before the thread starts so that run() enters its loop; ExitFunction
        // clears it to stop the loop.
        MainIsLive = true;
        this.thread = new Thread(this);
        this.thread.start();
    }
    
    /**
     * Each call clears the reader's done flag and starts a new thread running the shared SmsReader
     * runnable, replacing the stored thread reference.
     */
    public void notifyIncomingMessage(MessageConnection conn) {
    	if(SmsRcivethread==null){
    		SmsReader.done=false;
    		SmsRcivethread=new Thread(SmsReader);
    		SmsRcivethread.start();
    	}
    	else{
    		SmsReader.done=false;
    		SmsRcivethread=new Thread(SmsReader);
    		SmsRcivethread.start();
    	}
    }
    /**
     * Returns the shared Fnt only when Fnt exists and both values derived from FontByte match its
     * FontCode and FontSize. Otherwise it builds a new FontsN, so a caller may receive either the
     * shared instance or a fresh one. The & does not short-circuit, so both comparisons always
     * run.
     */
    public static FontsN NewFont(byte FontByte) {
        if (Fnt != null) {
            if (((byte) (FontByte >> 4) == Fnt.FontCode) & ((byte) (FontByte << 4 >> 4) == Fnt.FontSize)) {
                return Fnt;
            }
            else {
                return new FontsN(FontByte);
            }
        }
        else {
            return new FontsN(FontByte);
        }
    }
    
    /**
     * Failures to load either checkbox image are swallowed, leaving that image null.
     */
    private void InitCheckBoxImages() {
        try {
            CheckedImage = Image.createImage("/BlkResource/on.png");
            NotCheckedImage = Image.createImage("/BlkResource/off.png");
        } catch (Exception e) {
        }
    }
    
    private void InitIconBox() {
        iconbox = new IconBoxManaging();
    }
    private void InitControlManger() {
        ControlMangment = new SelectableControlsManging(this);
        tochScreenManagement=new TochScreenManagement();
    }
    
    private void InitFileImageTable() {
    	filetable=new FileTable();
    	goodtable=new GoodTable();
    	mapTable=new MapTable();
    	imageTable=new ImageTable();
    }


    /**
     * Resets per-screen state, creates the menu object that matches the item type of tId, and then
     * lays out the new CurrentMenu. For ExitMenu, ReturnMenu, UpMenu, the type 20 and unknown
     * types, CurrentMenu is not replaced here, so the layout steps below run on whatever menu is
     * current.
     */
    public static void InitMain(short tId) {
        currntsoundno = -1;
        // Frame size and screen frame are reset before the new menu measures itself, so nothing is
        // left over from the previous screen.
        Frame.SetFrameSize((byte) 0);
        screanSpec.ResetFrame();
        keyboardInputActivated = false;
        ControlMangment.MaxMoveCount = 0;
        SelectedControlStartPos = 0;
        IsSearchMnu=false;
        switch (MenuItmManager.getType(tId)) {
            case EnumMenuTypes.XmlMenu:
                CurrentMenu = new XmlMenu(tId, Frame);
                break;
            case EnumMenuTypes.TextMenu:
                CurrentMenu = new TextMenu(tId, Frame,0);
                break;
            case EnumMenuTypes.ShortTExtMenu:
                CurrentMenu = new ShortTextMenu(tId, Frame);
                break;
            case EnumMenuTypes.MapMenu:
                CurrentMenu = new MapMenu(tId, Frame);
                break;
            case EnumMenuTypes.LibraryMenu:
            	CurrentMenu = new LibraryMenu(tId, Frame,0);
                break;
            case EnumMenuTypes.PhotoAlbumMenu:
              	CurrentMenu = new PhotoAlbumMenu(tId, Frame,0);
                break;
            case EnumMenuTypes.BluetoothMenu:
                CurrentMenu = new BluetoothMenu(tId, Frame);
                break;
            case EnumMenuTypes.ExitMenu:
                ControlMangment.ExitFunction();
                break;
            case EnumMenuTypes.AlarmMenu:
                CurrentMenu=new AlarmMenu(tId,Frame);
                break;
            case EnumMenuTypes.FileBasketMenu:
                 CurrentMenu = new FileBasketMenu(tId, Frame,tId);
            break;
            case EnumMenuTypes.JumpMenu:
            {	JumpMenu tmenu=new JumpMenu(tId);
            	InitMain(tmenu.TargetMenuID);
                break;
            }
            case EnumMenuTypes.FeedBackMenu:
                CurrentMenu=new FeedBackMenu(tId,Frame);
            break;           
        case EnumMenuTypes.TimerAlarm:
            // Before CurrentMenu is replaced, the menu being left is scheduled in events at
            // TimerSeconds+2 (for example 57 gives 59). For an SmsMenu its parent id is used
            // instead.
            if (MenuItmManager.getType(CurrentMenu.menuitm)==EnumMenuTypes.SmsMenu) {
            	events.Add(MenuItmManager.getParrentId(CurrentMenu.menuitm), TimerSeconds + 2);	
            }
            else{	
            	events.Add(MenuItmManager.getId(CurrentMenu.menuitm), TimerSeconds + 2);	
            }
                CurrentMenu=new TimerAlarm(tId,Frame);
            break;
        // Type 20 items share the single registryMangment created in InitMenuItms and open its
        // TargetMenuId.
        case 20:
          InitMain(registryMangment.TargetMenuId);
      break;  
        case EnumMenuTypes.ReturnMenu:
        	ControlMangment.GotoPreviosMenu(); 
        break;            
        case EnumMenuTypes.UpMenu:
        	ControlMangment.ReturnFromMenu();
        	break;
            case EnumMenuTypes.SideBarMenu:
            	CurrentMenu = new SideBarMenu(tId, Frame,0);
                break;
            case EnumMenuTypes.TableMenu:
            	CurrentMenu = new TableMenu(tId, Frame);
            	break;
            case EnumMenuTypes.GoodsListMenu:
            	CurrentMenu = new GoodsMenu(tId, Frame,0);
                break;
            case EnumMenuTypes.GoodsBasketMenu:
            	CurrentMenu = new GoodBasketMenu(tId, Frame,tId);
                break;       
            case EnumMenuTypes.WifiMenu:
                CurrentMenu = new WifiMenu(tId, Frame);
                break;
            default:
                break;
        }
        // Layout has to follow the switch because ticker, title, commands and controls are set up
        // from the newly chosen CurrentMenu.
        InitTikerTitleCommands();
        InitScrolbar();
        CurrentMenu.MaxYpos = CurrentMenu.Height / ItmHeight - screanSpec.FrameHeight / ItmHeight + 1;
        // MaxYpos counts scroll steps as items in the menu minus items that fit in the frame, plus
        // one. With Height 210, ItmHeight 40 and FrameHeight 130: titmcap = 5+1 = 6, tframcap
        // stays 3, so MaxYpos = 4. With Height 200 and FrameHeight 120: titmcap 5, tframcap 3-1 =
        // 2, so MaxYpos = 4.
        int titmcap = CurrentMenu.Height / ItmHeight;
        int tframcap = screanSpec.FrameHeight / ItmHeight;
        // A partially filled last item row still counts as a whole item.
        if (CurrentMenu.Height % ItmHeight != 0) {
            titmcap = titmcap + 1;
        }
        // When the frame height is an exact multiple of ItmHeight, one less item is counted as
        // fitting in the frame.
        if (screanSpec.FrameHeight % ItmHeight == 0) {
            tframcap = tframcap - 1;
        }
        ControlMangment.MaxMoveCount = 0;
        CurrentMenu.MaxYpos = titmcap - tframcap + 1;
    }

    /**
     * Order matters: ticker and title set up DrownPos, the frame starts at its low 16 bits, and
     * the frame height is whatever is left after the command area that InitCommands reports. For
     * example, ScreenHeight 320, FrameTop 60 and commands 40 give FrameHeight 220. Controls are
     * placed only after the frame top is known.
     */
    public static void InitTikerTitleCommands() {
        CurrentMenu.InitTiker();
        CurrentMenu.InitTitle();
        screanSpec.FrameTop = (short) (CurrentMenu.DrownPos & 0xffff);
        screanSpec.FrameHeight = (short) (screanSpec.ScreenHeight - screanSpec.FrameTop - CurrentMenu.InitCommands());
        CurrentMenu.InitSelectableControls(screanSpec.FrameTop);
        SetControlParrentId();
    }
    
    /**
     * The parent id becomes the control manager's ParrentId, but when the grandparent is an
     * XmlMenu the grandparent is used instead. Any lookup failure keeps the direct parent.
     */
    private static void SetControlParrentId() {
        ControlMangment.ParrentId = MenuItmManager.getParrentId(CurrentMenu.menuitm);
        try {
            short pid = MenuItmManager.getParrentId(CurrentMenu.menuitm);
            if (MenuItmManager.getType(MenuItmManager.getParrentId(pid)) == EnumMenuTypes.XmlMenu) {
                ControlMangment.ParrentId = MenuItmManager.getParrentId(pid);
            }
        } catch (Exception e) {
        }
    }
    
    private void InitFrame() {
        Frame = new MenuFrame();
    }
    
    /**
     * AddrA.b begins with a 6-byte header. Bytes 0 to 2 give the data length as byte0<<16 +
     * byte1<<8 + byte2; for example 0x01,0x00,0x10 gives 65552. Byte 3 gives the size of each
     * address record, and Tools.Dbytes2int combines bytes 5 and 4 into the item count. The address
     * table and the data block are then read into MenuItmManager.
     */
    private void InitArrays() {
        InputStream mnuarf = this.getClass().getResourceAsStream("/DataA.b");
        InputStream mnuadrf = this.getClass().getResourceAsStream("/AddrA.b");
        try {
            byte[] addrHeader = { 0, 0, 0, 0, 0, 0 };
            mnuadrf.read(addrHeader, 0, 6);
            int MenuItmsCount = Tools.Dbytes2int(addrHeader[5], addrHeader[4]);
            int MenuAdrLenght = addrHeader[3];
            int DataLenght = (Tools.byte2int(addrHeader[0]) << 16) + 0 + (Tools.byte2int(addrHeader[1]) << 8)
                    + Tools.byte2int(addrHeader[2]);
            MenuItmManager.AddressArray = new byte[MenuAdrLenght * MenuItmsCount];
            MenuItmManager.TotalMenus = MenuItmManager.TotalMenusLenght();
            mnuadrf.read(MenuItmManager.AddressArray, 0, (MenuAdrLenght * MenuItmsCount));
            MenuItmManager.DataArray = new byte[DataLenght];
            int offset = 0;
            int numRead = 0;
            // A stream read may return fewer bytes than requested, so reading repeats until the
            // array is full or read returns -1 at end of stream.
            while (offset < MenuItmManager.DataArray.length && (numRead = mnuarf.read(MenuItmManager.DataArray, offset, MenuItmManager.DataArray.length - offset)) >= 0) {
                offset += numRead;
            }
        } catch (Exception e) {
        }
        InitMenuItms();
        AllMenusAreInited=true;
    }
    /**
     * Declared after InitArrays but assigned by the field initializer, which Java runs before the
     * constructor body, so the true set in InitArrays is not overwritten.
     */
    public boolean AllMenusAreInited=false;
    /**
     * One pass over every menu id prepares items that need setup at load time: radio button
     * collections, timed jumps and type-20 registry prompts.
     */
    public void InitMenuItms(){
    	int txadr=0;
    	
    	for (int i=0;i<MenuItmManager.TotalMenus;i++){
    		switch(MenuItmManager.getType(i)){
    		case EnumMenuTypes.RaidoButtonMenu:
    		{	short tid=radioButtonHandeler.AddRadioButtonColloctionItm(MenuItmManager.getTextPart((short) i));
    		txadr=MenuItmManager.getTextPartAddress((short) i);
    		MenuItmManager.DataArray[txadr]=2;
    		MenuItmManager.DataArray[txadr+1]=0x00;
    		MenuItmManager.DataArray[txadr+2]=(byte) (tid&0xff);
    		MenuItmManager.DataArray[txadr+3]=(byte) (tid>>8&0xff);
    		}
    		break;
    		case EnumMenuTypes.TimeryJumpMenu:
    		{
	    		
    			events.Add(MenuItmManager.getTextPart((short) i));
    		}
    		break;
    		case 20:
    		{	if(events==null){events=new Events();}
    			if (registryMangment==null){registryMangment=new RegistryMangment(MenuItmManager.getTextPart((short) i));}
    			events.Add(registryMangment.TargetMenuId,registryMangment.GetNextPromptTime(0),(byte) 20);	
    		}
    		break;    		
    		}
    	}
    }
    private void InitFonts() {
        // Both the body font and the ticker font start from font byte 0x00.
        Fnt = new FontsN((byte) 0x00);
        TikerFnt = new FontsN((byte) 0x00);
    }
    
    private void InitThemAdjs() {
        theme = new ThemeAdj();
    }
    
    private void InitMainSettings() {
        
    }
    
    /**
     * The switch has only a default branch, so this returns false for every type and run() never
     * takes its AutoTransMenu path.
     */
    public static boolean IsTransMenu(byte mnutpy) {
        switch (mnutpy) {
            default:
                return false;
        }
    }
    
    public final void run() {
        LasttimeMilis = System.currentTimeMillis();
        while (MainIsLive) {
           // Until paint() stores ScreenGraphic the loop does nothing else; the 100 ms sleep and
           // the TickTimer count are inside this block.
           if (ScreenGraphic!=null){
            try {
            // Events are checked with the seconds value before it is incremented. Because
            // LasttimeMilis is reset to now, a tick of 1100 ms still counts as one second.
            if (System.currentTimeMillis()-LasttimeMilis>1000L){
                LasttimeMilis=System.currentTimeMillis();
                this.ChekForEvents(TimerSeconds);
                TimerSeconds=TimerSeconds+1;                
            }
                keyboardHandeler.checkTimestamps();
                if (NeedPaintAll){
                	
                	// create transition scroll 
                	if(IsTransMenu(MenuItmManager.getType(CurrentMenu.Id))){
                		if (MenuEnter){
                			AutoTransMenu(this.getWidth(),0,0,0,0);
                			MenuEnter=false;
                		}
                		else	if (MenuReturn){
                			AutoTransMenu(0,0,this.getWidth(),0,0);
                			MenuReturn=false;
                		}
                	}
                	else{
                        MenuReturn=false;
                        MenuEnter=false;
                	RunNeedPaint=false;
                	NeedPaintAll=true;
                	repaint();
                	}
                }
                // RunNeedPaint lets other code ask for a full repaint through this thread instead
                // of calling repaint itself.
                if (RunNeedPaint){
                RunNeedPaint=false;
                NeedPaintAll=true;
                repaint();
                }
                // While no paint is in progress, an active ticker or a focused item that needs
                // redrawing triggers a partial repaint, and the ticker advances once per pass. The
                // & and | operators evaluate every operand.
                if ((!PaintBusy)&(TikerActivated | CurrentitmOfcMenuneedPaint)){
                		repaint();
                		if (CurrentitmOfcMenuneedPaint){ControlMangment.UpdateMenuPos();}
                		CurrentMenu.IncrementTickerPosition();
                }
            
            }
            catch (Exception e) {
            	// Exceptions are swallowed so that a failure in one pass does not end the loop.
            	e.toString();
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            TickTimer++;
           }
        }
    }
    /**
     * Horizontal offset that paint() applies through g.translate; it is zero except while
     * AutoTransMenu slides the screen.
     */
    int trnsx=0;
    int photochngtime=0;
    /**
     * Slides the screen in ten steps of a tenth of ex-sx. For (240,0,0,0,0) the width is -240 and
     * the step -24, so trnsx goes 240, 216 ... 24. For (0,0,240,0,0) it goes -240, -216 ... -24.
     * The method then resets the offset, waits for PaintBusy to clear, and forces a final full
     * paint.
     */
    public void AutoTransMenu(int sx,int sy, int ex ,int ey ,int count ){	
    	int wthh=ex-sx;
    	trnsx=0-ScreenGraphic.getTranslateX();
    	
    	
    	trnsx=0;
    	// One frame is first painted without a full redraw, then NeedPaintAll is set for the
    	// sliding frames.
    	NeedPaintAll=false;
    	repaint();
		try {
	        Thread.sleep(20);
	        } catch (Exception e) {
	        }
		NeedPaintAll=true;
    		int s=wthh/10;
    	for (int k=0;k<10;k++){
    		trnsx=-wthh+(k*s);
    		NeedPaintAll=true;
    		if (!PaintBusy) repaint();
    		try {
		        Thread.sleep(10);
		        } catch (Exception e) {
		        }
    	}
    	
    	trnsx=0-ScreenGraphic.getTranslateX();
    	trnsx=0;
		while (this.PaintBusy){try {
	        Thread.sleep(50);
	        } catch (Exception e) {
	        }}
    	NeedPaintAll=true;
    	repaint();
    }
public void TransMenu(int sx,int sy, int ex ,int ey ,int count ){	
 }
/**
 * Set while paint() draws so that run() and AutoTransMenu skip or wait instead of starting
 * overlapping redraws; PaintSmsForm also clears it.
 */
public boolean PaintBusy=false;
public boolean PlayerBusy=false;
    @Override
    protected void paint(Graphics g) {
        try {
            boolean changed = true;
        boolean canPaint=!PaintBusy;
        // Once extstate is set nothing is drawn, and each paint call only calls notifyDestroyed.
        if (canPaint & !extstate){
            PaintBusy=true;
            
            // The first paint stores the Graphics and builds menu 0, which is what lets the run
            // loop start working.
            if (ScreenGraphic==null){
            ScreenGraphic=g;
            InitMain((short)0);
            CurrentMenu.frame.graphic=g;
            g.setClip(0,0,this.getWidth(), this.getHeight());
            }
            // A change in canvas size (stored as short) rebuilds the theme and the current menu
            // with the same id.
            changed = screanSpec.ScreenHeight != (short) this.getHeight() | screanSpec.ScreenWidth != (short) this.getWidth();
            if (changed & (g != null)) {
                screanSpec.ScreenHeight = (short) this.getHeight();
                screanSpec.ScreenWidth = (short) this.getWidth();
                ScreenGraphic=g;    
                InitThemAdjs();
                InitMain(CurrentMenu.Id);
                CurrentMenu.frame.graphic=g;
            }
            g.translate(trnsx, 0);
            if (NeedPaintAll) {
                NeedPaintAll = false;
                // Ypos is clamped into 0..MaxYpos-1, upper bound first. With MaxYpos 4, Ypos 7
                // becomes 3; if MaxYpos is 0 or less, Ypos ends at 0.
                if (CurrentMenu.Ypos > CurrentMenu.MaxYpos - 1) {
                    CurrentMenu.Ypos = CurrentMenu.MaxYpos - 1;
                }
                if (CurrentMenu.Ypos < 0) {
                    CurrentMenu.Ypos = 0;
                }									
                // The SMS result runs first, because it may switch CurrentMenu before the menu is
                // painted.
                PaintSmsForm(g);
                paintcurrentmenu();
                paintscrollbar();
                ControlMangment.paintFocused();
                keyboardHandeler.Paint(g);
                CurrentMenu.paintTiker();
                NeedPaintAll = false;
                if (onScreenKeyBoard != null) {                  
                    onScreenKeyBoard.paint(g);
                }                
            }
            else {
                if (CurrentitmOfcMenuneedPaint) {
                    ControlMangment.paintFocused();
                }
                if (TikerActivated) {
                    CurrentMenu.paintTiker();
                }
            }
            // Set by keyPressed and pointerPressed so that the pressed control is drawn selected;
            // the flag is cleared before drawing, and errors are ignored.
            if (paintSelectedItm) {
                try{
                paintSelectedItm=false;
                ControlMangment.paintSelect();
                }catch(Exception e){}
            }
            PaintBusy=false;
        }
        if (extstate){BlueLinkMidlet.notifyDestroyed();}
        } catch (Exception e) {PaintBusy=false;}
        // Debug overlay drawn outside the PaintBusy guard: a fixed 240x140 box at y 50 showing
        // dbgstr.
        if (dbg){
        	g.setClip(0, 50, this.getWidth(), this.getHeight());
        	g.setColor(0xffffff);
        	g.fillRect(0, 50, 240,140);
        	g.setColor(0xa0a0a);
        	g.drawString(MainCanvas.dbgstr,10,100, Graphics.TOP|Graphics.LEFT);	
        }
    }
    public static void InitScrolbar() {

    }
    
    /**
     * Draws a track down the frame's left edge, plus a thumb only when the menu is taller than the
     * frame. With FrameHeight 200 and Height 800 the thumb is 200*200/800 = 50. With MaxYpos 17
     * and Ypos 8 its offset is 8*(150<<16)/16>>16 = 75. When MaxYpos is 1 the division fails and
     * the catch leaves the thumb undrawn.
     */
    public void paintscrollbar() {
        int tothgt = CurrentMenu.Height;
        if (tothgt != 0) {
            ScreenGraphic.setColor(233, 232, 226);
            ScreenGraphic.setClip(0,screanSpec.FrameTop,scrollbarwidth,screanSpec.FrameHeight-1);
            ScreenGraphic.fillRect(0, screanSpec.FrameTop, scrollbarwidth, screanSpec.FrameHeight-1);
            ScreenGraphic.drawRect(0, screanSpec.FrameTop, scrollbarwidth, screanSpec.FrameHeight-1);
            if (tothgt > screanSpec.FrameHeight) {
                try {
                    // 16.16 fixed-point thumb height and position
                    int scroolhgt = ((screanSpec.FrameHeight << 16) /tothgt) * screanSpec.FrameHeight >> 0x10;
                    int scropos = ((CurrentMenu.Ypos * (((screanSpec.FrameHeight- scroolhgt) << 0x10) / (CurrentMenu.MaxYpos - 1))) >> 0x10);
                    ScreenGraphic.setColor(104, 131, 155);
                    ScreenGraphic.fillRoundRect(0, (screanSpec.FrameTop + scropos), scrollbarwidth,
                            scroolhgt, 6, 6);
                    ScreenGraphic.setClip(0,0,screanSpec.ScreenWidth,screanSpec.ScreenHeight);
                } catch (Exception e) {
                }
            }
        }   
    }
    SmsReader SmsReader;
    Thread SmsRcivethread;
    /**
     * Runs once the SMS form has finished. It picks SuccessId or FailedId from the current
     * SmsMenu; -1 means go back to ReturnId and restore its position. Otherwise the return menu is
     * painted as a background before the next menu is built, and SmsForm is cleared so this runs
     * only once.
     */
    public void PaintSmsForm(Graphics g){
        if (SmsForm != null) {
            PaintBusy=false;
        	try{
        	short NextId=0;
            ScreenGraphic=g;
            screanSpec.ScreenHeight = (short) this.getHeight();
            screanSpec.ScreenWidth = (short) this.getWidth();
            g.setClip(0,0,this.getWidth(), this.getHeight());
            if (SmsForm.inited){
            // The cast requires CurrentMenu to be an SmsMenu; a ClassCastException reaches the
            // catch, which drops the form.
            short RetId=((SmsMenu) CurrentMenu).ReturnId;            	
            if (SmsForm.IsSuccessed){
            NextId=((SmsMenu) CurrentMenu).SuccessId;
            if (NextId!=-1){
            	// Building the return menu first makes the TimerAlarm branch of InitMain schedule
            	// the return menu, not the SMS screen, as its event target.
            	if(MenuItmManager.getType(NextId)==EnumMenuTypes.TimerAlarm){
            	InitMain(RetId);
            	}
            	ControlMangment.GetPosHistory(RetId);
            	paintcurrentmenu();
            	ControlMangment.paintFocused();
            	InitMain(NextId);
            	}
            	
            else {
            	InitMain(RetId);
            	ControlMangment.GetPosHistory(RetId);
      		}            
            }
            else{
                NextId=((SmsMenu) CurrentMenu).FailedId;
                if (NextId!=-1){
                	if(MenuItmManager.getType(NextId)==EnumMenuTypes.TimerAlarm){
                	InitMain(RetId);
                	}
                	ControlMangment.GetPosHistory(RetId);
                	paintcurrentmenu();
                	ControlMangment.paintFocused();
                	InitMain(NextId);
                	}
                else {
                InitMain(RetId);
                ControlMangment.GetPosHistory(RetId);
                }
                }         
            SmsForm = null;
            }
            }
            catch (Exception e) {
            SmsForm = null;
        }
        CurrentMenu.frame.graphic=g;
    }
            
    }
    
    /**
     * Handles the menu's sound, then paints the parts its type uses. Map menus draw body and
     * commands, alarm and timer menus only the body, and all other types draw ticker, header,
     * title, body and commands.
     */
    public void paintcurrentmenu() {
         int sndno=MenuItmManager.getSoundNo(CurrentMenu.menuitm);
         if (sndno!=-1) {
                 // With nothing playing, any player is stopped and the item's sound starts; for
                 // example, sound 3 plays "s3.amr". A different sound number only stops playback,
                 // and currntsoundno is reset to -1 only by InitMain.
                 if (currntsoundno==-1){
                   PlaySound("");
                   currntsoundno=sndno;
                   PlaySound("s"+String.valueOf(sndno)+".amr");
                 }
                 else
                 if (currntsoundno!=sndno){
                 PlaySound("");
                 }
        }
        else{
        PlaySound("");
        }
        switch (MenuItmManager.getType(CurrentMenu.menuitm)) {
        case EnumMenuTypes.MapMenu:
            CurrentMenu.Paint();
            CurrentMenu.painCommands();
            break;
        case EnumMenuTypes.AlarmMenu:
        case EnumMenuTypes.TimerAlarm:	
            CurrentMenu.Paint();
            break;
        default:            
            CurrentMenu.paintTiker();            
            CurrentMenu.paintHeader();
            CurrentMenu.paintTitle();
            CurrentMenu.Paint();
            CurrentMenu.painCommands();
        }
    }
    
    /**
     * Called from the run loop with the current second. When an event is due, the current position
     * is saved, controls are cleared, the target menu is built, its saved position is restored and
     * a full repaint is requested. After ExitFunction events is null and nothing happens.
     */
    public void ChekForEvents(long currentTimeSecond){
    	if(events!=null)
    	{
    	short targetId=events.ChekForEvent(currentTimeSecond);
    	if (targetId!=-1){
    		ControlMangment.SavePosHistory(IsTransMenu(MenuItmManager.getType(CurrentMenu.Id)));
    		ControlMangment.Clear();
    		InitMain(targetId);
    		
    		ControlMangment.GetPosHistory(targetId);
    		
    		
    	    NeedPaintAll = true;
    	    repaint();
    		}
    	}
    }    
 
    @Override
    public void keyReleased(int keyCode) {
        SelectedControlStartPos = 0;
        CurrentitmOfcMenuneedPaint = false;
        ControlMangment.KeyMangment(keyCode);
        MenuItmManager.getType(CurrentMenu.menuitm);
        if (keyboardInputActivated) {
            keyboardHandeler.keyPressed(keyCode);
        }
        try {
            CurrentMenu.KeyMangment(keyCode);
        } catch (Exception e) {
        }
        NeedPaintAll = true;
        if (!(MenuEnter|MenuReturn)){
        repaint();}
    }
    
    /**
     * Pressing the left soft key or Enter only draws the selected state; the action itself happens
     * in keyReleased.
     */
    public final void keyPressed(int keyCode) {
        SelectedControlStartPos = 0;
        int KeyCod = EnumKeyCodes.GetKeyCode(keyCode);
        if (KeyCod == EnumKeyCodes.KeyLeftControl | KeyCod == EnumKeyCodes.KeyEnter) {
            NeedPaintAll = true;
            paintSelectedItm = true;
            repaint();
        }
    }
    
    /**
     * Each repeat goes to ControlMangment only, not to CurrentMenu or the keyboard handler.
     */
    protected void keyRepeated(int keyCode) {
        ControlMangment.KeyMangment(keyCode);
        NeedPaintAll = true;
        repaint();
        CurrentitmOfcMenuneedPaint = false;
    }
    
    protected void pointerDragged(int x, int y) {
        CurrentitmOfcMenuneedPaint = false;
        
        CurrentitmOfcMenuneedPaint = false;
        ControlMangment.MaxMoveCount = 0;
        SelectedControlStartPos = 0;
        CurrentitmOfcMenuneedPaint = false;
        // Drags are ignored while the on-screen keyboard is shown.
        if (onScreenKeyBoard==null) {
            tochScreenManagement.PointerDraged(x,y);
            NeedPaintAll=true;
            repaint();	
        }
    }
 
    protected void pointerPressed(int x, int y) {
        ControlMangment.MaxMoveCount = 0;
        CurrentitmOfcMenuneedPaint = false;
        SelectedControlStartPos = 0;
        // The touch manager sees every press first; a control is selected only when that manager
        // is not busy, no on-screen keyboard is shown and SetControl finds a control at the point.
        tochScreenManagement.PointerPressed(x,y);
        if (!tochScreenManagement.Isbusy){
        if (onScreenKeyBoard==null && ControlMangment.SetControl(x,y)) {
            NeedPaintAll=true;
            paintSelectedItm=true;
            repaint();
        }
        }
    }
    
    protected void pointerReleased(int x, int y) {
        ControlMangment.MaxMoveCount = 0;
        CurrentitmOfcMenuneedPaint = false;
        SelectedControlStartPos = 0;
        // Isbusy is checked before the release is passed on, so a busy touch manager never
        // receives it.
        if (!tochScreenManagement.Isbusy){
        tochScreenManagement.PointerReleased(x,y);
        NeedPaintAll = true;
        if (!(MenuEnter|MenuReturn)){
        repaint();
        }
        }
    }
    
    /**
     * An empty address stops and closes the current player; with no player the resulting exception
     * is swallowed. Any other address replaces the player with a new AMR player. Its
     * VolumeControl, whose scale runs from 0 to 100, is set to full, then the player is prefetched
     * and started. Failures are swallowed.
     */
    private void PlaySound(String SoundAdress) {
        if (SoundAdress.equals("")) {
            try {
                player.stop();
                player.close();
                player = null;
                PlayerBusy=false;
            } catch (Exception e) {
            }
        }
        else {
            if (player != null) {
                try {
                    player.stop();
                    player.close();
                    player = null;
                    PlayerBusy=false;
                } catch (Exception e) {
                }
            }
            try {
                player = MyManager.createPlayer(BlueLinkMidlet, SoundAdress, "audio/amr");
                player.realize();
                try{
                VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
                if (vc!=null){vc.setLevel(100);}
                } catch (Exception e) {
                }
                player.prefetch();
                player.start();
                PlayerBusy=true;
            } catch (Exception e) {
            }
        }
    }
    /**
     * Stops the run loop and ticker, drops the shared references and plays the exit sound. It then
     * looks in Effects.b for an "efce" setting and shows an ImageEfects screen when one is found.
     * extstate is set on every path, so a later paint calls notifyDestroyed. It always returns -1.
     */
    public int ExitFunction() {
        MainIsLive = false;
        TikerActivated = false;
        iconbox=null;
        filetable=null;
        goodtable=null;
        mapTable=null;
        imageTable=null;
        radioButtonHandeler = null;
        events=null;
        theme = null;
        CheckedImage = null;
        NotCheckedImage = null;
        Fnt = null;
        Frame = null;
        ControlMangment = null;
        this.PlaySound("/ExitSound.amr");
        String efects = "";
        InputStream piceff = this.getClass().getResourceAsStream("/Effects.b");
        // Effects.b is read with a single read of at most 1500 bytes.
        byte[] temprd = new byte[1500];
        try {
            int rd = piceff.read(temprd);
            if (rd > -1) {
                efects = new String(temprd, 0, rd);
            }
            int st = efects.indexOf("efce");
            if (st > -1) {
                int ed = efects.indexOf("\r", st);
                // The setting is the text after "efce" up to two characters before the next '\r'.
                // For "efceXY1\r" that is "XY". With no '\r' the substring throws, and the catch
                // still sets extstate.
                String effectSetting = efects.substring(st + 4, ed - 1);
                ImageEfects imgefect = new ImageEfects(0, 0, getWidth(), getHeight(), effectSetting, null, "/Ep3", display, this);
                display.setCurrent(imgefect);
                extstate = true;
            }
            else {
                extstate = true;
            }
        } catch (Exception e) {
            extstate = true;
        }
        return -1;
    }   
    
    /**
     * Reads each id with a single read of at most 100 bytes and strips line breaks. If a resource
     * is missing or empty, the default "1" stays.
     */
    private void InitMachinAndDepId() {
        InputStream btmacodf = this.getClass().getResourceAsStream("/mcncod");
        byte[] temprd = new byte[100];
        int rd;
        if (btmacodf != null) {
            try {
                rd = btmacodf.read(temprd);
                if (rd > -1) {
                    MachinCode = this.Removereturnfromstring(new String(temprd, 0, rd));
                }
            } catch (Exception e) {
            }
        }
        InputStream Depidf = this.getClass().getResourceAsStream("/DepId");
        if (Depidf != null) {
            try {
                rd = Depidf.read(temprd);
                if (rd > -1) {
                    DepId = this.Removereturnfromstring(new String(temprd, 0, rd));
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Every '\r' and '\n' is removed wherever it appears, not only at the end: "AB\r\nC" becomes
     * "ABC".
     */
    private String Removereturnfromstring(String istr) {
        StringBuffer n = new StringBuffer(istr.length());
        for (int i=0; i<istr.length(); i++) {
            char c=istr.charAt(i);
            switch(c) {
                case '\r': case '\n': continue;
                default: n.append(c);
            }
        }
        return n.toString(); 
    }
    /**
     * Set by ExitFunction; paint() checks it and calls notifyDestroyed instead of drawing.
     */
    public boolean extstate = false;
}
