package BlueLink.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Byte, array, string and image helpers shared by the menus and tables. Multi-byte values are
 * passed most significant byte first; the data files store them low byte first.
 */
public class Tools {

    /**
     * Signed 16-bit value of two bytes, high byte first, so 0xFFFF reads as -1 ("none").
     */
    public static short Dbytes2int(byte HByte, byte LByte) {
        // For example, HByte 0x01 and LByte 0x2C give 300.
        return (short) (((HByte & 0xFF) << 8) | (LByte & 0xFF));
    }

    public static short byte2int(byte b) {
        // The result is in 0..255, e.g. (byte) -1 gives 255.
        return (short) (b & 0xFF);
    }

    public static int threebyte2int(byte b2, byte b1, byte b0) {
        return ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    public static int Fourbyte2int(byte b3, byte b2, byte b1, byte b0) {
        // b3 lands in the sign bit, so a b3 of 0x80 or more gives a negative int.
        return ((b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    /**
     * a followed by b in a new array; if either is null the other is returned as is.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // Only when both arrays are non-null is a new array built, e.g. {1, 2} and {3} give {1, 2,
        // 3}.
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Splits on every occurrence of the separator, keeping empty pieces and the last piece.
     */
    public static String[] Split(String original, String separator) {
        // For example, Split("a,,b", ",") gives {"a", "", "b"}, and Split("a,", ",") gives {"a",
        // ""}.
        Vector nodes = new Vector();
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        nodes.addElement(original);
        String[] result = new String[nodes.size()];
        for (int loop = 0; loop < nodes.size(); loop++) {
            result[loop] = (String) nodes.elementAt(loop);
        }
        return result;
    }

    /**
     * A new dstW x dstH image, nearest neighbour from the srcW x srcH top-left area of src, with
     * its alpha kept. A size of 0 or less returns src unchanged.
     */
    public static Image ZoomIn(Image src, int dstW, int dstH, int srcW, int srcH) {
        if (dstW <= 0 || dstH <= 0 || srcW <= 0 || srcH <= 0) {
            return src;
        }
        int[] srcRgb = new int[srcW * srcH];
        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH);
        int[] dstRgb = new int[dstW * dstH];
        for (int y = 0; y < dstH; y++) {
            // Integer division keeps sy below srcH. Doubling 10 rows to 20 maps rows 0 and 1 to
            // source row 0.
            int sy = y * srcH / dstH;
            for (int x = 0; x < dstW; x++) {
                dstRgb[y * dstW + x] = srcRgb[sy * srcW + x * srcW / dstW];
            }
        }
        // The true argument keeps the alpha channel read by getRGB.
        return Image.createRGBImage(dstRgb, dstW, dstH, true);
    }
}
