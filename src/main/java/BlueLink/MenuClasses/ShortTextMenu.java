/*
 * Lays out and draws a menu item whose text can have an icon on the right beside its first one or
 * two lines. The constructors measure the text into rows to set Height. CalculateHeightWithImage
 * also stores in afterIconLinsindex where full-width text resumes after the narrowed icon lines,
 * and paintXml reads that value. All measuring and drawing goes through the shared
 * MainCanvas.mstring, which is loaded with SetString for the text range before lines are taken
 * from it. Painting moves every row up by Ypos rows to scroll.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;

public class ShortTextMenu extends BaseMenuItm {

    /**
     * An icon number of 255 means the item has no icon; sizing and painting compare against it
     * before touching the icon.
     */
    int Iconno = 255;
    /**
     * Text index where full-width painting starts; each height calculation sets it and paintXml
     * reads it.
     */
    int afterIconLinsindex = 0;
    /**
     * Pixel width kept free on the right for the icon column, so text beside the icon is that much
     * narrower.
     */
    int imagewidth = 50;
    /**
     * Total horizontal margin, with half on the left: a 240-pixel frame gives text starting 5
     * pixels in and 230 pixels wide.
     */
    int xofset = 10;

    public ShortTextMenu() {
        super();

    }

    public ShortTextMenu(short tId, MenuFrame tframe) {
        super(tId, tframe);
        // Height is rows times ItmHeight, so 3 measured rows with ItmHeight 20 give 60.
        Height = CalculateHeight(frame) * ItmHeight;
    }

    /**
     * Only an item inside an XML menu that has an icon is measured with narrowed icon lines; every
     * other case is measured at full width.
     */
    public ShortTextMenu(short tId, MenuFrame tframe, boolean IsinXmlMenu) {
        super(tId, tframe);
        Iconno = MenuItmManager.getIconNo(menuitm);
        if (IsinXmlMenu) {
            if (Iconno != 255) {
                Height = CalculateHeightWithImage(frame) * ItmHeight;
            } else {
                Height = CalculateHeight(frame) * ItmHeight;
            }

        } else {
            Height = CalculateHeight(frame) * ItmHeight;
        }
    }

    /**
     * Lays the whole text, from its start index, at full width in the frame less 5 pixels at the
     * top and 20 in height, and returns the row count.
     */
    public int CalculateHeight(MenuFrame frame) {
        Rectangle rect = new Rectangle(frame.Left + xofset / 2, frame.Top + 5, frame.Width - xofset, frame.Height - 20, MenuItmManager.getAlign(menuitm));
        // d holds the start and end indexes of this item's text.
        int[] d = MenuItmManager.getTextPartInds(menuitm);
        MainCanvas.mstring.SetString(d[0], d[1], MenuItmManager.getFontByte(menuitm));
        afterIconLinsindex = d[0];
        return MainCanvas.mstring.CalculateStringHeight(null, 0, d[0], d[1], null, MenuItmManager.getFontByte(menuitm), rect);
    }

    public int CalculateHeightWithImage(MenuFrame frame) {
        int[] d = MenuItmManager.getTextPartInds(menuitm);
        MainCanvas.mstring.SetString(d[0], d[1], MenuItmManager.getFontByte(menuitm));
        afterIconLinsindex = d[0];
        boolean L2Rtmp = false;
        Rectangle rect = new Rectangle(frame.Left + xofset / 2, frame.Top + 5, frame.Width - imagewidth - xofset, frame.Height - 20, MenuItmManager.getAlign(menuitm));
        // Counts rows beside the icon: one at least, and a second only when text remains after the
        // first.
        int imageparthgt = 1;
        // Passing no Graphics only measures; DrawLineString returns the last index of the line, so
        // adding 1 gives the start of the next.
        int DrownIndex = MainCanvas.mstring.DrawLineString(0, d[0], null, MenuItmManager.getFontByte(menuitm), rect, L2Rtmp) + 1;

        if (DrownIndex <= d[1]) {
            int cindex = DrownIndex;
            DrownIndex = MainCanvas.mstring.DrawLineString(0, cindex, null, MenuItmManager.getFontByte(menuitm), rect, L2Rtmp);
            if (DrownIndex <= d[1]) {
                imageparthgt++;
            }
        }


        // The rest of the text is measured at full width with rect1, and its row count is added to
        // the icon rows.
        afterIconLinsindex = DrownIndex + 1;
        Rectangle rect1 = new Rectangle(frame.Left + xofset / 2, frame.Top + 5, frame.Width - xofset, frame.Height - 20, MenuItmManager.getAlign(menuitm));
        return MainCanvas.mstring.CalculateStringHeight(null, 0, afterIconLinsindex, d[1], null, MenuItmManager.getFontByte(menuitm), rect1) + imageparthgt;
    }

    public void paintBody() {
        super.paintBody();
    }

    public void paintXml() {
        int[] d = MenuItmManager.getTextPartInds(menuitm);
        if (Id == MainCanvas.CurrentMenu.Id) {
            frame.Top = MainCanvas.screanSpec.FrameTop;
        }
        int stinlin = 0;
        // Icon rows are drawn first, and their count moves the rest of the text down by that many
        // rows.
        if (Iconno != 255) {
            stinlin = paintIconLins();
        }
        // midof centres the font in a row: ItmHeight 20 with a 14-pixel font gives 3.
        int midof = (ItmHeight - MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;

        frame.Top = frame.Top + ItmHeight * stinlin;
        frame.Height = frame.Height - ItmHeight * stinlin;
        Rectangle rect = new Rectangle(frame.Left + xofset / 2, frame.Top - Ypos * ItmHeight + midof, frame.Width - xofset, Height, MenuItmManager.getAlign(menuitm));
        DrownPos = DrawMultiLinString(0, afterIconLinsindex, d[1], -1, MenuItmManager.getFontByte(menuitm), rect.x, rect.y, rect.w, rect.h, rect.Align);
        // DrownPos ends as this item's bottom edge, its text height added to the shifted frame
        // top.
        DrownPos = Height + frame.Top;
    }

    /**
     * Draws at most two lines in the narrowed column and puts the icon to their right, returning
     * the lines drawn.
     */
    public int paintIconLins() {
        int[] d = MenuItmManager.getTextPartInds(menuitm);
        MainCanvas.mstring.SetString(d[0], d[1], MenuItmManager.getFontByte(menuitm));
        int midof = (ItmHeight - MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;

        // The clip top never goes above the visible frame top; with ItmHeight 30 it sits 10 pixels
        // below the item's scrolled top.
        int ypos = Math.max(frame.Top - Ypos * ItmHeight + (ItmHeight * 2 - 40) / 2, MainCanvas.screanSpec.FrameTop);
        Rectangle rect = new Rectangle(frame.Left + xofset / 2, frame.Top - Ypos * ItmHeight + midof, frame.Width - imagewidth - xofset, frame.Height, MenuItmManager.getAlign(menuitm));
        int drlns = DrawMultiLinString(0, d[0], d[1], 2, MenuItmManager.getFontByte(menuitm), rect.x, rect.y, rect.w, rect.h, rect.Align);
        if (MainCanvas.iconbox.GetIconbyId(Iconno) != null) {
            if (drlns == 2) {
                // For two lines the clip is two rows tall and 30 wide, 15 pixels into the icon
                // column, and the icon's bottom sits one row below the item's top.
                frame.graphic.setClip(frame.Left + frame.Width - imagewidth + 15, ypos, 30, ItmHeight * 2);
                frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(Iconno), frame.Left + frame.Width - imagewidth + 15, frame.Top - Ypos * ItmHeight + ItmHeight * 2 / 2, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                ypos = Math.max(frame.Top - Ypos * ItmHeight, MainCanvas.screanSpec.FrameTop);
                frame.graphic.setClip(frame.Left + frame.Width - imagewidth + 15, ypos, 30, ItmHeight);
                frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(Iconno), frame.Left + frame.Width - imagewidth + 15, frame.Top - Ypos * ItmHeight + ItmHeight / 2, Graphics.BOTTOM | Graphics.LEFT);

            }
        }
        return drlns;
    }

    /**
     * Draws text from StartIndex to endind, one row per ItmHeight, and returns the rows stepped
     * through, counting rows above the frame that are only laid out.
     */
    public int DrawMultiLinString(int StartLine, int StartIndex, int endind, int totallines, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {
        MainCanvas.mstring.SetString(StartIndex, endind, MenuItmManager.getFontByte(menuitm));

        if (totallines == -1) {
            // 0xFFFFFF acts as no line limit.
            totallines = 0xFFFFFF;

        }
        int LinNo = 0;
        // An empty or inverted range draws nothing and returns no lines.
        if (StartIndex >= endind) {
            LinNo = 0;
        } else {
            int DrownIndex = StartIndex;
            int LineWidth = ItmHeight;
            LinNo = 0;
            int LinYPos = 0;
            // Stops when the text ends, the line limit is reached, or the next row would pass the
            // bottom of the screen frame.
            for (LinYPos = 0; (DrownIndex < endind) && (LinNo <= (totallines - 1)) && (LinYPos + ty + ItmHeight <= MainCanvas.screanSpec.FrameTop+MainCanvas.screanSpec.FrameHeight); LinYPos = LinYPos + LineWidth, LinNo++) {

                // Not in Visible Region
                Rectangle rect = new Rectangle(tx, LinYPos, tw, LineWidth, Align);
                // Rows above the frame top are laid out with no Graphics, so the index moves past
                // them without drawing.
                if (LinYPos + ty < MainCanvas.screanSpec.FrameTop) {
                    try {
                        DrownIndex = MainCanvas.mstring.DrawLineString(MenuItmManager.getColor(menuitm), DrownIndex, null, tFontByte, rect.x, rect.y, rect.w, rect.h, Align, true) + 1;
                    } catch (Exception e) {
                    }

                } // Visible Region
                else {
                    Rectangle rect1 = new Rectangle(tx, ty + LinYPos, tw, LineWidth, Align);
                    try {
                        DrownIndex = MainCanvas.mstring.DrawLineString(MenuItmManager.getColor(menuitm), DrownIndex, MainCanvas.ScreenGraphic, tFontByte, rect1.x, rect1.y, rect1.w, rect1.h, Align, true) + 1;
                    } catch (Exception e) {
                    }

                }
            }
        }


        return LinNo;

    }
}
