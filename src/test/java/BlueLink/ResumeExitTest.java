package BlueLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** J1's resume, then J16's exit (which ends the MIDlet, so it runs last). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResumeExitTest {
    static MainCanvas canvas;
    static BLk midlet;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
        midlet = (BLk) MIDletBridge.getCurrentMIDlet();
    }

    @Test
    public void resumeRedisplaysTheMainCanvas() throws Exception {
        TextBox other = new TextBox("other", "", 10, 0);
        Display.getDisplay(midlet).setCurrent(other);
        assertSame(other, shown(other));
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
        int version = RecordStore.openRecordStore("BlueLinkReg", true).getVersion(); // the app's, left open
        long begin = System.currentTimeMillis();
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(-7); // as the device's key
        while (!MIDletBridge.getMIDletContext().isLauncher() && System.currentTimeMillis() - begin < 20000) {
            Thread.sleep(50);
        }
        assertNotSame("the MIDlet ended", midlet, MIDletBridge.getCurrentMIDlet());
        // efce shows /Ep3 for 1000 ms first; a picture that fails to load ends the effect at once
        assertTrue(System.currentTimeMillis() - begin >= 1000);
        RecordStore rs = RecordStore.openRecordStore("BlueLinkReg", false);
        assertTrue(rs.getVersion() > version);
        byte registered = (byte) (MainCanvas.registryMangment.Registerd ? 1 : 0);
        byte[] record = rs.getRecord(1);
        assertEquals(2, record.length);
        assertEquals(registered, record[0]);
        rs.closeRecordStore();
    }
}
