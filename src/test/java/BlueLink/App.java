package BlueLink;

import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the app as README's command does, in MicroEmulator's headless device, and waits for the
 * main canvas to show its first menu. Each test class runs in its own JVM (surefire), so each
 * gets a fresh app.
 */
public final class App {
    private App() {
    }

    public static MainCanvas start() throws Exception {
        // --usesystemclassloader loads the MIDlet from the test classpath, so the tests and the
        // app share the static fields read here.
        Headless.main(new String[]{"--usesystemclassloader", "BlueLink.BLk"});
        return await();
    }

    /** Waits for the main canvas of the running MIDlet to have built its current menu. */
    public static MainCanvas await() throws Exception {
        // This waits up to 30 seconds, checking every 100 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            BLk midlet = (BLk) MIDletBridge.getCurrentMIDlet();
            // Start-up runs on another thread, so any of these can still be null while the loop
            // polls.
            if (midlet != null && midlet.entranceform != null && midlet.entranceform.mainmenu != null
                    && MainCanvas.CurrentMenu != null) {
                return midlet.entranceform.mainmenu;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the main menu did not show");
    }

    /**
     * Runs r on MicroEmulator's event thread, in turn with the key, pointer and paint events
     * queued before it, and waits for it.
     */
    public static void onEventThread(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            r.run();
            done.countDown();
        });
        // The test fails if the event thread has not reached r within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The id of the content's first item of that type. */
    public static short itemOfType(int type) {
        return itemOfType(type, -1);
    }

    /** The id of the content's first item of that type whose text part starts with b (any when b < 0). */
    public static short itemOfType(int type, int b) {
        short id = 0;
        // The loop has no upper bound, so such an item must exist. b is compared with a signed
        // byte, so it must be in 0..127 to ever match.
        while (MenuItmManager.getType(id) != type || (b >= 0 && MenuItmManager.getTextPart(id)[0] != b)) {
            id++;
        }
        return id;
    }
}
