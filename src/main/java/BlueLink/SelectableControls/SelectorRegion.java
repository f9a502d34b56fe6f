/*
 * Paints the focus and selection highlight for a control area by tiling one of two bar images,
 * loaded from the application's resources, across a clipped rectangle on the shared screen
 * graphics. Each paint method takes either a Rectangle or explicit coordinates. The ppaint
 * variants draw the same tiled fill and then add a blue rounded outline.
 */
package BlueLink.SelectableControls;

import BlueLink.Forms.MainCanvas;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectorRegion {

    Image SelectBarImageAll = null;
    Image SelectBarImageAllSelect = null;

    public SelectorRegion() {

        // If either image fails to load, the exception is swallowed and the field stays null.
        // drawImage then throws on the null image, the paint methods catch that, and nothing is
        // drawn.
        try {

            SelectBarImageAll = Image.createImage("/BlkResource/FS.png");
            SelectBarImageAllSelect = Image.createImage("/BlkResource/SS.png");

        } catch (Exception e) {
        }
    }

    /**
     * Scales the image to MainCanvas.ItmHeight pixels tall and keeps its original width.
     */
    private Image makefittoitmheight(Image img) {
        return Tools.ZoomIn(img, img.getWidth(), img.getHeight(), img.getWidth(), MainCanvas.ItmHeight);
    }

    public final void paintFocus(Rectangle rect) {
        paintFocus(rect.x, rect.y, rect.w, rect.h);
    }

    public final void paintFocus(int x, int y, int w, int h) {
        try {
            // The clip keeps tiles from spilling outside the area and is one pixel wider than w.
            // Tiles step 2 pixels across and 10 down, so w 30 and h 25 give 16 columns and 3 rows,
            // at y, y+10 and y+20, with the clip cutting off the last row.
            MainCanvas.ScreenGraphic.setClip(x, y, w + 1, h);
            int XSliceCount = (w / 2) + 1;
            int YSliceCount = (h / 10) + 1;
            for (int i = 0; i < XSliceCount; i++) {
                for (int j = 0; j < YSliceCount; j++) {
                    MainCanvas.ScreenGraphic.drawImage(SelectBarImageAll, (i * 2) + x, (j * 10) + y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void ppaintFocus(int x, int y, int w, int h) {
        try {
            MainCanvas.ScreenGraphic.setClip(x, y, w + 1, h);
            int XSliceCount = (w / 2) + 1;
            int YSliceCount = (h / 10) + 1;
            for (int i = 0; i < XSliceCount; i++) {
                for (int j = 0; j < YSliceCount; j++) {
                    MainCanvas.ScreenGraphic.drawImage(SelectBarImageAll, (i * 2) + x, (j * 10) + y, Graphics.TOP | Graphics.LEFT);
                }
            }
            MainCanvas.ScreenGraphic.setColor(98, 133, 200);
            // The outline is inset one pixel on the left and sized w-3 by h-1, which keeps it
            // inside the clip, and it has 6-pixel corner arcs.
            MainCanvas.ScreenGraphic.drawRoundRect(x + 1, y, w - 3, h - 1, 6, 6);
        } catch (Exception e) {
        }
    }

    public final void paintSelect(Rectangle rect) {
        paintSelect(rect.x, rect.y, rect.w, rect.h);
    }

    public final void ppaintSelect(int x, int y, int w, int h) {
        try {
            MainCanvas.ScreenGraphic.setClip(x, y, w + 1, h);
            int XSliceCount = (w / 2) + 1;
            int YSliceCount = (h / 10) + 1;
            for (int i = 0; i < XSliceCount; i++) {
                for (int j = 0; j < YSliceCount; j++) {
                    MainCanvas.ScreenGraphic.drawImage(SelectBarImageAllSelect, (i * 2) + x, (j * 10) + y, Graphics.TOP | Graphics.LEFT);
                }
            }
            MainCanvas.ScreenGraphic.setColor(98, 133, 200);
            MainCanvas.ScreenGraphic.drawRoundRect(x + 1, y, w - 3, h - 1, 6, 6);
        } catch (Exception e) {
        }
    }

    public final void paintSelect(int x, int y, int w, int h) {
        try {
            MainCanvas.ScreenGraphic.setClip(x, y, w + 1, h);
            int XSliceCount = (w / 2) + 1;
            int YSliceCount = (h / 10) + 1;
            for (int i = 0; i < XSliceCount; i++) {
                for (int j = 0; j < YSliceCount; j++) {
                    MainCanvas.ScreenGraphic.drawImage(SelectBarImageAllSelect, (i * 2) + x, (j * 10) + y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (Exception e) {
        }
    }
}
