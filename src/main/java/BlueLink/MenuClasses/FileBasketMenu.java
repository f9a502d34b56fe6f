/*
 * Lists the files currently selected in MainCanvas.filetable, one fixed-height row per file. Each
 * row shows its name on the left and a check image in a 30-pixel column on the right. Each row is
 * also registered as a full-width control. Painting skips rows above the active area and stops at
 * the first row reaching past its bottom.
 */
package BlueLink.MenuClasses;

import BlueLink.FileTableTools.FileItem;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;

public class FileBasketMenu extends BaseMenuItm {

    TextMenuItms textmenuitms = null;

    /**
     * The total list height comes from the selection size fetched here. For example, 5 files at
     * ItmHeight 30 give 150.
     */
    public FileBasketMenu(short tId, MenuFrame tframe, int TopPos) {
        super(tId, tframe);

        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        textmenuitms = new TextMenuItms(ttxtprt);
        Height = textmenuitms.tmenuitms.length * ItmHeight;

    }

    public final void paintBody() {
        super.paintBody();
    }

    /**
     * Stacks one full-frame-width rectangle per file from TopPos downward, passing the file id and
     * type byte 4.
     */
    public void InitSelectableControls(int TopPos) {
        int ControlTop = TopPos;
        int scrwth = MainCanvas.screanSpec.FrameWidth;
        int leftpos = MainCanvas.screanSpec.FrameLeft;
        for (int i = 0; i < textmenuitms.tmenuitms.length; i++) {
            MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos, ControlTop, scrwth, ItmHeight, (byte) 0), textmenuitms.tmenuitms[i], (byte) 4);
            ControlTop += ItmHeight;
        }

    }

    public void paintXml() {

        int ItmYPos = 0;
        int XOfset = 15;
        // Only the current menu is scrolled: its rows start at FrameTop, and frame.Top is shifted
        // up by Ypos rows (for example, Ypos 2 with ItmHeight 30 gives -60).
        if (Id == MainCanvas.CurrentMenu.Id) {
            ItmYPos = MainCanvas.screanSpec.FrameTop;
            frame.Top = -Ypos * ItmHeight;
        }
        int IconSize = 0;
        for (int i = Ypos; i < textmenuitms.tmenuitms.length; i++) {
            // Rows above the area still advance ItmYPos, so later rows keep their correct offset.
            if (IsBeforeOFActiveRegion(ItmYPos)) {
                ItmYPos += ItmHeight;
                continue;
            }
            if (IsAfterOFActiveRegion(ItmYPos)) {
                break;
            }

            FileItem tfileitm = MainCanvas.filetable.GetFilebyId(textmenuitms.tmenuitms[i]);
            IconSize = PaintMenuIcon(ItmYPos, tfileitm);
            // Centres the text using the height of the menu's configured font.
            int midof = (ItmHeight - MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;
            // Text starts 15 pixels in, and its width leaves out the 30-pixel margin and the icon
            // column.
            Rectangle rect = new Rectangle(frame.Left + XOfset, frame.Top + ItmYPos + midof, frame.Width - 30 - IconSize, ItmHeight, MenuItmManager.getAlign(menuitm));
            MainCanvas.mstring.DrawLineString(tfileitm.PersionName, MenuItmManager.getColor(menuitm), 0, -1, MainCanvas.ScreenGraphic, MenuItmManager.getFontByte(menuitm), rect);
            ItmYPos += ItmHeight;
        }
        // DrownPos is set to the full list height, however many rows were actually drawn.
        DrownPos = Height;
    }

    /**
     * The icon column width is fixed, so this always returns 30.
     */
    public int PaintMenuIcon(int ItmYPos, FileItem tfileitm) {
        int IconSize = 0;
        // check image drawn in a 30px column at the right edge of the row
        frame.graphic.setClip(frame.Left + frame.Width - 30, frame.Top + ItmYPos, 30, ItmHeight);
        // The image is centred both ways at the middle of the 30-pixel column.
        frame.graphic.drawImage(tfileitm.GetCheckImage(), frame.Left + frame.Width - 15, frame.Top + ItmYPos + (ItmHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
        IconSize += 30;
        return IconSize;

    }

    public class TextMenuItms {

        int tmenuitms[] = null;

        /**
         * Ignores the given bytes and takes the ids from the file table's selection at
         * construction time.
         */
        public TextMenuItms(byte[] tTextBodyPart) {
            tmenuitms = MainCanvas.filetable.GetSelectedFilesID();

        }
    }
}
