package BlueLink.KeyboardInput;

import static BlueLink.KeyboardInput.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.SearchHandeling.SearchResaultItm;
import BlueLink.ThemeB.Rectangle;
import BlueLink.ThemeB.ScreanSpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** Words typed on the on-screen keyboard into the search page's box; each test ends there. */
public class SearchTest {
    static short page;

    @BeforeClass
    public static void openSearchPage() throws Exception {
        App.start();
        // openPageOf returns the search item. Its parent is the page the tests come back to.
        page = MenuItmManager.getParrentId(openPageOf(16));
        // Waits for the first paint; until then the box's rectangle is not placed.
        until(SearchTest::shown);
    }

    @Test
    public void typedWordListsTheMenuThatHoldsItAndATapOpensIt() throws Exception {
        type("\u0646\u0642\u0634\u0647"); // ends the Map link's name, begins a file's
        SearchResaultItm link = find(1, 3);
        // The same word must also give a file result.
        find(4, -1);
        select(link);
        assertNull(MainCanvas.onScreenKeyBoard);
        assertEquals(link.Id, MainCanvas.CurrentMenu.Id);
        press(-7);
        // Back on the search page the same results are listed again.
        until(() -> shown() && find(1, 3).Id == link.Id);
    }

    @Test
    public void aTapBesideTheLastKeysGivesNoKeyAndOnATallerScreenTheLastRowFits() throws Exception {
        type("");
        OnScreenKeyBoard k = MainCanvas.onScreenKeyBoard;
        // top is the y of the text line above the keys. row is the first row after the last key's
        // row; the +1 skips the text line.
        int top = MainCanvas.screanSpec.ScreenHeight - k.hgt - k.keysize, row = k.keycount / (k.xcount + 1) + 1;
        char[] got = new char[2];
        App.onEventThread(() -> {
            // The leftmost cell of that row holds no key.
            got[0] = k.GetKeyAtPoint(k.xofs + k.keysize / 2, top + k.keysize / 2 + k.keysize * row); // leftmost cell
            ScreanSpec s = MainCanvas.screanSpec;
            short w = s.ScreenWidth, h = s.ScreenHeight;
            // Changed and restored on the event thread, so no paint runs with the taller screen.
            s.ScreenWidth = 240;
            s.ScreenHeight = 360; // 27-pixel keys in 8 columns: 49, the last index, is a multiple of 7
            try {
                OnScreenKeyBoard t = new OnScreenKeyBoard();
                // 359 is the last pixel row of a 360-high screen.
                got[1] = t.GetKeyAtPoint(t.wth - t.xofs - t.keysize * (t.keycount % (t.xcount + 1)) - t.keysize / 2, 359);
            } finally {
                s.ScreenWidth = w;
                s.ScreenHeight = h;
            }
        });
        // '\n' is what GetKeyAtPoint gives where there is no key.
        assertEquals('\n', got[0]);
        assertEquals("", k.text);
        assertEquals('_', got[1]); // the last key, in the screen's bottom row
    }

    @Test
    public void aTextResultShowsItsLineAndOpensItsPageAFileResultToggles() throws Exception {
        type("\u0635\u0641\u062d"); // in the second line of a page's text
        SearchResaultItm text = find(2, -1);
        assertEquals((byte) 0xFF, MenuItmManager.getTextPart((short) text.Id)[text.Pos - 1]);
        select(text);
        assertEquals(MenuItmManager.getParrentId(text.Id), MainCanvas.CurrentMenu.Id);
        // Back to the search page, then wait for its first paint again.
        press(-4);
        until(SearchTest::shown);
        type("\u0622\u0647\u0646\u06af"); // a file's name
        SearchResaultItm file = find(4, -1);
        boolean was = MainCanvas.filetable.fileitems[file.Id].IsSelected;
        select(file);
        // A file result toggles the file's selection and keeps the search page open.
        assertEquals(!was, MainCanvas.filetable.fileitems[file.Id].IsSelected);
        assertEquals(page, MainCanvas.CurrentMenu.Id);
    }

    @Test
    public void typedLettersMatchTheStoredFormsAndSpellings() throws Exception {
        type("\u0646\u0638\u0631\u0633\u0646\u062c\u064a"); // stored with U+06CC
        find(1, 12);
        type("\u06a9\u062a\u0627\u0628"); // its last letter is stored in another form
        find(1, 4);
    }

    static boolean shown() { // the page's first paint has put the box above the frame
        return MainCanvas.CurrentMenu.Id == page && MainCanvas.screanSpec.FrameTop
                == MainCanvas.searchHandeler.Searchmnu.textBox.rect.y + MainCanvas.ItmHeight * 5 / 4;
    }

    /** Taps the box (open the keyboard), then ~ (delete) while it holds text, then the word's keys. */
    static void type(String word) throws Exception {
        Rectangle box = MainCanvas.searchHandeler.Searchmnu.textBox.rect;
        // Tapped at most twice, until the keyboard is open.
        for (int i = 0; i < 2 && MainCanvas.onScreenKeyBoard == null; i++) {
            tap(box.x + box.w / 2, box.y + box.h / 2);
        }
        for (String t; (t = MainCanvas.keyboardHandeler.keyboardInput.currentString) != null && !t.isEmpty(); ) {
            key('~');
        }
        for (char c : word.toCharArray()) {
            key(c);
        }
        assertEquals(word, MainCanvas.keyboardHandeler.textBox.text);
    }

    static void key(char c) throws Exception { // ^ and ~ sit at the ends of the text line
        OnScreenKeyBoard k = MainCanvas.onScreenKeyBoard;
        int top = MainCanvas.screanSpec.ScreenHeight - k.hgt - k.keysize, i = new String(k.keys).indexOf(c);
        // Keys run right to left, xcount + 1 per row. With 8 per row, index 9 is one cell left of
        // the rightmost, 9 / 8 + 1 = 2 rows below the text line. ^ and ~ are not in keys and sit
        // on the text line at its two ends.
        int x = i < 0 ? (c == '^' ? 2 : k.wth - 2) : k.wth - k.xofs - k.keysize * (i % (k.xcount + 1)) - k.keysize / 2;
        tap(x, top + k.keysize / 2 + (i < 0 ? 0 : k.keysize * (i / (k.xcount + 1) + 1)));
    }

    static SearchResaultItm find(int type, int menuType) { // a result of that type (for a menu of that type)
        for (short i = 0; ; i++) {
            SearchResaultItm it = MainCanvas.searchHandeler.searchResultItms.GetItmbyIndex(i);
            if (it.Type == type && (menuType < 0 || MenuItmManager.getType(it.Id) == menuType)) {
                return it;
            }
        }
    }

    static void select(SearchResaultItm it) throws Exception {
        if (MainCanvas.onScreenKeyBoard != null) {
            // ^ closes the keyboard. The settle then lets the page repaint before the row's
            // rectangle is read.
            key('^');
        }
        settle();
        // Control 0 comes before the results, so result Index is control Index + 1.
        Rectangle r = MainCanvas.ControlMangment.GetControl(it.Index + 1).rect;
        tap(r.x + r.w / 2, r.y + r.h / 2);
    }
}
