/*
 * Holds one table cell's bytes, copied from a shared buffer without the separator byte that ends
 * the cell.
 */
package BlueLink.TablePkg;

public class CellM {

    byte[] cell;

    public CellM(byte[] content, int stid, int eind) {
        cell = new byte[eind - stid -1];
        System.arraycopy(content, stid, cell, 0, eind - stid -1);
    }
    public byte[] getCell() {
        return cell;
    }
}
