package BlueLink.MenuClasses;

import static org.junit.Assert.*;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;
import BlueLink.Goodspkg.GoodItm;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.StringTools.BinStringHandeling;
import BlueLink.TablePkg.RowV;
import BlueLink.TablePkg.TableV;
import BlueLink.ThemeB.ScreanSpec;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table, photo album, goods and basket, from the main menu. Keys and touches go in on the
 * event thread, as a phone delivers them; the app paints into an off-screen image.
 */
public class TableAlbumGoodsTest {
    /**
     * The shipped album pictures' colours.
     */
    static final int RED = 0xD03030, GREEN = 0x30A040, BLUE = 0x3050D0;
    static MainCanvas canvas;
    static Image screen;

    @BeforeClass
    public static void start() throws Exception {
        canvas = App.start();
        // Frame.graphic is null until the first paint.
        while (MainCanvas.Frame.graphic == null) { // set as the first paint ends
            Thread.sleep(20);
        }
        screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // Both graphics are pointed at the image, so every paint lands where paint() reads it. ""
        // names no method, so only the step runs.
        run(() -> MainCanvas.ScreenGraphic = MainCanvas.Frame.graphic = screen.getGraphics(), "");
    }

    @Test
    public void tableShowsTheDataRightToLeftAndScrollsByRows() throws Exception {
        open(App.itemOfType(30));
        TableMenu t = (TableMenu) MainCanvas.CurrentMenu;
        RowV[] rows = t.tbl.getRows();
        assertEquals(11, rows.length);
        assertArrayEquals(new BinStringHandeling().StringToBinNw1("Dates \u062e\u0631\u0645\u0627"),
                rows[10].getCells()[0].getCell());
        // Five pixels in: the first line of the table.
        int top = MainCanvas.screanSpec.FrameTop + 5, h = MainCanvas.ItmHeight;
        int[] px = paint();
        // Ink of the leftmost column in the first line, kept to compare after scrolling.
        int qty = ink(px, t, 0, top);
        // a row is as tall as its tallest cell: the header's first cell wraps here, "Qty" does not
        assertTrue(ink(px, t, 2, top + h) > 0);
        // "Qty" did not wrap, so its column is blank in the second line.
        assertEquals(0, ink(px, t, 0, top + h));
        // -2 scrolls down one row.
        key(-2);
        px = paint();
        // on top now "Tea | 12000 | 3": the first cell on the right, the lone "3" on the left
        assertTrue(ink(px, t, 0, top) < qty);
        assertTrue(ink(px, t, 0, top) < ink(px, t, 2, top));
    }

    @Test
    public void cellsEndingInASpaceAreLaidOutAndDrawnAsBefore() throws Exception {
        open(App.itemOfType(30));
        TableMenu t = (TableMenu) MainCanvas.CurrentMenu;
        int top = MainCanvas.screanSpec.FrameTop + 5, ink = ink(paint(), t, 0, top);
        java.io.ByteArrayOutputStream spaced = new java.io.ByteArrayOutputStream();
        for (byte b : MenuItmManager.getTextPart(t.Id)) {
            // A space code is written before each -2, so every cell ends in a space.
            if (b == -2) { // each cell's end
                spaced.write(MainCanvas.mstring.SpaceCode);
            }
            spaced.write(b);
        }
        t.tbl = new TableV(spaced.toByteArray());
        // The same ink means the trailing spaces change nothing drawn.
        assertEquals(ink, ink(paint(), t, 0, top));
    }

    @Test
    public void aTableWithoutRowsOpensEmpty() throws Exception {
        short id = App.itemOfType(30);
        int at = MenuItmManager.getTextPartAddress(id);
        byte[] d = MenuItmManager.DataArray, was = {d[at], d[at + 1]};
        // Restored in finally, so the other tests open the full table.
        d[at] = d[at + 1] = 0; // the text part's length
        try {
            open(id);
            assertEquals(id, MainCanvas.CurrentMenu.Id);
            // No rows give a page of height 0.
            assertEquals(0, MainCanvas.CurrentMenu.Height);
        } finally {
            d[at] = was[0];
            d[at + 1] = was[1];
        }
    }

