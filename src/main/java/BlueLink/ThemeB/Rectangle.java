/*
 * Mutable rectangle with an alignment byte; the copy constructor takes position and size from
 * another rectangle and leaves Align at 0.
 */
package BlueLink.ThemeB;

public class Rectangle {

    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
    public byte Align = 0;

    public Rectangle(int x, int y, int w, int h, byte align) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.Align = align;
    }

    public Rectangle(Rectangle Rect) {
        this.x = Rect.x;
        this.y = Rect.y;
        this.w = Rect.w;
        this.h = Rect.h;
    }
}
