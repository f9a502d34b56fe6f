package BlueLink.KeyboardInput;

import static org.junit.Assert.assertTrue;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Keys and taps as the phone passes them to the canvas, each followed by the paints it asked for. */
final class Drive {
    static void press(int... codes) throws Exception {
        for (int code : codes) {
            DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
            d.keyPressed(code);
            d.keyReleased(code);
            // Settling after each key means the next key meets the state the last one left.
            settle();
        }
    }

    static void tap(int x, int y) throws Exception {
        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.pointerPressed(x, y);
        d.pointerReleased(x, y);
        settle();
    }

    /** Waits until the events and paints queued so far have run. */
    static void settle() throws Exception {
        // An empty task returns only after every task queued ahead of it.
        App.onEventThread(() -> { });
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 100 x 50 ms = 5 s. The final assertion turns a timeout into a failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** From the main menu, opens the page of the first item of that type; returns the item. */
    static short openPageOf(int type) throws Exception {
        short item = App.itemOfType(type);
        short page = MenuItmManager.getParrentId(item);
        // At most 40 moves down to the page's row on the main menu.
        for (int i = 0; i < 40 && MainCanvas.ControlMangment.GetActiveControl().Id != page; i++) {
            press(-2);
        }
        press(-5);
        // Waits for the menu switch instead of assuming it happened on fire.
        until(() -> MainCanvas.CurrentMenu.Id == page);
        return item;
    }
}
