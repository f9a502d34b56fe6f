/*
 * Lists goods whose ids are packed in the menu's text part, drawing each visible row as the good's
 * name with its check image at the right edge. The constructor decodes the ids and sets the height
 * to one row per id. InitSelectableControls registers one full-width touch area per id, stacked
 * from TopPos. paintXml scrolls by Ypos, skips rows above the active region and stops at the first
 * row below it.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.Goodspkg.GoodItm;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;

public class GoodsMenu extends BaseMenuItm {
    TextMenuItms  textmenuitms=null;
        
    public GoodsMenu(short tId,MenuFrame tframe,int TopPos) {
       super(tId,tframe);   
       byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
       textmenuitms=new TextMenuItms(ttxtprt);
       Height=ItmHeight * textmenuitms.tmenuitms.length;
       
   }
   public  final void paintBody(){
       super.paintBody();
   }
   public void InitSelectableControls(int TopPos){
       int ControlTop=TopPos;
       int scrwth=MainCanvas.screanSpec.FrameWidth;
       int leftpos=MainCanvas.screanSpec.FrameLeft;
        for(int i=0;i<textmenuitms.tmenuitms.length;i++){
            MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos, ControlTop, scrwth, ItmHeight, (byte)0),textmenuitms.tmenuitms[i] , (byte)32);
            ControlTop+=ItmHeight;
        }
 }
    public class TextMenuItms {
        int[] tmenuitms=null;
        /**
         * The id width comes from MainCanvas.goodtable, so that table must be set before the menu
         * is built. Integer division drops trailing bytes that do not fill a whole id: 7 bytes
         * with 3-byte ids give 2 ids, read from bytes 0-2 and 3-5. A width other than 2, 3 or 4
         * leaves tmenuitms null.
         */
        public TextMenuItms(byte [] tTextBodyPart){
            // Good ids are stored little-endian, GoodIdByteCount bytes each
            switch(MainCanvas.goodtable.GoodIdByteCount){
                case 2:{
                    tmenuitms=new int[tTextBodyPart.length/MainCanvas.goodtable.GoodIdByteCount];
                    for(int i=0;i<tmenuitms.length;i++){
                        // Id i occupies bytes 2i and 2i+1, passed higher index first; for example
                        // id 1 reads bytes 3 and 2 in that order.
                        tmenuitms[i]=Tools.Dbytes2int(tTextBodyPart[(i<<1)+1], tTextBodyPart[i<<1]);
                    }
                }break;
                case 3:{
                    tmenuitms=new int[tTextBodyPart.length/MainCanvas.goodtable.GoodIdByteCount];
                    for(int i=0;i<tmenuitms.length;i++){
                        tmenuitms[i]=Tools.threebyte2int(tTextBodyPart[(i*3)+2],tTextBodyPart[(i*3)+1], tTextBodyPart[i*3]);
                    }
                }break;
                case 4:{
                    tmenuitms=new int[tTextBodyPart.length/MainCanvas.goodtable.GoodIdByteCount];
                    for(int i=0;i<tmenuitms.length;i++){
                        tmenuitms[i]=Tools.Fourbyte2int(tTextBodyPart[(i<<2)+3],tTextBodyPart[(i<<2)+2], tTextBodyPart[(i<<2)+1], tTextBodyPart[i<<2]);
                    }
                }break;
            }
            
        }

    }
    public void paintXml(){
         
        int ItmYPos=0;
        int XOfset=15;
        // When this is the current menu, rows start at the frame top and the frame is moved up
        // Ypos rows; otherwise rows start at 0 and the frame is left as it is.
        if (Id==MainCanvas.CurrentMenu.Id){
             ItmYPos=MainCanvas.screanSpec.FrameTop;
             frame.Top=-Ypos * ItmHeight;          
        }
        
        for (int i=Ypos; i < textmenuitms.tmenuitms.length; i++) {

            if (IsBeforeOFActiveRegion(ItmYPos)) {
                ItmYPos+=ItmHeight;
            } else {
                if (IsAfterOFActiveRegion(ItmYPos)) {
                    break;
                } else {
                    int IconSize=0;
                    GoodItm tgooditm=MainCanvas.goodtable.GetGoodbyId(textmenuitms.tmenuitms[i]);
                    IconSize=PaintMenuIcon(ItmYPos, tgooditm);
                    // Vertical centring offset: ItmHeight 40 and a 16-pixel font give 12, so the
                    // text sits 12 pixels below the row top.
                    int midof=(ItmHeight-MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight)/2;
                    Rectangle rect=new Rectangle(frame.Left+XOfset, frame.Top + ItmYPos+midof, frame.Width-30-IconSize, ItmHeight,MenuItmManager.getAlign(menuitm));
                    MainCanvas.mstring.DrawLineStringContinus(tgooditm.GoodName,MenuItmManager.getColor(menuitm), 0, -1, MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(menuitm) ,rect );
                    ItmYPos+=ItmHeight;
                }

            }

        }
        // Sets DrownPos to the full menu height however many rows the loop actually painted.
        DrownPos=Height;
    }

    /**
     * Draws the check image centred 15 pixels from the frame's right edge, clipped to that
     * 30-pixel column; the caller subtracts the returned width along with a fixed 30-pixel margin
     * when sizing the text.
     */
    public int PaintMenuIcon(int ItmYPos,GoodItm tgooditm){
        
        frame.graphic.setClip(frame.Left+frame.Width-30,frame.Top+ItmYPos,30,ItmHeight);

        frame.graphic.drawImage(tgooditm.GetCheckImage(),frame.Left+frame.Width-15,frame.Top+ItmYPos+(ItmHeight/2), Graphics.HCENTER | Graphics.VCENTER);
        return 30;
    }
}
