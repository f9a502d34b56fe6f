package BlueLink;

import BlueLink.Forms.MainCanvas;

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
        Headless.main(new String[]{"--usesystemclassloader", "BlueLink.BLk"});
        return await();
    }

    /** Waits for the main canvas of the running MIDlet to have built its current menu. */
    public static MainCanvas await() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            BLk midlet = (BLk) MIDletBridge.getCurrentMIDlet();
            if (midlet != null && midlet.entranceform != null && midlet.entranceform.mainmenu != null
                    && MainCanvas.CurrentMenu != null) {
                return midlet.entranceform.mainmenu;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the main menu did not show");
    }
}
