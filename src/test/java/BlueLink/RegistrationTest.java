package BlueLink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.ReadWriteRMS;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Registration is saved in RMS record 1 at exit and read by the next start, a new process,
 * which no longer prompts. MicroEmulator keeps the record store in files, as its phone window
 * does, under a home folder of its own in target/.
 */
public class RegistrationTest {

    static MainCanvas start(File home) throws Exception {
        // MicroEmulator's record-store files go under this home.
        System.setProperty("user.home", home.getPath());
        // "--rms file" keeps the store on disk, so the second process can read it.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "BlueLink.BLk"});
        return App.await();
    }

    @Test
    public void registrationOutlivesARestart() throws Exception {
        // A fresh home, so no earlier registration exists and the first start is unregistered.
        File home = Files.createTempDirectory(Path.of("target"), "home").toFile();
        MainCanvas canvas = start(home);
        assertFalse(MainCanvas.registryMangment.Registerd);
        // The SMS is written to an "outbox" file in this folder instead of being sent.
        System.setProperty("bluelink.sms", home.getPath());
        PopupsTest.open(canvas, 21); // Register, the main menu's last SMS row: SmsType 2
        String sent = new String(Files.readAllBytes(new File(home, "outbox").toPath()), "UTF-8");
        assertEquals("To: sms://09001234567:50000\n2;" + MainCanvas.MachinCode + ";" + MainCanvas.DepId
                + "*-t1-t2-t3\n--\n", sent);
        assertTrue(MainCanvas.registryMangment.Registerd);
        // Back up to five times to reach menu 0, where the Exit row is.
        for (int n = 0; n < 5 && MainCanvas.CurrentMenu.Id != 0; n++) {
            canvas.keyReleased(-7);
        }
        PopupsTest.open(canvas, 7); // Exit
        // Byte 0 is the registered flag, as ResumeExitTest also checks.
        assertArrayEquals(new byte[]{1, 0}, new ReadWriteRMS().readRecord(1));
        // A second JVM with the same classpath runs main below on the same home. Its output is
        // merged into one stream so it can serve as the assertion message.
        Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), RegistrationTest.class.getName(), home.getPath())
                .redirectErrorStream(true).start();
        String out = new String(next.getInputStream().readAllBytes());
        assertEquals(out, 0, next.waitFor());
    }

    /** The next start: registered, and nothing opens at the first prompt time. */
    public static void main(String[] args) throws Exception {
        // Stays 1 unless every check passes. The finally exits even on an exception, so waitFor
        // always returns.
        int status = 1;
        try {
            start(new File(args[0]));
            boolean registered = MainCanvas.registryMangment.Registerd;
            // Three seconds before the first prompt at 150 s. Then wait until that time has passed
            // and check that no menu opened.
            PopupsTest.setClock(147);
            PopupsTest.within(8000, () -> MainCanvas.TimerSeconds > 150);
            status = registered && MainCanvas.CurrentMenu.Id == 0 ? 0 : 1;
        } finally {
            System.exit(status);
        }
    }
}
