/*
 * Lists files whose two-byte ids are packed in the menu's text part, each row showing the file's
 * name above a separator line, with the file's check image at the right. The constructor decodes
 * the ids and sizes the menu at one row per id. InitSelectableControls registers a full-width
 * touch area per id. paintXml draws the visible rows, looking each id up in the file table.
 */
package BlueLink.MenuClasses;

import BlueLink.FileTableTools.FileItem;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;

public class LibraryMenu extends BaseMenuItm{
   TextMenuItms  textmenuitms=null;
    public LibraryMenu(short tId,MenuFrame tframe,int TopPos) {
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
            MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos, ControlTop, scrwth, ItmHeight, (byte)0),textmenuitms.tmenuitms[i] ,(byte)4);
            ControlTop+=ItmHeight;
        }
 }
    public class TextMenuItms {
        int[] tmenuitms=null;
        public TextMenuItms(byte [] tTextBodyPart){
            // An odd trailing byte is dropped: 5 bytes give 2 ids, taken from bytes 0-1 and 2-3.
            tmenuitms=new int[tTextBodyPart.length/2];
            for(int i=0;i<tmenuitms.length;i++){
                tmenuitms[i]=Tools.Dbytes2int(tTextBodyPart[(i<<1)+1], tTextBodyPart[i<<1]);
            }
        }

    }
    public void paintXml(){
         
        int ItmYPos=0;
        int XOfset=15;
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
                    FileItem tfileitm=MainCanvas.filetable.GetFilebyId(textmenuitms.tmenuitms[i]);
                    // An id with no file is skipped without advancing ItmYPos, so later rows move
                    // up into its place, while Height and the touch areas still count it.
                    if (tfileitm!=null){
                        IconSize=PaintMenuIcon(ItmYPos, tfileitm);
                        int midof=(ItmHeight-MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight)/2;
                        Rectangle rect=new Rectangle(frame.Left+XOfset, frame.Top + ItmYPos+midof, frame.Width-30-IconSize, ItmHeight,MenuItmManager.getAlign(menuitm));
                        // The separator goes on the last pixel row of the item: a row top of 0 and
                        // ItmHeight 40 put it at frame.Top + 39.
                        int linpos=frame.Top + ItmYPos-1+ItmHeight;
                        DrawSplitLine( linpos);
                        MainCanvas.mstring.DrawLineStringContinus(tfileitm.getFullPersionName(),MenuItmManager.getColor(menuitm), 0, -1, MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(menuitm) ,rect );
                        ItmYPos+=ItmHeight;
                    }
                }

            }

        }
        DrownPos=Height;
    }

    public int PaintMenuIcon(int ItmYPos,FileItem tfileitm){
        // The clip starts 2 pixels below the row top and is 2 pixels shorter than the row; the
        // returned 30 is the width the caller reserves for the icon.
        frame.graphic.setClip(frame.Left+frame.Width-30,frame.Top+ItmYPos+2,30,ItmHeight-2);
        frame.graphic.drawImage(tfileitm.GetCheckImage(),frame.Left+frame.Width-15,frame.Top+ItmYPos+(ItmHeight/2), Graphics.HCENTER | Graphics.VCENTER);
        return 30;
    }

}
