/*
 * Splits a byte buffer into rows at each -1 byte and hands each row segment to RowV to be cut into
 * cells.
 */
package BlueLink.TablePkg;

import java.util.Vector;

public class TableV {

    Vector Rows = new Vector();

    public TableV(byte[] content) {
        int ind = 0;
        Vector indsv = new Vector();
        // Entry 0 is the first row start, and each later entry is the index just past a -1, so a
        // segment includes its terminating -1.
        indsv.addElement(new Integer(ind));
        // a row starts after every -1 separator
        while (ind < content.length) {
            byte b1 = content[ind];
            ind++;
            if (b1 == -1) {
                indsv.addElement(new Integer(ind));
                continue;
            }
        }
        Integer[] inds = new Integer[indsv.size()];
        indsv.copyInto(inds);
        for (int i = 0; i < inds.length - 2; i++) {
            int si = inds[i].intValue();
            int ei = inds[i + 1].intValue();
            Rows.addElement(new RowV(content, si, ei));
        }
    }

    public RowV[] getRows() {
        RowV[] ros = new RowV[Rows.size()];
        Rows.copyInto(ros);
        return ros;
    }
}
