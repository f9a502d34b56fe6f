/*
 * Splits one row's byte range into cells, each ending with a -2 separator, and keeps them as CellM
 * objects in the order they appear.
 */
package BlueLink.TablePkg;

import java.util.Vector;

public class RowV {

    Vector Cells = new Vector();

    public RowV(byte[] content, int stind, int eind) {
        int ind = stind;


        Vector indsv = new Vector();
        indsv.addElement(new Integer(ind));
        // a cell starts after every -2 separator
        while (ind < eind) {
            byte b1 = content[ind];
            ind++;
            if (b1 == -2) {
                indsv.addElement(new Integer(ind));
            }
        }
        // Example: bytes 5,6,-2,7,-2 from index 0 to 5 give starts 0,3,5 and cells {5,6} and {7};
        // bytes after the last -2 form no cell.
        Integer[] inds = new Integer[indsv.size()];
        indsv.copyInto(inds);
        for (int i = 0; i < inds.length - 1; i++) {
            int si = inds[i].intValue();
            int ei = inds[i + 1].intValue();
            Cells.addElement(new CellM(content, si, ei));
        }
    }

    public CellM[] getCells() {
        CellM[] cels = new CellM[Cells.size()];
        Cells.copyInto(cels);
        return cels;
    }

    public void AddCell(byte[] content, int stid, int eind) {
    }
}
