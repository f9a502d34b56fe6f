/*
 * Plain holder for a frame's position x, y and size w, h.
 */
package BlueLink.ThemeB;

public class FrameProperty {

    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
}
