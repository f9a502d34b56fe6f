package InterfaceClasses;

import static org.junit.Assert.assertEquals;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The file request with no BlueLink device on the emulated radio: both ways end on the failure page. */
public class BluetoothNoDeviceTest {
    @BeforeClass
    public static void start() throws Exception {
        // The emulated radio is set up before the app starts, along with the property below.
        BluetoothRequestTest.emulatedRadio();
        // a one-second inquiry instead of eleven
        File config = File.createTempFile("bluecove", ".properties");
        // The file lasts only as long as this JVM.
        config.deleteOnExit();
        Files.writeString(config.toPath(), "deviceInquiryDuration=1\n");
        // Set before App.start, so the emulator reads it when the stack comes up.
        System.setProperty("bluecove.emulator.properties", config.getPath());
        App.start();
    }

    /** How many times the status log holds the line as the menu writes it. */
    static int lines(BluetoothMenu menu, String line) {
        byte[] log = menu.statusLog;
        // Encoded as the menu writes it, so the bytes match the log's.
        byte[] b = MainCanvas.binStrhandeler.StringToBinNw1(line);
        int n = 0;
        // Counts overlapping matches too. An empty line would count log.length + 1.
        for (int i = 0; i + b.length <= log.length; i++) {
            int j = 0;
            while (j < b.length && log[i + j] == b[j]) {
                j++;
            }
            n += j == b.length ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fixedAddressTriesTheSevenChannelsAndLogsTheConnectError() throws Exception {
        BluetoothRequestTest.open(6);
        BluetoothMenu menu = BluetoothRequestTest.awaitResult(2, 60000);
        // One connect error per channel tried, all seven of them.
        assertEquals(7, lines(menu, "No such device 000B0E000001"));
    }

    @Test
    public void discoveryRunsTheInquiryAndFindsNoBlueLinkDevice() throws Exception {
        BluetoothRequestTest.open(6);
        // as /ma.b with a 13th character '1'; the worker reads it a second after the first paint
        ((BluetoothMenu) MainCanvas.CurrentMenu).btvr = '1';
        BluetoothMenu menu = BluetoothRequestTest.awaitResult(2, 60000);
        // The no-device message appears exactly once, after the single inquiry.
        assertEquals(1, lines(menu, "\n\u0647\u064a\u0686 \u0628\u0644\u0648\u062a\u0648\u062b\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f."));
    }
}