    @Test
    public void albumStepsToTheNextPictureAndItsCaptionAndSwipesWrap() throws Exception {
        PhotoAlbumMenu a = albumPage();
        short pageId = MainCanvas.CurrentMenu.Id;
        // The first picture is red; right steps to green.
        assertEquals(RED, shown(a));
        key(-4); // right
        assertEquals(GREEN, shown(a));
        // Fire opens the type-5 item on its own page.
        key(-5); // fire: full frame
        a = (PhotoAlbumMenu) MainCanvas.CurrentMenu;
        assertEquals(App.itemOfType(5), a.Id);
        int[] red = paint();
        key(-4);
        assertEquals(GREEN, shown(a));
        // another white caption on the picture's top
        int[] green = paint();
        int changed = 0, w = canvas.getWidth();
        // Rows 12 to 31 below the picture's top: count the pixels whose whiteness differs between
        // the two captions.
        for (int i = (a.ImageFrameTop + 12) * w; i < (a.ImageFrameTop + 32) * w; i++) {
            changed += (red[i] == 0xFFFFFF) != (green[i] == 0xFFFFFF) ? 1 : 0;
        }
        assertTrue(changed > 20);
        int y = MainCanvas.screanSpec.FrameTop + 60;
        // From x 150 to 50.
        touch(150, 50, y); // swipe to the left: the previous
        assertEquals(RED, shown(a));
        // The swipe wraps from the first picture to the last, blue.
        touch(150, 50, y); // and from the first the last
        assertEquals(BLUE, shown(a));
        key(-7);
        assertEquals(pageId, MainCanvas.CurrentMenu.Id);
    }

    @Test
    public void picturesAreScaledToTheirFrameWithTheMarkerOnThem() throws Exception {
        PhotoAlbumMenu a = albumPage();
        int[] px = paint();
        // Index of the pixel at three quarters of the frame's height, on its left edge.
        int w = canvas.getWidth(), row = (a.ImageFrameTop + a.ImageFrameHeight * 3 / 4) * w + a.ImageFrameLeft;
        // 4 / 3 is 160 / 120.
        assertEquals(a.ImageFrameHeight * 4 / 3, a.ImageFrameWidth); // auto size keeps 160 x 120's aspect
        // 160 x 120 scaled to the frame's width: black border on its first pixel, page past its last
        assertEquals(0, px[row]);
        assertEquals(RED, px[row + a.ImageFrameWidth - 2]);
        assertEquals(0xFFFFFF, px[row + a.ImageFrameWidth]);
        // the marker's red cross, arms of 10 pixels, on 40, 30 of the picture, scaled with it
        int marker = row + (30 * a.ImageFrameHeight / 120 - a.ImageFrameHeight * 3 / 4) * w + 40 * a.ImageFrameWidth / 160;
        // 8 pixels left and 8 below fall on the 10-pixel arms.
        assertEquals(0xFF0000, px[marker - 8]);
        assertEquals(0xFF0000, px[marker + 8 * w]);
    }

    @Test
    public void givenSizesOnALargerScreenKeepTheAspectAndTheRightEdge() throws Exception {
        short id = App.itemOfType(5);
        int at = MenuItmManager.getTextPartAddress(id) + 2; // align, width, height
        byte[] d = MenuItmManager.DataArray;
        PhotoAlbumMenu[] a = new PhotoAlbumMenu[2];
        App.onEventThread(() -> {
            ScreanSpec s = MainCanvas.screanSpec;
            short sw = s.ScreenWidth, sh = s.ScreenHeight;
            s.ScreenWidth = 480;
            s.ScreenHeight = 640; // pictures zoomed by 200 %: 320 x 240, wider than the frame
            // Width and height bytes set to 1 for both pictures.
            d[at + 1] = d[at + 3] = 1;
            try {
                for (int i = 0; i < 2; i++) {
                    d[at] = (byte) (2 * i); // right, left
                    a[i] = new PhotoAlbumMenu(id, MainCanvas.Frame, 0);
                }
            } finally {
                s.ScreenWidth = sw;
                s.ScreenHeight = sh;
                // Put back as align 1 and both sizes 0.
                d[at] = 1;
                d[at + 1] = d[at + 3] = 0;
            }
        });
        // Aligned right, the picture ends at the frame's right edge.
        assertEquals(MainCanvas.screanSpec.FrameWidth, a[0].ImageFrameLeft + a[0].ImageFrameWidth);
        assertEquals(a[1].ImageFrameWidth * 3 / 4, a[1].ImageFrameHeight);
    }

    @Test
    public void theBasketListsTheTwoSelectedGoods() throws Exception {
        open(App.itemOfType(33));
        // The empty basket has no control to focus.
        assertNull(MainCanvas.ControlMangment.GetActiveControl()); // empty
        open(App.itemOfType(32));
        key(-5); // fire on the first good
        touch(60, 60, MainCanvas.ControlMangment.GetControl(2).rect.y + 10); // tap the third
        open(App.itemOfType(33));
        // Ids of the first and third goods, in order.
        assertEquals(101, MainCanvas.ControlMangment.GetControl(0).Id);
        assertEquals(103, MainCanvas.ControlMangment.GetControl(1).Id);
        assertNull(MainCanvas.ControlMangment.GetControl(2));
        // the second row's ticked box (on.png, 16 x 16) whole, centred in the 30 pixels on the right
        BaseMenuItm basket = MainCanvas.CurrentMenu;
        int h = MainCanvas.ItmHeight, y = MainCanvas.screanSpec.FrameTop + h + h / 2 - 8;
        // 256 = 16 x 16, every pixel of on.png. The 30-pixel column starts 30 from the right; (30
        // - 16) / 2 = 7 in gives 23.
        assertEquals(256, count(paint(), 0x20A040, basket.frame.Left + basket.frame.Width - 23, y, 16, 16));
    }

