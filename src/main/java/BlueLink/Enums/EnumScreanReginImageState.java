/*
 * Byte codes for how a region image is drawn: fitted, tiled or centered.
 */
package BlueLink.Enums;

public class EnumScreanReginImageState {
    public final static byte FitToPage = 0;
    public final static byte Tile = 1;
    public final static byte Center = 2;

}
