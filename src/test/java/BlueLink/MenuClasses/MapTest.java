package BlueLink.MenuClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import BlueLink.App;
import BlueLink.Forms.MainCanvas;
import BlueLink.MapBox.MapLayerItm;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The map item of the shipped content: map 1 (512 x 384), layer 1, zoom 1, start (64, 64). */
public class MapTest {
    /**
     * Tiles are 128 map pixels square.
     */
    static final int WHITE = 0xFFFFFF, GREEN = 0xCDE6C0, BLUE = 0xB8D4E8; // tile (x+y) even: green
    static MainCanvas c;
    static int w, h;

    @BeforeClass
    public static void start() throws Exception {
        c = App.start();
        w = MainCanvas.screanSpec.ScreenWidth;
        h = MainCanvas.screanSpec.ScreenHeight;
    }

    @Test
    public void keysAndTouchPanAndZoomTheMap() throws Exception {
        MapMenu m = openMap();
        int s = m.MoveNo;
        // One step is a quarter of the screen width.
        assertEquals(w / 4, s);
        assertEquals(64, m.currentXposition);
        // The row one step below the centre, taken before moving.
        int[] below = row(m, h / 2 + s);
        key(m, -2);                                  // down: the picture moves up by a quarter screen
        assertEquals(64 + s, m.currentYposition);
        assertArrayEquals(below, row(m, h / 2));
        key(m, -3);
        assertEquals(64 + s, m.currentXposition);
        key(m, 8);
        // 8 zooms out by one.
        assertEquals(2, m.mapzom);
        key(m, -2);                                  // at zoom 2 a screen step is 2 map steps
        // 64 + s before, plus 2s at zoom 2.
        assertEquals(64 + 3 * s, m.currentYposition);
        key(m, 10);
        // 10 zooms in by one.
        assertEquals(1, m.mapzom);
        key(m, 15);
        // 15 hides the layer's points.
        assertFalse(m.showPointers);

        DisplayAccess d = MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.pointerPressed(w - 10, h / 4);             // upper right: zoom out
        d.pointerReleased(w - 10, h / 4);
        // The empty task returns after the pointer events queued ahead of it.
        host(() -> { });
        await(m, () -> m.mapzom == 2);
        d.pointerPressed(10, h / 4);                 // upper left: zoom in
        d.pointerReleased(10, h / 4);
        host(() -> { });
        await(m, () -> m.mapzom == 1);
        d.pointerPressed(w / 2, h - 60);             // drag the finger up: the view goes down
        d.pointerDragged(w / 2, h - 160);            // one step: the host merges queued drags
        d.pointerReleased(w / 2, h - 160);
        host(() -> { });
        // One drag moves one step, s, whatever its length: 64 + 3s before, 64 + 4s after.
        await(m, () -> m.currentYposition == 64 + 4 * s);
    }

    @Test
    public void theTargetIsCentredOnTheStartAndTheCursorStandsOnItsPoint() throws Exception {
        MapMenu m = openMap();
        // Drawn off-screen so single pixels can be read.
        Image shot = Image.createImage(w, h);
        host(() -> {
            Graphics g = m.frame.graphic;
            m.frame.graphic = shot.getGraphics();
            m.ZoomChanged = true;
            m.paintXml();
            // Swapped back so later paints go to the frame again.
            m.frame.graphic = g;
        });
        int[] p = new int[1];
        shot.getRGB(p, 0, 1, w / 2 - 3, h / 2, 1, 1);           // target.png, 12 x 12, on (64, 64)
        assertEquals(0xD02020, p[0] & 0xFFFFFF);
        // (100, 80) is 36, 16 from the start at the centre. Five pixels up lands on the icon above
        // the point.
        shot.getRGB(p, 0, 1, w / 2 + 36 - 3, h / 2 + 16 - 5, 1, 1); // 5.png, 10 x 10, above (100, 80)
        assertEquals(0xFF8000, p[0] & 0xFFFFFF);
    }

