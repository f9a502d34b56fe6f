package InterfaceClasses;

import static org.junit.Assert.assertEquals;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;

import com.intel.bluetooth.BlueCoveImpl;

import device.BlueLinkDevice;

import java.util.Arrays;

import javax.bluetooth.LocalDevice;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import org.junit.Test;

/** Library, basket and the file request to the BlueLink device on the emulated radio. */
public class BluetoothRequestTest {

    /** The emulated radio inside this JVM (no RMI). */
    static void emulatedRadio() {
        // The properties must be set before BlueCove first picks a stack in this JVM. Port 0 keeps
        // the emulator from using a fixed RMI registry port.
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryPort", "0");
    }

    /** Sends a key release (or a tap at x, y) through MicroEmulator's event queue and waits for it. */
    static void input(int... key) throws Exception {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        if (key.length == 1) {
            access.keyReleased(key[0]);
        } else {
            access.pointerPressed(key[0], key[1]);
            access.pointerReleased(key[0], key[1]);
        }
        App.onEventThread(() -> { });
    }

    /** Back to the main menu, down to the row of the item of that type, fire. */
    static void open(int type) throws Exception {
        if (MainCanvas.CurrentMenu.Id != 0) {
            input(-7);
        }
        int id = App.itemOfType(type);
        // The Down loop below reads GetActiveControl().Id and would throw on null, so it waits
        // until a control is active.
        while (MainCanvas.ControlMangment.GetActiveControl() == null) {
            Thread.sleep(50);
        }
        // This loop never ends if Down never reaches a control with this id.
        while (MainCanvas.ControlMangment.GetActiveControl().Id != id) {
            input(-2);
        }
        input(-5);
        assertEquals(id, MainCanvas.CurrentMenu.Id);
    }

    /** Waits for the Bluetooth item to open its success (0) or failure (2) page. */
    static BluetoothMenu awaitResult(int which, long millis) throws Exception {
        BluetoothMenu menu = (BluetoothMenu) MainCanvas.CurrentMenu;
        byte[] ids = MenuItmManager.getTextPart(menu.Id);
        long end = System.currentTimeMillis() + millis;
        while (MainCanvas.CurrentMenu == menu && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The item's text holds little-endian 16-bit ids: success at bytes 0-1 and failure at 2-3.
        // For example, bytes 0x05 0x01 give id 261.
        assertEquals((ids[which] & 0xFF) | (ids[which + 1] & 0xFF) << 8, MainCanvas.CurrentMenu.Id);
        return menu;
    }

    @Test
    public void selectedFilesAreListedAndRequestedFromTheDevice() throws Exception {
        emulatedRadio();
        new Thread(() -> {
            try {
                // the device gets a stack of its own; the app's threads share this thread's
                BlueCoveImpl.useThreadLocalBluetoothStack();
                BlueLinkDevice.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // The app is started only after the device has opened its service.
        while (!BlueLinkDevice.ready) {
            Thread.sleep(50);
        }
        BlueCoveImpl.setConfigProperty("bluecove.stack", "emulator"); // gives this thread a stack
        LocalDevice.getLocalDevice();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        App.start();

        open(4);
        input(-5);
        // Fire picks the first file. The tap lands half a row into the third row, so files 0 and 2
        // are chosen.
        input(100, MainCanvas.screanSpec.FrameTop + 2 * MainCanvas.ItmHeight + MainCanvas.ItmHeight / 2);
        assertEquals("[0, 2]", Arrays.toString(MainCanvas.filetable.GetSelectedFilesID()));

        open(9);
        int[] rows = new int[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = MainCanvas.ControlMangment.GetActiveControl().Id;
            input(-2);
        }
        // two rows: Down stays on the last
        assertEquals("[0, 2, 2]", Arrays.toString(rows));

        open(6);
        awaitResult(0, 60000);
        // The device gets one request, holding the English names of files 0 and 2, each ended by a
        // newline.
        assertEquals(Arrays.asList("guide.pdf\nsong.mp3\n"), BlueLinkDevice.received);
    }
}
