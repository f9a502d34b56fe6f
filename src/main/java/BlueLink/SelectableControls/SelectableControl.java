/*
 * Holds one on-screen control: its rectangle and id, plus an optional type, subtype, collection id
 * and owning menu object. Each constructor fills a different subset of these, and any field left
 * unset stays zero or null. IsVisibale tests the rectangle against the current menu's scroll
 * offset and the screen frame.
 */
package BlueLink.SelectableControls;

import BlueLink.Forms.MainCanvas;
import BlueLink.ThemeB.Rectangle;

public class SelectableControl {

    Object MenuInstance = null;
    public Rectangle rect;
    public int Id;
    byte Type;
    public int ColloctionId;
    public byte SubType;

    public SelectableControl(Rectangle rect, int Id) {
        this.rect = rect;
        this.Id = Id;
    }

    public SelectableControl(Rectangle rect, int Id, byte Type) {
        this.rect = rect;
        this.Id = Id;
        this.Type = Type;
    }

    public SelectableControl(Rectangle rect, int Id, byte Type, int ColloctionId) {
        this.rect = rect;
        this.Id = Id;
        this.Type = Type;
        this.ColloctionId = ColloctionId;
    }

    public SelectableControl(Rectangle rect, int Id, byte Type, int ColloctionId, byte SubTp) {
        this.rect = rect;
        this.Id = Id;
        this.Type = Type;
        this.ColloctionId = ColloctionId;
        this.SubType = SubTp;
    }

    public SelectableControl(Rectangle rect, int Id, byte Type, Object menuinst) {
        this.rect = rect;
        this.Id = Id;
        this.Type = Type;
        this.MenuInstance = menuinst;
    }

    public void setMenuInstance(Object MenuInstance) {
        this.MenuInstance = MenuInstance;
    }

    /**
     * The scroll offset is Ypos rows of the control's own height. With rect.y 200, Ypos 3 and h
     * 40, y is 80, so the control counts as visible only if 80 lies between FrameTop and FrameTop
     * plus ScreenHeight and x lies between 0 and ScreenWidth.
     */
    public final boolean IsVisibale() {
        int y = rect.y - MainCanvas.CurrentMenu.Ypos * rect.h;
        return rect.x >= 0 && y >= MainCanvas.screanSpec.FrameTop && rect.x <= MainCanvas.screanSpec.ScreenWidth && y <= MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.ScreenHeight;
    }
}
