/*
 * Shows a column of icons along the frame's right edge, one row for each item id listed in this
 * item's text part. The constructor decodes those ids through TextMenuItms and sets Height from
 * their count. InitSelectableControls registers a touch area for each row, and paintXml draws only
 * the rows inside the active region.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;

public class SideBarMenu extends BaseMenuItm {

    /**
     * Ids of the items shown, in row order.
     */
    TextMenuItms textmenuitms = null;

    public SideBarMenu(short tId, MenuFrame tframe, int TopPos) {
        super(tId, tframe);


        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        textmenuitms = new TextMenuItms(ttxtprt);
        // One row per id, so 4 ids with ItmHeight 20 give 80.
        Height = textmenuitms.tmenuitms.length * ItmHeight;

    }

    public void InitSelectableControls(int TopPos) {
        int ControlTop = TopPos;
        int scrwth = frame.Width;
        int leftpos = frame.Left;
        for (int i = 0; i < textmenuitms.tmenuitms.length; i++) {
            // Each control spans from 45 to 5 pixels left of the frame's right edge, one row tall,
            // stacked down from TopPos.
            MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos + scrwth - 45, ControlTop, 40, ItmHeight, (byte) 0),textmenuitms.tmenuitms[i]);
            ControlTop = ControlTop + ItmHeight;

        }
    }

    public final void paintBody() {
        super.paintBody();
    }

    public void paintXml() {
        int ItmYPos = 0;
        if (Id == MainCanvas.CurrentMenu.Id) {

            ItmYPos = MainCanvas.screanSpec.FrameTop;
            // For the shown menu, rows start at the frame top and frame.Top carries the scroll of
            // Ypos rows upward.
            frame.Top = -Ypos * ItmHeight;
        }
        for (int i = 0; i < textmenuitms.tmenuitms.length; i++) {
            // Rows before the active region only advance the y position; the first row after it
            // ends the loop.
            if (IsBeforeOFActiveRegion(ItmYPos)) {
                ItmYPos += ItmHeight;
            } else if (IsAfterOFActiveRegion(ItmYPos)) {
                break;

            } else {
                short Id = MenuItmManager.getId(textmenuitms.tmenuitms[i]);
                PaintIcon(ItmYPos, textmenuitms.tmenuitms[i]);
                int midof = (ItmHeight - MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;

                ItmYPos = ItmYPos + ItmHeight;
            }
        }
        DrownPos = Height;
    }

    /**
     * Draws the row's icon in a 30-pixel column at the right edge with its bottom at mid-row; icon
     * 255 or any exception uses MainCanvas.MenuitmIcon instead. Returns the column width.
     */
    public int PaintIcon(int ItmYPos, int tId) {
        try {

            short IconNo = MenuItmManager.getIconNo(tId);
            if (IconNo != 255) {
                frame.graphic.setClip(frame.Left + frame.Width - 30, frame.Top + ItmYPos, 30, ItmHeight);
                frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(IconNo), frame.Left + frame.Width - 30, frame.Top + ItmYPos + ItmHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                frame.graphic.setClip(frame.Left + frame.Width - 30, frame.Top + ItmYPos, 30, ItmHeight);
                frame.graphic.drawImage(MainCanvas.MenuitmIcon, frame.Left + frame.Width - 30, frame.Top + ItmYPos + ItmHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
            }
        } catch (Exception e) {
            frame.graphic.setClip(frame.Left + frame.Width - 30, frame.Top + ItmYPos, 30, ItmHeight);
            frame.graphic.drawImage(MainCanvas.MenuitmIcon, frame.Left + frame.Width - 30, frame.Top + ItmYPos + ItmHeight / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        return 30;
    }

    public class TextMenuItms {

        short[] tmenuitms = null;

        public TextMenuItms(byte[] tTextBodyPart) {
            // Each id takes two bytes, so 6 bytes give 3 ids and an odd trailing byte is ignored.
            tmenuitms = new short[tTextBodyPart.length / 2];
            for (int i = 0; i < tmenuitms.length; i++) {
                tmenuitms[i] = Tools.Dbytes2int(tTextBodyPart[(i << 1) + 1], tTextBodyPart[i << 1]);
            }

        }
    }
}
