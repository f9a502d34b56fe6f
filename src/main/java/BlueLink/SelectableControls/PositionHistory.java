/*
 * Remembers a vertical scroll position and a selected control index for each menu id, keeping at
 * most one entry per menu in an insertion-ordered list. Add looks the menu up through Get. If it
 * finds an entry it updates it in place, which keeps ids unique and keeps that menu's place in the
 * eviction order. If it does not, it appends a new entry and first evicts the oldest when the list
 * is full.
 */
package BlueLink.SelectableControls;

import java.util.Vector;

public class PositionHistory {

    int MaxItm = 100;
    Vector PositionItms = new Vector();

    public void Add(int MenuId, int Ypos, int SelectedContrloIndex) {
        PositionHistoryItm tItm = Get(MenuId);
        if (tItm == null) {
            // With MaxItm at 100, adding a 101st distinct menu removes element 0, the earliest one
            // added.
            if (PositionItms.size() == MaxItm) {
                PositionItms.removeElementAt(0);
            }
            PositionItms.addElement(new PositionHistoryItm(MenuId, Ypos, SelectedContrloIndex));
        } else {
            tItm.SelectedContrloIndex = SelectedContrloIndex;
            tItm.Ypos = Ypos;
        }
    }

    public PositionHistoryItm Get(int tId) {
        for (int i = PositionItms.size() - 1; i > -1; i--) {
            PositionHistoryItm itm = (PositionHistoryItm) PositionItms.elementAt(i);
            if (itm.MenuId == tId) {
                return itm;
            }
        }
        return null;
    }

    public class PositionHistoryItm {

        public int MenuId;
        public int Ypos;
        public int SelectedContrloIndex;

        public PositionHistoryItm(int MenuId, int Ypos, int SelectedContrloIndex) {
            this.MenuId = MenuId;
            this.Ypos = Ypos;
            this.SelectedContrloIndex = SelectedContrloIndex;
        }
    }
}
