/*
 * Byte codes for where an image sits within a screen region.
 */
package BlueLink.Enums;

public class EnumScreenRegionImagePosition {

    /**
     * Ordered by row (top, center, bottom), and within each row by right, left, center.
     */
    public final static byte TopRight = 0;
    public final static byte TopLeft = 1;
    public final static byte TopCenter = 2;
    public final static byte CenterRight = 3;
    public final static byte CenterLeft = 4;
    public final static byte CenterCenter = 5;
    public final static byte ButtomRight = 6;
    public final static byte ButtomLeft = 7;
    public final static byte ButtomCenter = 8;


}