    @Test
    public void goodIdsOfTwoThreeAndFourBytesAreReadLittleEndian() {
        int[] ids = {0x0102, 0x010203, 0x01020304};
        for (int w = 2; w <= 4; w++) {
            // id, price, name "N", barcode "BC", no description
            byte[] rec = new byte[w + 13];
            for (int i = 0; i < w; i++) {
                // Lowest byte first: 0x0102 is stored as 02 01.
                rec[i] = (byte) (ids[w - 2] >> 8 * i);
            }
            System.arraycopy(new byte[]{1, 0, 0, 0, 1, 0, 'N', 2, 0, 'B', 'C'}, 0, rec, w, 11);
            GoodItm g = new GoodItm();
            // The return value is the whole record's length.
            assertEquals(rec.length, g.GenrateGoodItem(rec, w, 0));
            assertEquals(ids[w - 2], g.GoodID);
            assertArrayEquals(new byte[]{'N'}, g.GoodName);
        }
    }

    /** Runs step, then the canvas's method, on the event thread. */
    static void run(Runnable step, String method, Object... args) throws Exception {
        App.onEventThread(() -> {
            step.run();
            // Reflection reaches the canvas's handlers by name, as the host calls them.
            for (Method m : MainCanvas.class.getDeclaredMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    try {
                        m.invoke(canvas, args);
                    } catch (Exception e) {
                        // Rethrown unchecked so the failure comes out of the event-thread call.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    static void key(int code) throws Exception {
        // The press is a direct call; the release goes through reflection.
        run(() -> canvas.keyPressed(code), "keyReleased", code);
    }

    /** A finger down at x0, y, moved to x1 and lifted. */
    static void touch(int x0, int x1, int y) throws Exception {
        run(() -> { }, "pointerPressed", x0, y);
        run(() -> { }, "pointerDragged", x1, y);
        run(() -> { }, "pointerReleased", x1, y);
    }

    /** From the main menu, focuses the row of item id and fires it. */
    static void open(int id) throws Exception {
        while (MainCanvas.CurrentMenu.Id != 0) {
            key(-7);
        }
        // Up to the first row, so the search down starts at the top.
        while (MainCanvas.CurrentMenu.SelectedControlIndex > 0) {
            key(-1);
        }
        while (MainCanvas.ControlMangment.GetActiveControl().Id != id) {
            key(-2);
        }
        key(-5);
    }

    static PhotoAlbumMenu albumPage() throws Exception {
        open(MenuItmManager.getParrentId(App.itemOfType(5)));
        // The album is the first item on its page.
        return (PhotoAlbumMenu) ((XmlMenu) MainCanvas.CurrentMenu).XmlMenuItms[0];
    }

    /** Paints the screen; its pixels 0xRRGGBB, row by row. */
    static int[] paint() throws Exception {
        // NeedPaintAll makes the paint redraw the whole screen.
        run(() -> MainCanvas.NeedPaintAll = true, "paint", MainCanvas.ScreenGraphic);
        int w = screen.getWidth(), px[] = new int[w * screen.getHeight()];
        screen.getRGB(px, 0, w, 0, 0, w, screen.getHeight());
        // The alpha byte is dropped, leaving 0xRRGGBB.
        return java.util.Arrays.stream(px).map(p -> p & 0xFFFFFF).toArray();
    }

    /** The colour shown at three quarters of the picture's frame. */
    static int shown(PhotoAlbumMenu a) throws Exception {
        return paint()[(a.ImageFrameTop + a.ImageFrameHeight * 3 / 4) * canvas.getWidth()
                + a.ImageFrameLeft + a.ImageFrameWidth * 3 / 4];
    }

    /** Pixels of colour rgb (-1: all but white ones) in the rectangle x, y, w, h. */
    static int count(int[] px, int rgb, int x, int y, int w, int h) {
        int n = 0;
        for (int i = 0; i < w * h; i++) {
            int p = px[(y + i / w) * canvas.getWidth() + x + i % w];
            n += (rgb == -1 ? p != 0xFFFFFF : p == rgb) ? 1 : 0;
        }
        return n;
    }

    /** Ink in table column c (0 = leftmost), one line high from y. */
    static int ink(int[] px, TableMenu t, int c, int y) {
        // Three columns share the frame width less 20, from 10 in. A frame 230 wide gives 70 per
        // column, 65 of them counted.
        int w = (t.frame.Width - 20) / 3;
        return count(px, -1, t.frame.Left + 10 + c * w, y, w - 5, MainCanvas.ItmHeight);
    }
}
