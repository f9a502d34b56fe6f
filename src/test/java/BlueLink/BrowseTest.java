/*
 * Drives the running app through MicroEmulator's device with key presses, pointer drags and taps,
 * then checks which menu is open, which row has focus and how far the list is scrolled. The canvas
 * is started once for the class, and before each test Back is pressed until the root shows. Every
 * input helper ends with settle, so the assertions read state only after the event thread has
 * handled the input and repainted.
 */
package BlueLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.BaseMenuItm;
import BlueLink.MenuClasses.ShortTextMenu;
import BlueLink.MenuClasses.XmlMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.Rectangle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Browsing menus and a text page: ids are those MakeContent gives: 0 root, 4 Pages, 3 Text page, 8 Jump, 12 Table. */
public class BrowseTest {
    /**
     * Kept for settle, which serves the canvas's pending repaints.
     */
    static MainCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
    }

    /** Each test starts at the root: Back from a page leads there. */
    @Before
    public void home() throws Exception {
        // At most five Back presses; the assertion below fails if the root is deeper than that.
        for (int n = 0; n < 5 && menu() != 0; n++) {
            key(-7);
        }
        assertEquals(0, menu());
    }

    @Test
    public void openALinkReachTheTextPageAndGoBackToTheSameRow() throws Exception {
        focus(4);
        key(-5);
        assertEquals(4, menu());
        // Opening Pages from the root turns the ticker on.
        assertTrue(MainCanvas.TikerActivated);
        focus(8);
        // One Up from the Jump row, 8, moves the focus to the text page's row, 3.
        key(-1);
        assertEquals(3, focused());
        // Stored so the test can check that Back restores the list's scroll.
        int ypos = MainCanvas.CurrentMenu.Ypos;
        key(-5);
        assertTrue(MainCanvas.CurrentMenu instanceof ShortTextMenu);
        assertEquals(3, menu());
        // Down inside the text page scrolls it, so Ypos reads 1.
        key(-2);
        assertEquals(1, MainCanvas.CurrentMenu.Ypos);
        // Back returns to Pages with the scroll and the focused row it had before.
        key(-7);
        assertEquals(4, menu());
        assertEquals(ypos, MainCanvas.CurrentMenu.Ypos);
        assertEquals(3, focused());
    }

    @Test
    public void aJumpOpensItsTargetAndBackSkipsTheLinkListAboveIt() throws Exception {
        focus(4);
        key(-5);
        focus(8);
        // The left soft key on the Jump row opens its target, the table 12.
        key(-6);
        assertEquals(12, menu());
        key(-7); // the table's parent 2 is a link list; its parent, the root, is a page
        assertEquals(0, menu());
        assertEquals(4, focused());
    }

    @Test
    public void anIconTextWithoutTextEndsOnTheScreen() throws Exception {
        int at = MenuItmManager.getTextPartAddress((short) 3);
        // The two length bytes are saved so the finally block can restore the shared data for
        // later tests.
        byte[] d = MenuItmManager.DataArray, was = {d[at], d[at + 1]};
        d[at] = d[at + 1] = 0; // the text part's length
        try {
            focus(4);
            key(-5);
            BaseMenuItm t = ((XmlMenu) MainCanvas.CurrentMenu).XmlMenuItms[1]; // the text page, icon 1
            assertEquals(3, t.Id);
            // Even with an empty text, the item's drawn position must lie inside the screen
            // height.
            assertTrue(t.DrownPos < MainCanvas.screanSpec.ScreenHeight);
        } finally {
            d[at] = was[0];
            d[at + 1] = was[1];
        }
    }

    @Test
    public void historyKeysAndSwipesGoBackAndForward() throws Exception {
        focus(4);
        key(-5);
        focus(8);
        key(-1);
        key(-5);
        assertEquals(3, menu());
        // Key -4 steps back in the history, from the text page to Pages.
        key(-4);
        assertEquals(4, menu());
        int h = MainCanvas.screanSpec.ScreenHeight / 2, w = MainCanvas.screanSpec.ScreenWidth;
        drag(5, h, w - 5, h); // a swipe to the right goes back
        assertEquals(0, menu());
        // Key -3 steps forward again.
        key(-3);
        assertEquals(4, menu());
        drag(w - 5, h, 5, h); // a swipe to the left goes forward
        assertEquals(3, menu());
    }

    @Test
    public void touchOpensScrollsAndActsAsSoftKeys() throws Exception {
        focus(4);
        key(-2);
        Rectangle r = MainCanvas.ControlMangment.GetControl(0).rect;
        // The tap's y is the first control's centre moved up by Ypos row heights, which is where
        // it is drawn after scrolling; tapping there opens menu 4.
        tap(r.x + r.w / 2, r.y - MainCanvas.CurrentMenu.Ypos * r.h + r.h / 2);
        assertEquals(4, menu());
        int w = MainCanvas.screanSpec.ScreenWidth, h = MainCanvas.screanSpec.ScreenHeight;
        // An upward drag over half the screen scrolls the list, so Ypos rises above 0.
        drag(w / 2, h * 3 / 4, w / 2, h / 4);
        assertTrue(MainCanvas.CurrentMenu.Ypos > 0);
        // Taps at the bottom corners act as soft keys: the right one goes back to the root, and
        // the left one opens menu 4 again.
        tap(w - 5, h - 2);
        assertEquals(0, menu());
        tap(5, h - 2);
        assertEquals(4, menu());
    }

    static int menu() {
        return MainCanvas.CurrentMenu.Id;
    }

    static int focused() {
        return MainCanvas.ControlMangment.GetActiveControl().Id;
    }

    /** Moves the focus to the top, then down to the row that opens menu id. */
    static void focus(int id) throws Exception {
        // Up is pressed until the list is at its top with the selection at index 0, with 80
        // presses at most.
        for (int n = 0; n < 80 && MainCanvas.CurrentMenu.Ypos + MainCanvas.CurrentMenu.SelectedControlIndex > 0; n++) {
            key(-1);
        }
        for (int n = 0; n < 80 && focused() != id; n++) {
            key(-2);
        }
        assertEquals(id, focused());
    }

    static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Press and release reach the device in turn; settle then waits for both to be handled.
     */
    static void key(int code) throws Exception {
        device().keyPressed(code);
        device().keyReleased(code);
        settle();
    }

    static void tap(int x, int y) throws Exception {
        drag(x, y, x, y);
    }

    /**
     * Press, four even steps toward the end point, then release; a tap is a drag of zero length.
     */
    static void drag(int x, int y, int x2, int y2) throws Exception {
        device().pointerPressed(x, y);
        settle();
        // From x 5 to x 235 the steps fall at 62, 120, 177 and 235.
        for (int i = 1; i <= 4; i++) {
            device().pointerDragged(x + (x2 - x) * i / 4, y + (y2 - y) * i / 4);
            settle();
        }
        device().pointerReleased(x2, y2);
        settle();
    }

    /** Waits until the device's event thread has handled the events sent so far and repainted. */
    static void settle() throws Exception {
        // An empty task on the event thread returns only after the events queued before it;
        // serviceRepaints then flushes pending paints.
        App.onEventThread(() -> { });
        canvas.serviceRepaints();
    }
}
