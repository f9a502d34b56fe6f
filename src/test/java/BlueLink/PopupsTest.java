/*
 * Drives the main menu by calling the canvas's key methods directly, then checks three popups: a
 * timed toast that gives focus back to the row that opened it, an alarm box that ignores back and
 * keeps a radio choice, and call, web and mail rows that pass their URLs to the platform. open
 * picks a row by item type and steps the selection to it before firing. within polls a condition
 * until a deadline. setClock writes the run loop's shared second counter until the value holds.
 */
package BlueLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.AlarmMenu;
import BlueLink.MenuClasses.TimerAlarm;
import BlueLink.MenuItmMng.MenuItmManager;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

/** The toast, the alarm box, and call, web and mail through platformRequest. */
public class PopupsTest {
    static MainCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
    }

    /** With the arrow keys, focuses the last row that leads to an item of this type, and fires it. */
    static void open(MainCanvas c, int type) {
        // If no row has the type, row stays 0 and the first row is fired. Later matches overwrite
        // earlier ones, so the last match wins.
        int row = 0;
        for (int i = 0; MainCanvas.ControlMangment.GetControl(i) != null; i++) {
            if (MenuItmManager.getType(MainCanvas.ControlMangment.GetControl(i).Id) == type) {
                row = i;
            }
        }
        // The cap of 50 presses ends the loop even if the selection never reaches row; -2 moves
        // down and -1 moves up.
        for (int n = 0; n < 50 && MainCanvas.CurrentMenu.SelectedControlIndex != row; n++) {
            c.keyReleased(MainCanvas.CurrentMenu.SelectedControlIndex < row ? -2 : -1);
        }
        c.keyReleased(-5);
    }

    static boolean within(long ms, BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each 50 ms sleep, so one that is already true returns at
        // once.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** Sets the run loop's second counter (it may be counting up at the same moment). */
    static void setClock(long seconds) throws InterruptedException {
        // Either seconds or seconds + 1 is accepted, since the loop may tick once during the
        // sleep; if a concurrent increment overwrites the value, the write is retried.
        do {
            MainCanvas.TimerSeconds = seconds;
            Thread.sleep(20);
        } while (MainCanvas.TimerSeconds < seconds || MainCanvas.TimerSeconds > seconds + 1);
    }

    @Test
    public void toastReturnsToTheMenuItCovered() throws Exception {
        open(canvas, 13);
        assertTrue(MainCanvas.CurrentMenu instanceof TimerAlarm);
        short toast = MainCanvas.CurrentMenu.Id;
        assertTrue(within(4000, () -> MainCanvas.CurrentMenu.Id == 0));
        // The active control's id equals the toast's own id, so focus is back on the row that led
        // to it.
        assertEquals(toast, MainCanvas.ControlMangment.GetActiveControl().Id);
    }

    @Test
    public void alarmBoxIgnoresBackTakesItsRadioAndLinksOut() throws Exception {
        open(canvas, 8);
        assertTrue(MainCanvas.CurrentMenu instanceof AlarmMenu);
        canvas.keyReleased(-7);
        assertTrue(MainCanvas.CurrentMenu instanceof AlarmMenu);
        canvas.keyReleased(-2); // the second option of the radio group
        canvas.keyReleased(-5);
        int group = MainCanvas.ControlMangment.GetActiveControl().ColloctionId;
        // SelectedId counts from zero, so 1 is the option the down press reached.
        assertEquals(1, MainCanvas.radioButtonHandeler.GetItmbyId((short) group).SelectedId);
        open(canvas, 0); // its link to the main menu
        assertEquals(0, MainCanvas.CurrentMenu.Id);
    }

    @Test
    public void callWebAndMailGoToThePlatform() throws Exception {
        Set<String> asked = new ConcurrentSkipListSet<>();
        String shown = "MIDlet requests that the device handle the following URL: "; // MicroEmulator's dialog
        // Stripping the dialog prefix keeps only the URL; a concurrent set takes additions from
        // whichever thread posts the messages.
        Message.addListener((level, title, text, e) -> asked.add(text.replace(shown, "")));
        for (int type : new int[]{19, 27, 28}) {
            open(canvas, type);
        }
        assertTrue(within(2000, () -> asked.size() == 3));
        assertEquals(Set.of("tel:09001234567", "http://localhost/bluelink", "mailto:info@localhost"), asked);
        assertEquals(0, MainCanvas.CurrentMenu.Id);
    }
}
