package BlueLink.KeyboardInput;

import static BlueLink.KeyboardInput.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Multi-tap typing with the raw key codes the bridge passes, into the form page's text box. */
public class KeypadTest {
    static short box;

    @BeforeClass
    public static void openTheFormPage() throws Exception {
        App.start();
        // The page of the first type-31 item. box keeps the id of that item.
        box = openPageOf(31);
    }

    @Before
    public void focusAndEmptyTheBox() throws Exception { // focusing binds it, caret at the end
        // Up first, then down until the box holds the focus.
        press(-1);
        for (int i = 0; i < 10 && MainCanvas.ControlMangment.GetActiveControl().Id != box; i++) {
            press(-2);
        }
        // -8 deletes one character per press. A null string counts as empty too.
        while (in().currentString != null && !in().currentString.isEmpty()) {
            press(-8);
        }
    }

    @Test
    public void repeatedPressesCycleALetterThatCommitsAfterHalfASecond() throws Exception {
        // Key 7 (code 14) once, then key 8 (code 15); its third press comes below.
        press(14, 15, 15);
        // Taken just before the last press, so the half second is measured from it.
        long last = System.currentTimeMillis();
        press(15);
        assertEquals("\u0646\u06af", in().currentString); // key 7's first letter, key 8's third
        // Still cycling: the letter is not committed yet.
        assertFalse(in().goToNextChar);
        char[] key8 = EnumSonyKeyNumChars.KEY_NUM8_CHARS; // the popup's candidates
        for (int i = 0; i < key8.length; i++) {
            assertEquals(MainCanvas.binStrhandeler.StringToBinNw1("" + key8[i])[0], in().CurrentBinChars[i]);
        }
        until(() -> in().goToNextChar);
        // The commit comes no sooner than 500 ms after the last press.
        assertTrue(System.currentTimeMillis() - last >= 500);
        // The text reaches the text box only after the commit.
        until(() -> "\u0646\u06af".equals(MainCanvas.keyboardHandeler.textBox.text));
    }

    @Test
    public void caretDeleteAndWrapping() throws Exception {
        press(14);
        until(() -> in().goToNextChar);
        press(11, 11, 21, 9); // caret left, then a letter between the two
        assertEquals("\u0646\u0628\u0634", in().currentString);
        press(17); // deletes left of the caret
        assertEquals("\u0646\u0634", in().currentString);
        press(-8, 7, 7, 7); // the third press of a two-char key wraps to the first
        assertEquals(" \u0634", in().currentString);
        until(() -> " \u0634".equals(MainCanvas.keyboardHandeler.textBox.text));
    }

    static KeyboardInput in() {
        return MainCanvas.keyboardHandeler.keyboardInput;
    }
}