    @Test
    public void fitShowsTheWholeMapAndOneToOneFillsTheScreen() throws Exception {
        MapMenu m = openMap();
        // 9 fits the map. Its centre, 256 x 192, is half of 512 x 384.
        key(m, 9);
        int z = m.mapzom;
        assertEquals(256, m.currentXposition);
        assertEquals(192, m.currentYposition);
        // At zoom z, the map edge is 256 / z from the centre and a tile is 128 / z. For z = 2:
        // left = w / 2 - 128, and a tile is 64.
        int left = w / 2 - 256 / z, top = h / 2 - 192 / z, t = 128 / z;
        assertTrue(left > 0 && top > 0 && left + 512 / z < w && top + 384 / z < h);
        // Two pixels left of the map is outside it.
        assertEquals(WHITE, rgb(m, left - 2, top + 2));
        assertEquals(GREEN, rgb(m, left + 2, top + 2));
        // tile column 3, row 0 is /map1/10031000.jpg; in the other order it would be missing (white)
        assertEquals(BLUE, rgb(m, left + 3 * t + t / 2, top + 2));
        assertEquals(BLUE, rgb(m, left + 3 * t + t / 2, top + 2 * t + 2));
        // 12 is one to one.
        key(m, 12);
        assertEquals(1, m.mapzom);
        // With w = 240, screen x 2 shows map x 256 - 120 + 2 = 138, tile column 1.
        int mx = 256 - w / 2 + 2, my = 192 - h / 2 + 2;   // map point under screen pixel (2, 2)
        assertEquals((mx / 128 + my / 128) % 2 == 0 ? GREEN : BLUE, rgb(m, 2, 2));
    }

    @Test
    public void zoomStopsAtOneAndTwelveAndPansStopAtTheMapEdge() throws Exception {
        MapMenu m = openMap();
        // At zoom 1, zooming in does nothing.
        key(m, 10);
        assertEquals(1, m.mapzom);
        int[] before = row(m, h / 2);
        key(m, -4);                                  // left from x 64: past the left edge
        key(m, -1);                                  // up from y 64: past the top edge
        assertEquals(64, m.currentXposition);
        assertEquals(64, m.currentYposition);
        assertArrayEquals(before, row(m, h / 2));
        // Twelve zoom-outs from 1 would pass 12; the zoom stops there.
        for (int i = 0; i < 12; i++) {
            key(m, 8);
        }
        assertEquals(12, m.mapzom);
    }

    @Test
    public void layerPointsAndCursorAreReadFromTheTables() throws Exception {
        MapMenu m = openMap();
        assertEquals("/map1/", m.mapitm.mapadr);
        assertEquals(384, m.mapitm.yMax);
        MapLayerItm l = m.maplayeritm;
        assertArrayEquals(new short[]{1, 100, 80, 2, 300, 200, 3, 420, 320}, l.PosPointers);
        assertNotNull(l.MapCursor);
    }

    /** Back to the main menu if needed, down to the map row, fire; waits for the first picture. */
    static MapMenu openMap() throws Exception {
        // -7 leaves the map for the main menu.
        if (MainCanvas.CurrentMenu instanceof MapMenu) {
            host(() -> c.keyReleased(-7));
        }
        short id = App.itemOfType(3);
        // At most 30 moves down to the map's row.
        for (int i = 0; i < 30 && MainCanvas.ControlMangment.GetActiveControl().Id != id; i++) {
            host(() -> c.keyReleased(-2));
        }
        host(() -> c.keyPressed(-5));
        host(() -> c.keyReleased(-5));
        MapMenu m = (MapMenu) MainCanvas.CurrentMenu;
        // The condition is already true; this waits only for the first picture.
        await(m, () -> true);
        return m;
    }

    static void key(MapMenu m, int code) throws Exception {
        // Only the release is sent, as for the moves in openMap.
        host(() -> c.keyReleased(code));
        await(m, () -> true);
    }

    /** Runs r on the host's event thread, in turn with its key, pointer and paint events. */
    static void host(Runnable r) throws Exception {
        App.onEventThread(r);
    }

    /** Waits for the condition and for the map's next picture to be drawn. */
    static void await(MapMenu m, BooleanSupplier done) throws Exception {
        // A 10 s limit, so a picture that never finishes fails the test.
        long end = System.currentTimeMillis() + 10000;
        // The picture is done once no zoom or move is still pending.
        while (!(done.getAsBoolean() && !m.ZoomChanged && m.xmoved == 0 && m.ymoved == 0)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static int[] row(MapMenu m, int y) {
        int[] r = new int[w];
        // Read from the map's own picture, not from the screen.
        m.MapImage.getRGB(r, 0, w, 0, y, w, 1);
        return r;
    }

    static int rgb(MapMenu m, int x, int y) {
        // The alpha byte is masked off.
        return row(m, y)[x] & 0xFFFFFF;
    }
}
