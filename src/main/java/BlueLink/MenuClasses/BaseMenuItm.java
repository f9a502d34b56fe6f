/*
 * A base menu screen that lays out and paints the fixed parts of a menu (ticker, title, header and
 * the bottom command bar) onto the shared MainCanvas graphics. Its empty hooks let subclasses add
 * body content, selectable controls and input handling. DrownPos works as a running vertical
 * cursor: the Init methods advance it to find where the body starts, and paintTiker, paintTitle
 * and paintHeader each draw their band at DrownPos and then move it down, so they must run in that
 * order. Ticker scrolling state lives in static MainCanvas fields: InitTiker sets it,
 * IncrementTickerPosition moves it one pixel per call, and paintTiker wraps it.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.StringTools.StringTools;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

public class BaseMenuItm {
    /**
     * menuitm is the key passed to every MenuItmManager lookup (ticker, title, commands). The
     * two-argument constructor sets it equal to Id.
     */
    public short Id = -1,//Menu Id
            menuitm = 0;// menuitm ModiId
    /**
     * DrownPos is the vertical cursor shared by the Init and paint methods. ItmHeight is copied
     * from MainCanvas.ItmHeight when the object is built, so later changes to the canvas value do
     * not reach existing menus.
     */
    public int DrownPos = 0,//DrownPos on Screan
            ItmHeight = MainCanvas.ItmHeight,//StandardItem Height
            Ypos = 0,//current menu ypos
            Height = 0,//Menu Height
            SelectedControlIndex = 0,// current selected Contorl
            MaxYpos = 0;// max menu ypos
    /**
     * The frame offsets every row test and row drawing. The no-argument constructor leaves it
     * null, so setFrame and the region tests need it assigned first.
     */
    public MenuFrame frame;//current menu frame

    public BaseMenuItm() {
    }

    ;

    /**
     * Keeps the given frame reference itself, so later edits through setFrame change the caller's
     * object as well.
     */
    public BaseMenuItm(short tId, MenuFrame tframe) {
        Id = tId;
        menuitm = Id;
        frame = tframe;
    }

    /**
     * Hook for subclasses to register their clickable rows starting at vertical position TopPos.
     * It does nothing here.
     */
    public void InitSelectableControls(int TopPos) {
    }

    ;

    /**
     * The selection, focus, pointer and key hooks below are no-ops in the base class, so menus
     * that do not override them ignore those events.
     */
    public void AfterSelect() {
    }

    ;

    public void AfterFocused() {

    }

    ;

    public void AfterPointerPressed() {
    }

    ;

    public void AfterPointerReleased() {
    }

    ;

    public void KeyMangment(int key) {
    }

    ;

    /**
     * Tests the row's screen top (frame.Top + ItmYPos) against the top of the active area. For
     * example, with frame.Top -60, ItmYPos 40 and FrameTop 30, -20 < 30 gives true.
     */
    public boolean IsBeforeOFActiveRegion(int ItmYPos) {
        //Return True Only Before Row is out of Active Screan Region
        return (frame.Top + ItmYPos < MainCanvas.screanSpec.FrameTop);
    }

    /**
     * A row that is only partly visible at the bottom also counts as after the region.
     */
    public boolean IsAfterOFActiveRegion(int ItmYPos) {
        //Return True when Row extends past the bottom of Active Screan Region
        int ButtonLimit = MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight;
        // Example: FrameTop 30 and FrameHeight 200 give a limit of 230. With frame.Top 0, ItmYPos
        // 210 and ItmHeight 25, 235 > 230 gives true.
        return frame.Top + ItmYPos + ItmHeight > ButtonLimit;
    }

    /**
     * Copies the fields into the existing frame object instead of replacing the reference, so
     * anything already holding this.frame sees the new geometry.
     */
    public void setFrame(MenuFrame frame) {
        this.frame.Left = frame.Left;
        this.frame.Top = frame.Top;
        this.frame.Width = frame.Width;
        this.frame.Height = frame.Height;
        this.frame.graphic = frame.graphic;
    }

    public void InitTiker() {
        if (MenuItmManager.getTicker(menuitm).length > 0) {
            byte[] tcuntent = MenuItmManager.getTicker(menuitm);

            // With a ticker, the body cursor starts just below the ticker band, measured from the
            // canvas frame top.
            DrownPos = MainCanvas.theme.Ticker.RegionHeight + MainCanvas.Frame.Top;
            MainCanvas.TickerL2RMove = StringTools.IsAllL2r(tcuntent);
            // Adds 15 pixels of padding to the measured text width.
            MainCanvas.TickerStringTotalwidth = StringTools.CalculateStringwidth(tcuntent, 0, -1, MainCanvas.Fnt) + 15;
            // The scroll span is at least the frame width, so short text still travels across the
            // full area.
            MainCanvas.TickerTotalWidth = Math.max(MainCanvas.TickerStringTotalwidth, MainCanvas.screanSpec.FrameWidth);

            // Starting offset, for example with TotalWidth 300 and ScreenWidth 240: -300 + 120 =
            // -180. When TickerL2RMove is set, the start is 240 - 120 = 120 instead.
            MainCanvas.TickrPosition = -MainCanvas.TickerTotalWidth + (MainCanvas.screanSpec.ScreenWidth / 2);
            if (MainCanvas.TickerL2RMove)
                MainCanvas.TickrPosition = MainCanvas.screanSpec.ScreenWidth - (MainCanvas.screanSpec.ScreenWidth / 2);
            // Shrinks the shared frame height by the ticker band. Each call subtracts again, so
            // this method should run once per layout.
            MainCanvas.screanSpec.FrameHeight -= MainCanvas.theme.Ticker.RegionHeight;
            MainCanvas.TikerActivated = true;
        } else {
            MainCanvas.TikerActivated = false;
            // Without a ticker, the cursor starts below the header band.
            DrownPos = MainCanvas.Frame.Top + MainCanvas.theme.Header.RegionHeight;
        }

    }

    /**
     * Draws a three-pixel separator inside a 30-pixel clip that starts 20 pixels above linpos. The
     * outer lines use the body colour and the middle line is light grey. The body-colour lines are
     * skipped when the body background is opaque black.
     */
    public void DrawSplitLine(int linpos) {
        int x = frame.Left;
        int y = linpos - 20;
        int w = frame.Width;
        int h = 30;


        MainCanvas.ScreenGraphic.setClip(x, y, w, h);

        if (MainCanvas.theme.Body.BackgroundColor != 0xff000000) {
            MainCanvas.ScreenGraphic.setColor(MainCanvas.theme.Body.BackgroundColor);
            MainCanvas.ScreenGraphic.drawLine(x, linpos, x + w, linpos);
        }

        linpos = linpos + 1;
        MainCanvas.ScreenGraphic.setColor(220, 220, 220);
        MainCanvas.ScreenGraphic.drawLine(x, linpos, x + w, linpos);

        linpos = linpos + 1;
        if (MainCanvas.theme.Body.BackgroundColor != 0xff000000) {
            MainCanvas.ScreenGraphic.setColor(MainCanvas.theme.Body.BackgroundColor);
            MainCanvas.ScreenGraphic.drawLine(x, linpos, x + w, linpos);
        }

    }

    public void paintTiker() {
        if (MainCanvas.TikerActivated) {
            if ((MainCanvas.theme.Title.RegionHeight > 0) & (MenuItmManager.getTicker(menuitm).length > 0)) {
                MainCanvas.ScreenGraphic.setClip(0, 0, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Ticker.RegionHeight);
                MainCanvas.theme.Ticker.Paint(0, 0, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Ticker.RegionHeight, MainCanvas.ScreenGraphic);

                // Resets the cursor to just below the ticker band, which is painted at screen top
                // 0, so paintTitle draws directly beneath it.
                DrownPos = MainCanvas.theme.Ticker.RegionHeight + 0;
                // Centres the text vertically. For example, a 30-pixel band with 16-pixel text
                // gives an offset of 7.
                int midof = (MainCanvas.theme.Ticker.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;

                Rectangle rect = new Rectangle(MainCanvas.TickrPosition, midof + 0, MainCanvas.TickerTotalWidth, MainCanvas.theme.Ticker.RegionHeight, (byte) 0);
                MainCanvas.mstring.DrawLineStringContinus(MenuItmManager.getTickerInds(menuitm), MainCanvas.theme.Ticker.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
                // wrap the ticker around once it has scrolled off screen
                if (MainCanvas.TickerL2RMove) {
                    // When the position decreases: for text wider than the screen (say 400 on a
                    // 240 screen), once the position drops below -405 it jumps to 260. For
                    // narrower text, once it drops below -245 it jumps to the text width + 10.
                    if (MainCanvas.TickerStringTotalwidth > MainCanvas.screanSpec.ScreenWidth) {
                        if (MainCanvas.TickrPosition < (-MainCanvas.TickerStringTotalwidth - 5)) {
                            MainCanvas.TickrPosition = MainCanvas.screanSpec.ScreenWidth + 20;
                        }
                    } else {
                        if (MainCanvas.TickrPosition < (-MainCanvas.screanSpec.ScreenWidth - 5))
                            MainCanvas.TickrPosition = MainCanvas.TickerStringTotalwidth + 10;
                    }
                } else {
                    // The mirror case for an increasing position: wide text restarts at -(width +
                    // 5) after passing ScreenWidth + 20, and narrow text restarts at -ScreenWidth
                    // - 5.
                    if (MainCanvas.TickerStringTotalwidth > MainCanvas.screanSpec.ScreenWidth) {
                        if (MainCanvas.TickrPosition > (MainCanvas.screanSpec.ScreenWidth + 20)) {
                            MainCanvas.TickrPosition = -MainCanvas.TickerStringTotalwidth - 5;
                        }
                    } else {
                        if (MainCanvas.TickrPosition > (MainCanvas.TickerStringTotalwidth + 10))
                            MainCanvas.TickrPosition = -MainCanvas.screanSpec.ScreenWidth - 5;
                    }
                }
            }
        } else {
            // With no active ticker, the title starts at the very top of the screen.
            DrownPos = 0;
        }
    }

    /**
     * Moves the ticker one pixel per call, down when TickerL2RMove is set and up otherwise. The
     * caller's timer sets the speed.
     */
    public void IncrementTickerPosition() {
        if (MainCanvas.TikerActivated) {
            if (MenuItmManager.getTicker(menuitm).length > 0) {
                if (MainCanvas.TickerL2RMove) {
                    MainCanvas.TickrPosition--;
                } else {
                    MainCanvas.TickrPosition++;
                }
            }
        }
    }

    /**
     * Returns the command bar height when any of the three commands has text, using the taller of
     * the left and right regions (for example, 20 and 24 give 24). Returns 0 when none has text.
     * The non-short-circuit | calls all three lookups.
     */
    public short InitCommands() {
        return (short) (((MenuItmManager.getCmdLeft(menuitm).length > 0) | (MenuItmManager.getCmdRight(menuitm).length > 0) | (MenuItmManager.getCmdMidle(menuitm).length > 0)) ? Math.max(MainCanvas.theme.CommandLeft.RegionHeight, MainCanvas.theme.CommandRight.RegionHeight) : 0);
    }

    /**
     * Only advances the cursor by the title height. paintTitle does the drawing and advances it
     * again during painting.
     */
    public void InitTitle() {
        if (MenuItmManager.getTitle(menuitm).length > 0) {
            DrownPos += MainCanvas.theme.Title.RegionHeight;
        }
    }

    public void paintTitle() {
        //paint Title
        if ((MainCanvas.theme.Title.RegionHeight > 0) & (MenuItmManager.getTitle(menuitm).length > 0)) {
            MainCanvas.ScreenGraphic.setClip(0, DrownPos, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Title.RegionHeight);
            MainCanvas.theme.Title.Paint(0, DrownPos, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Title.RegionHeight, MainCanvas.ScreenGraphic);

            int midof = (MainCanvas.theme.Title.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;

            // The text rectangle spans the full screen width. Its top is shifted by the centring
            // offset.
            Rectangle rect = new Rectangle(0, DrownPos + midof, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Title.RegionHeight, (byte) 1);
            MainCanvas.mstring.DrawLineStringContinus(MenuItmManager.getTitleInds(menuitm), MainCanvas.theme.Title.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
            DrownPos += MainCanvas.theme.Title.RegionHeight;
        }
    }

    /**
     * The header height is added unconditionally, even when the theme gives it zero height.
     */
    public void InitHeader() {
        DrownPos += MainCanvas.theme.Header.RegionHeight;
    }

    public void paintHeader() {
        MainCanvas.ScreenGraphic.setClip(0, DrownPos, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Header.RegionHeight);
        MainCanvas.theme.Header.Paint(0, DrownPos, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Header.RegionHeight, MainCanvas.ScreenGraphic);
        DrownPos += MainCanvas.theme.Header.RegionHeight;
    }

    /**
     * Right-aligns the right command against the screen edge, using the left command's width for
     * its position, clip and text area.
     */
    public void paintRightCmd() {
        if (MenuItmManager.getCmdRight(menuitm).length > 0) {
            int midof = (MainCanvas.theme.CommandRight.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;
            // All command regions sit directly below the active frame area.
            int topl = MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight;
            int lp = MainCanvas.screanSpec.ScreenWidth - MainCanvas.theme.CommandLeft.RegionWidth;

            MainCanvas.ScreenGraphic.setClip(lp, topl, MainCanvas.theme.CommandLeft.RegionWidth, MainCanvas.theme.CommandRight.RegionHeight);
            MainCanvas.theme.CommandRight.Paint(lp, topl, MainCanvas.theme.CommandLeft.RegionWidth, MainCanvas.theme.CommandRight.RegionHeight, MainCanvas.ScreenGraphic);
            Rectangle rect = new Rectangle(lp, topl + midof, MainCanvas.theme.CommandLeft.RegionWidth + 0, MainCanvas.theme.CommandRight.RegionHeight, (byte) 1);
            MainCanvas.mstring.DrawLineStringContinus(MenuItmManager.getCmdRightInds(menuitm), MainCanvas.theme.CommandRight.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
        }
    }

    public void paintMidleCmd() {
        if (MenuItmManager.getCmdMidle(menuitm).length > 0) {
            int topl = MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight;
            int midof = (MainCanvas.theme.CommandRight.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;
            // Centres the middle command in the middle third of the screen. For example,
            // ScreenWidth 240 gives a third of 80, and a region 60 wide gives an offset of 10, so
            // x = 90 and the text width is 80 - 20 = 60.
            int frmwthofset = ((MainCanvas.screanSpec.ScreenWidth / 3) - MainCanvas.theme.CommandRight.RegionWidth) >> 1;
            // Clamped so that a region wider than a third starts at the third's left edge.
            if (frmwthofset < 0 ) frmwthofset = 0;



            MainCanvas.ScreenGraphic.setClip(MainCanvas.screanSpec.ScreenWidth / 3 + frmwthofset, topl, MainCanvas.theme.CommandMidle.RegionWidth, MainCanvas.theme.CommandMidle.RegionHeight);
            MainCanvas.theme.CommandMidle.Paint(MainCanvas.screanSpec.ScreenWidth / 3 + frmwthofset, topl, MainCanvas.theme.CommandMidle.RegionWidth, MainCanvas.theme.CommandMidle.RegionHeight, MainCanvas.ScreenGraphic);
            Rectangle rect = new Rectangle(MainCanvas.screanSpec.ScreenWidth / 3 + frmwthofset, topl + midof, (MainCanvas.screanSpec.ScreenWidth / 3 - (frmwthofset << 1)), MainCanvas.theme.CommandMidle.RegionHeight, (byte) 1);
            MainCanvas.mstring.DrawLineStringContinus(MenuItmManager.getCmdMidleInds(menuitm), MainCanvas.theme.CommandMidle.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
        }
    }

    public void paintBckCmd() {


        // The background paint covers the full screen width, but the clip limits what shows to the
        // CommandBck region width.
        int topl = MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight;
        MainCanvas.ScreenGraphic.setClip(0, topl, MainCanvas.theme.CommandBck.RegionWidth, MainCanvas.theme.CommandBck.RegionHeight);
        MainCanvas.theme.CommandBck.Paint(0, topl, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.CommandLeft.RegionHeight, MainCanvas.ScreenGraphic);
    }

    public void paintLeftCmd() {
        if (MenuItmManager.getCmdLeft(menuitm).length > 0) {
            int topl = MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight;
            int midof = (MainCanvas.theme.CommandRight.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;
            int frmwthofset = ((MainCanvas.screanSpec.ScreenWidth / 3) - MainCanvas.theme.CommandRight.RegionWidth) >> 1;
            frmwthofset = 0;
            // The left command is anchored at x = 0.
            MainCanvas.ScreenGraphic.setClip(frmwthofset, topl, MainCanvas.theme.CommandLeft.RegionWidth, MainCanvas.theme.CommandLeft.RegionHeight);


            MainCanvas.theme.CommandLeft.Paint(frmwthofset, topl, MainCanvas.theme.CommandLeft.RegionWidth, MainCanvas.theme.CommandLeft.RegionHeight, MainCanvas.ScreenGraphic);
            Rectangle rect = new Rectangle(frmwthofset, topl + midof, MainCanvas.theme.CommandLeft.RegionWidth + 0, MainCanvas.theme.CommandLeft.RegionHeight, (byte) 1);
            MainCanvas.mstring.DrawLineStringContinus(MenuItmManager.getCmdLeftInds(menuitm), MainCanvas.theme.CommandLeft.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
        }
    }

    /**
     * The background is drawn first so the three command buttons paint on top of it.
     */
    public void painCommands() {
        paintBckCmd();
        paintLeftCmd();
        paintMidleCmd();
        paintRightCmd();
    }

    public void paintBody() {
        // The theme fills the body background before the subclass content hook runs.
        MainCanvas.theme.paintBody();
        paintXml();
    }

    /**
     * The base class has no icons, so it reports zero icon width.
     */
    public int PaintIcon(int ItmYPos, int tId) {
        return 0;
    }

    public void paintXml() {
    }

    /**
     * Paints only the body. The ticker, title, header and command methods are not called from
     * here.
     */
    public void Paint() {
        paintBody();
    }

}
