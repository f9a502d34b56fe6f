/*
 * Shows the goods currently selected in the good table as a scrollable list, one row per good id,
 * each row being the good's name with its check image at the right edge. The constructor takes the
 * ids from the table and sizes the menu as row height times count. InitSelectableControls
 * registers one full-width touch area per id in the same order, and paintXml draws only the rows
 * inside the active region.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.Goodspkg.GoodItm;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;

public class GoodBasketMenu extends BaseMenuItm{
    TextMenuItms  textmenuitms=null;
        
    public GoodBasketMenu(short tId,MenuFrame tframe,int TopPos) {
       super(tId,tframe);   
       byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
       textmenuitms=new TextMenuItms(ttxtprt);
       Height=ItmHeight * textmenuitms.tmenuitms.length;
       
   }
   public  final void paintBody(){
       super.paintBody();
   }
   /**
    * Stacks the areas from TopPos downward in steps of ItmHeight, so area i starts at TopPos +
    * i*ItmHeight and carries the id of row i.
    */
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
        public TextMenuItms(byte [] tTextBodyPart){
            // The basket lists the currently selected goods, not the menu's text part
            tmenuitms=MainCanvas.goodtable.GetSelectedGoodsID();
        }

    }
    public void paintXml(){
         
        int ItmYPos=0;
        int XOfset=15;
        if (Id==MainCanvas.CurrentMenu.Id){
             ItmYPos=MainCanvas.screanSpec.FrameTop;
             // For the current menu, drawing starts at the frame top and the frame is shifted up
             // by the scroll offset: Ypos 3 with ItmHeight 40 gives frame.Top -120.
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
                    // Centres the text vertically in the row: ItmHeight 40 and a 16-pixel font
                    // give an offset of 12; the text width then leaves a 30-pixel margin plus the
                    // icon column.
                    int midof=(ItmHeight-MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight)/2;
                    Rectangle rect=new Rectangle(frame.Left+XOfset, frame.Top + ItmYPos+midof, frame.Width-30-IconSize, ItmHeight,MenuItmManager.getAlign(menuitm));
                    MainCanvas.mstring.DrawLineString(tgooditm.GoodName,MenuItmManager.getColor(menuitm), 0, -1, MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(menuitm) ,rect );
                    ItmYPos+=ItmHeight;
                }

            }

        }
        DrownPos=Height;
    }

    /**
     * Clips to the 30-pixel column at the right of the row and centres the check image in it; the
     * returned 30 is the width the caller reserves for the icon.
     */
    public int PaintMenuIcon(int ItmYPos,GoodItm tgooditm){
        
        frame.graphic.setClip(frame.Left+frame.Width-30,frame.Top+ItmYPos,30,ItmHeight);

        frame.graphic.drawImage(tgooditm.GetCheckImage(),frame.Left+frame.Width-15,frame.Top+ItmYPos+(ItmHeight/2), Graphics.HCENTER | Graphics.VCENTER);
        return 30;
    }
}
