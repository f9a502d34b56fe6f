/*
 * Checks SMS and feedback on an app started with the MIDlet's descriptor, using SmsTest's helpers
 * and its outbox folder. Each message the app sends is read back whole from that folder's outbox
 * file and compared.
 */
package BlueLink.Forms;

import static BlueLink.Forms.SmsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BlueLink.App;
import BlueLink.MenuClasses.SmsMenu;
import BlueLink.RadioButtonHandeling.RadioButtonColloction;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The rules SMS and feedback rest on: headers, Exit, radio groups, the answer lines, failed sends. */
public class SmsRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // The SMS folder is set before the app starts, so it is in place before any send.
        newBox();
        // as README's start command: with the MIDlet's descriptor, which names it
        Headless.main(new String[]{"--propertiesjad", "src/main/jad/BlueLink.jad", "--usesystemclassloader", "BlueLink.BLk"});
        // The app was launched on the line above, so this only waits for the main menu.
        canvas = App.await();
    }

    @Test
    public void eachSmsTypeHasItsHeaderAndExitSendsNothing() throws Exception {
        // Type 0 has the plain header; types 5 and 6 have their head followed by a dash.
        String[] heads = {"BlueLink", head(5) + "-", head(6) + "-"}; // 3: SmsTest
        int[] types = {0, 5, 6};
        for (int i = 0; i < 3; i++) {
            // Picks the first SMS item, type 21, whose text part starts with the SMS type.
            short id = App.itemOfType(21, types[i]);
            open(id);
            assertEquals(heads[i], MainCanvas.SmsForm.Headerstring);
            // Exit leaves to the item's failure page.
            command(false);
            assertEquals(new SmsMenu(id).FailedId, MainCanvas.CurrentMenu.Id);
        }
        // After all three Exits the outbox is still empty.
        assertEquals("", sent());
    }

    @Test
    public void radioGroupsKeepOneAnswerEachAndTheLinesTellThem() throws Exception {
        open(App.itemOfType(12));
        // Controls 0 and 2 belong to the first and second questions' radio groups.
        int q1 = MainCanvas.ControlMangment.GetControl(0).ColloctionId;
        int q2 = MainCanvas.ControlMangment.GetControl(2).ColloctionId;
        RadioButtonColloction group = MainCanvas.radioButtonHandeler.GetItmbyId((short) q2);
        assertEquals(3, group.RadioButtonItms.length);
        focus(c -> c.ColloctionId == q2 && c.Id == 2);
        // Picking answer 2 and then answer 1 in group two leaves only answer 1 selected, while
        // group one keeps answer 0.
        key(-5);
        focus(c -> c.ColloctionId == q2 && c.Id == 1);
        key(-5);
        assertEquals(1, group.SelectedId);
        assertEquals(0, MainCanvas.radioButtonHandeler.GetItmbyId((short) q1).SelectedId);
        // Checked and unchecked answers draw different images.
        assertTrue(group.GetCheckImage((short) 1) != group.GetCheckImage((short) 2));
        fire(App.itemOfType(21, 9));
        // The message holds the machine code, the feedback number 12, and one line for each
        // question with its chosen answer.
        assertEquals("To: sms://09001234567:50000\n" + MainCanvas.MachinCode
                + "\n12\n\u0633\u0648\u0627\u06440:0\n\u0633\u0648\u0627\u06441:1\n\n--\n", sent());
    }

    @Test
    public void theFocusedFirstAnswerShowsItsText() throws Exception {
        open(App.itemOfType(12));
        focus(c -> c.Id == 0);
        Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
        int[] px = new int[img.getWidth() * img.getHeight()];
        // ScreenGraphic is swapped for the off-screen image during paintFocused and restored
        // afterwards, so only the focused control is drawn into img.
        ui(() -> {
            Graphics screen = MainCanvas.ScreenGraphic;
            MainCanvas.ScreenGraphic = img.getGraphics();
            MainCanvas.ControlMangment.paintFocused();
            MainCanvas.ScreenGraphic = screen;
        });
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        // More than 20 reddish pixels mean the focused answer's text was painted.
        int text = 0;
        for (int p : px) {
            text += (p >> 16 & 0xFF) - (p >> 8 & 0xFF) > 40 ? 1 : 0; // the focus colour, red
        }
        assertTrue(text > 20);
    }

    @Test
    public void aSendThatFailsOpensTheFailurePage() throws Exception {
        // With a plain file in place of the SMS folder, writing the outbox fails, so each send
        // fails.
        File notAFolder = File.createTempFile("sms", "");
        System.setProperty("bluelink.sms", notAFolder.getPath());
        try {
            short order = App.itemOfType(21, 3), shortForm = App.itemOfType(21, 10);
            open(order);
            command(true);
            assertEquals(new SmsMenu(order).FailedId, MainCanvas.CurrentMenu.Id);
            open(App.itemOfType(12));
            fire(shortForm);
            assertEquals(new SmsMenu(shortForm).FailedId, MainCanvas.CurrentMenu.Id);
        } finally {
            // Restores the class's folder for the other tests.
            System.setProperty("bluelink.sms", box.getPath());
        }
    }
}
