/*
 * Byte codes naming how an object is aligned: right, center, left or fill.
 */
package BlueLink.Enums;

public class EnumObjectAlign {
    public static final byte AlignRight = 0;
    public static final byte AlignCenter = 1;
    public static final byte AlignLeft = 2;
    public static final byte AlignFill = 3;
}
