/*
 * Drives SMS sending, feedback and receiving in the running app, then checks the outbox file the
 * app writes into a temporary folder named by the bluelink.sms property. SmsRulesTest uses these
 * static helpers too. open goes back to the main menu and fires an item's row. focus and key move
 * the focus and press keys on the event thread. command triggers the text box's Send or Exit, and
 * sent reads the outbox and deletes it.
 */
package BlueLink.Forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BlueLink.App;
import BlueLink.MenuClasses.SmsMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.SelectableControls.SelectableControl;
import BlueLink.SelectableControls.SelectableControlsManging;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** SMS (write and send, receive) and feedback, driven as MicroEmulator drives the app. */
public class SmsTest {
    static MainCanvas canvas;
    /**
     * The folder the app uses for its outbox and inbox; newBox replaces it.
     */
    static File box;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
    }

    /** Sent messages go to a fresh folder. */
    static void newBox() throws Exception {
        box = Files.createTempDirectory("sms").toFile();
        System.setProperty("bluelink.sms", box.getPath());
    }

    /** Runs r on MicroEmulator's event thread, then lets the run loop's repaint be served. */
    static void ui(Runnable r) throws Exception {
        serially(r);
        // The pause gives the run loop time to queue its repaint, so the second empty task runs
        // after that paint.
        Thread.sleep(250);
        serially(() -> { });
    }

    static void serially(Runnable r) throws Exception {
        App.onEventThread(r);
    }

    static void key(int code) throws Exception {
        ui(() -> canvas.keyPressed(code));
        ui(() -> canvas.keyReleased(code));
    }

    /** Moves the focus with up/down to the first control that matches. */
    static void focus(Predicate<SelectableControl> p) throws Exception {
        SelectableControlsManging m = MainCanvas.ControlMangment;
        for (int n = 0; n < 40 && !p.test(m.GetActiveControl()); n++) {
            // t is the index of the first matching control. Focus moves down if t is below the
            // selection and up otherwise, one step per round, for at most 40 rounds.
            int t = 0;
            while (!p.test(m.GetControl(t))) {
                t++;
            }
            key(t > MainCanvas.CurrentMenu.SelectedControlIndex ? -2 : -1);
        }
        assertTrue(p.test(m.GetActiveControl()));
    }

    /** Back to the main menu, then opens the row of id (of an SMS item: its menu, then its row). */
    static void open(short id) throws Exception {
        for (int n = 0; n < 5 && MainCanvas.CurrentMenu.Id != 0; n++) {
            key(-7);
        }
        // An SMS item, type 21, sits on its parent menu, so that menu is opened first.
        if (MenuItmManager.getType(id) == 21) {
            fire(MenuItmManager.getParrentId(id));
        }
        fire(id);
    }

    /** Focuses the row of id and fires it. */
    static void fire(int id) throws Exception {
        focus(c -> c.Id == id);
        key(-5);
    }

    static void command(boolean send) throws Exception {
        SmsTextBoxForm form = MainCanvas.SmsForm;
        Command c = send ? form.okCommand : form.exitCommand;
        // The command is sent through the display, as if picked on the device, with the text box
        // as its displayable.
        ui(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, form.textBox));
    }

    /** The outbox's text, emptied. */
    static String sent() throws Exception {
        File f = new File(box, "outbox");
        // A missing outbox reads as empty; deleting it makes the next send start a fresh file.
        String s = f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
        f.delete();
        return s;
    }

    static String head(int type) {
        // For type 3 this gives "3;", the machine code, ";", the department id and "*".
        return type + ";" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*";
    }

    @Test
    public void sendWritesHeaderAndTextThenOpensTheSuccessPage() throws Exception {
        newBox();
        short order = App.itemOfType(21, 3);
        open(order);
        // The SMS item shows a text box in place of the canvas.
        assertSame(MainCanvas.SmsForm.textBox, MainCanvas.display.getCurrent());
        MainCanvas.SmsForm.textBox.setString("Hello");
        command(true);
        // The outbox records the recipient line, the message, and a closing "--" line; after a
        // send, the success page opens.
        assertEquals("To: sms://09001234567:50000\n" + head(3) + "45-Hello\n--\n", sent());
        assertEquals(new SmsMenu(order).SuccessId, MainCanvas.CurrentMenu.Id);
    }

    @Test
    public void feedbackSendsTheSelectedAnswers() throws Exception {
        newBox();
        open(App.itemOfType(12));
        int q1 = MainCanvas.ControlMangment.GetControl(0).ColloctionId;
        int q2 = MainCanvas.ControlMangment.GetControl(2).ColloctionId;
        // Selects answer 1 in question one and answer 2 in question two.
        focus(c -> c.ColloctionId == q1 && c.Id == 1);
        key(-5);
        focus(c -> c.ColloctionId == q2 && c.Id == 2);
        key(-5);
        short send = App.itemOfType(21, 1);
        fire(send);
        // The head is followed by the feedback number, 12, and then the answers.
        assertEquals("To: sms://09001234567:50000\n" + head(1) + "12-23\n--\n", sent());
        assertEquals(new SmsMenu(send).SuccessId, MainCanvas.CurrentMenu.Id);
        open(App.itemOfType(12));
        fire(App.itemOfType(21, 10)); // short: the answers' ids only
        // The short form holds no head, only the answers' ids.
        assertEquals("To: sms://09001234567:50000\n12\n--\n", sent());
        short fb = App.itemOfType(12);
        // The number's low byte is set to 0x8C, which reads as 140 unsigned, as the expected line
        // below shows.
        int at = MenuItmManager.getTextPartAddress(fb) + 2; // the feedback number's low byte
        MenuItmManager.DataArray[at] = (byte) 0x8C;
        try {
            open(fb);
            fire(send);
        } finally {
            // Restores the shared data for later tests.
            MenuItmManager.DataArray[at] = 12;
        }
        assertEquals("To: sms://09001234567:50000\n" + head(1) + "140-23\n--\n", sent());
    }

    @Test
    public void eachMessageThatArrivesIsReceived() throws Exception {
        newBox();
        File inbox = new File(box, "inbox");
        inbox.mkdirs();
        // The app must take each file dropped in the inbox within five seconds, the second one
        // too, so receiving keeps running after the first message.
        for (String name : new String[] {"1", "2"}) {
            File message = new File(inbox, name);
            Files.write(message.toPath(), "Hi".getBytes("UTF-8"));
            for (int n = 0; n < 50 && message.exists(); n++) {
                Thread.sleep(100);
            }
            assertFalse(name, message.exists());
        }
    }
}
