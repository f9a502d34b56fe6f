/*
 * Shows a group of radio buttons as a menu item, one row per button. The group is found through a
 * two-byte id in the item's text part. The constructor sizes the item to one ItmHeight row per
 * button, and InitSelectableControls registers a row-sized control for each button. paintXml draws
 * the visible rows, with the check image on the right and the label text on the left.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.RadioButtonHandeling.RadioButton;
import BlueLink.RadioButtonHandeling.RadioButtonColloction;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;

public class RadioButtonMenu extends BaseMenuItm {

    /**
     * Group looked up by id from MainCanvas.radioButtonHandeler; every sizing and painting step
     * reads its button list.
     */
    RadioButtonColloction radioButtonColloction;
    public RadioButtonMenu(short tId, MenuFrame  tframe, int TopPos) {
    super(tId, tframe);
    byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
   // The group id comes from text part bytes 0 and 1, passed second byte first.
   radioButtonColloction= MainCanvas.radioButtonHandeler.GetItmbyId(Tools.Dbytes2int(ttxtprt[1], ttxtprt[0])) ;
 Height = radioButtonColloction.RadioButtonItms.length * ItmHeight ;
    }
    public final void paintBody() {
        super.paintBody();
    }

    public void InitSelectableControls(int TopPos) {
   int ControlTop=TopPos;
   int scrwth=MainCanvas.screanSpec.FrameWidth;
   int leftpos=MainCanvas.screanSpec.FrameLeft;
   // Each control is one row at the frame's full width and carries the button id, type 11 and the
   // group id; rows stack downward from TopPos.
   for (int i = 0; i <radioButtonColloction.RadioButtonItms.length; i++) {
   MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos,ControlTop,scrwth,ItmHeight,(byte) 0), radioButtonColloction.RadioButtonItms[i].Id, (byte) 11,radioButtonColloction.Id);
   ControlTop+=ItmHeight;
    }

    }

    public void paintXml() {

        int ItmYPos = 0;
        int XOfset = 15;
        // As the current menu, rows start at FrameTop and frame.Top is set to -Ypos * ItmHeight,
        // for example -40 with Ypos 2 and ItmHeight 20.
        if (Id == MainCanvas.CurrentMenu.Id) {
            ItmYPos = MainCanvas.screanSpec.FrameTop;
            frame.Top =  - (Ypos) * ItmHeight;
        }

        for (int i = Ypos; i < radioButtonColloction.RadioButtonItms.length; i++) {
            // Rows above the visible region are skipped but still advance the position; the first
            // row below it ends the loop.
            if (IsBeforeOFActiveRegion(ItmYPos)) {
                ItmYPos += ItmHeight;
                continue;
            } else if (IsAfterOFActiveRegion(ItmYPos)) {
                break;
            }


            RadioButton radioButton=radioButtonColloction.RadioButtonItms[i];


            int IconSize = PaintMenuIcon(ItmYPos,radioButton);
            
            int midof = (ItmHeight - MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;
            // The text starts 15 pixels in, and its width is frame.Width - 30 - IconSize, which
            // with the 30-pixel icon column is frame.Width - 60.
            Rectangle rect = new Rectangle(frame.Left + XOfset, frame.Top + ItmYPos + midof, (frame.Width - 30 - IconSize), ItmHeight, MenuItmManager.getAlign(menuitm));
            MainCanvas.mstring.DrawLineString(radioButton.BodyText, MenuItmManager.getColor(menuitm), 0, -1, MainCanvas.ScreenGraphic, MenuItmManager.getFontByte(menuitm), rect);
            ItmYPos += ItmHeight;
            }



        // DrownPos is set to the full list height even when rows were skipped.
        DrownPos = Height;
        }

    /**
     * Draws the check image centred in the rightmost 30 pixels of the row and returns the
     * width the icon reserves.
     */
    public int PaintMenuIcon(int ItmYPos,RadioButton radioButton) {

            // The clip limits drawing to this row's icon column.
            frame.graphic.setClip(frame.Left + frame.Width - 30, frame.Top + ItmYPos, 30, ItmHeight);
        frame.graphic.drawImage(radioButtonColloction.GetCheckImage(radioButton.Id),frame.Left + frame.Width - 15,frame.Top + ItmYPos +(ItmHeight/2), Graphics.HCENTER | Graphics.VCENTER);
     
     
        return 30;
    }




}
