package BlueLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.ImageEfects.ImageEfects;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Resume and a start-up picture effect, then the exit (which ends the MIDlet, so it runs last). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResumeExitTest {
    /**
     * The methods run in name order (a, r, t), so the exit test, which ends the MIDlet, comes
     * last.
     */
    static MainCanvas canvas;
    static BLk midlet;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
        midlet = (BLk) MIDletBridge.getCurrentMIDlet();
    }

    @Test
    public void aZoomOfNoDurationEndsAndShowsTheWholePictureInItsFrame() throws Exception {
        int w = canvas.getWidth(), h = canvas.getHeight();
        // to a half-size frame in the top left corner at once (0 ms), then held for 3 s
        ImageEfects e = new ImageEfects(0, 0, w, h, "z;0;0;4097;4097;0;0;4097;4097;0;2;0\nm;0;0;0;0;0;0;0;0;3000;1;0",
                null, "/Ep0", Display.getDisplay(midlet), canvas);
        Display.getDisplay(midlet).setCurrent(e);
        Field screen = ImageEfects.class.getDeclaredField("scrimg");
        screen.setAccessible(true);
        // Starts at -1, which is not black, so the loop polls up to 5 s for an opaque black pixel.
        int[] px = {-1};
        for (int i = 0; i < 100 && px[0] != 0xFF000000; i++) {
            Thread.sleep(50);
            Image frame = (Image) screen.get(e);
            if (frame != null) {
                // x = w/2 - 1 is the last column of a half-width frame.
                frame.getRGB(px, 0, 1, w / 2 - 1, h / 8, 1, 1);
            }
        }
        // the frame's last column is the picture's black right border: the width is scaled too
        assertEquals(0xFF000000, px[0]);
        // keyinp ends the held effect, which must hand the display back to the canvas.
        e.keyinp = true;
        assertSame(canvas, shown(canvas));
    }

    @Test
    public void resumeRedisplaysTheMainCanvas() throws Exception {
        TextBox other = new TextBox("other", "", 10, 0);
        Display.getDisplay(midlet).setCurrent(other);
        assertSame(other, shown(other));
        // Pause then start, as the platform does when resuming; the canvas must come back over the
        // TextBox.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(canvas, shown(canvas));
    }

    /** The current displayable once it is d, or after 5 s (setCurrent takes effect on the event thread). */
    static Displayable shown(Displayable d) throws Exception {
        for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() != d; i++) {
            Thread.sleep(50);
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void thenBackAtTheRootShowsTheExitPictureSavesTheRegistryAndEnds() throws Exception {
        // Read before exit, so a raised version proves that the exit wrote the registry.
        int version = RecordStore.openRecordStore("BlueLinkReg", true).getVersion(); // the app's, left open
        long begin = System.currentTimeMillis();
        // At the root, back ends the MIDlet.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(-7); // as the device's key
        // The launcher becoming current again marks the MIDlet's end; the wait is capped at 20 s.
        while (!MIDletBridge.getMIDletContext().isLauncher() && System.currentTimeMillis() - begin < 20000) {
            Thread.sleep(50);
        }
        assertNotSame("the MIDlet ended", midlet, MIDletBridge.getCurrentMIDlet());
        // efce shows /Ep3 for 1000 ms first; a picture that fails to load ends the effect at once
        assertTrue(System.currentTimeMillis() - begin >= 1000);
        RecordStore rs = RecordStore.openRecordStore("BlueLinkReg", false);
        assertTrue(rs.getVersion() > version);
        // The saved flag must match the registry's state at exit.
        byte registered = (byte) (MainCanvas.registryMangment.Registerd ? 1 : 0);
        byte[] record = rs.getRecord(1);
        assertEquals(2, record.length);
        assertEquals(registered, record[0]);
        rs.closeRecordStore();
    }
}
