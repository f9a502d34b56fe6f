/*
 * Loads a run-length encoded font from fixed resource files at the root and can paint a character
 * as opaque black runs. Load reads widths from /0.fs2, the height and each character's run byte
 * count from /0.fl2, and the run data from /0.fb2. Prefix sums of the counts locate each
 * character's runs inside that data.
 */
package BlueLink.ThemeB;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class FontsN1 {

    static int FontSizeOfset = 0;
    static int MaxFNTSiz = 2;
    static int FontCodeOfset = 0;
    public short FontHeight;
    public byte[] FontDataArray;
    byte FontCode = 0;
    byte FontSize = 0;
    public byte[] FontSizArray = new byte[256];
    public byte[] FontCharLenArray = new byte[256];
    short[] FontLPosArray = new short[256];

    public FontsN1(byte FontByte) {//constructor
        FontCode = (byte) (FontByte >> 4);
        FontSize = (byte) ((FontByte << 4) >> 4);
        Load();
    }

    public FontsN1(byte vcod, byte vsiz) {//constructor                
        FontCode = (byte) (vcod - '0');
        FontSize = (byte) (vsiz - '0');
        Load();
    }

    public FontsN1 GetFont(byte FontByte) {
        boolean samefont = ((FontCode ==
                (FontByte >> 4)) &
                (FontSize == ((FontByte << 4) >> 4))
                );
        if (!samefont) {
            FontCode = (byte) (FontByte >> 4);
            FontSize = (byte) ((FontByte << 4) >> 4);
            Load();
        }
        return this;
    }

    public byte GetMaxSize() {
        byte max = 0;
        for (int k = 0; k < FontSizArray.length; k++) {
            if (max < FontSizArray[k]) {
                max = FontSizArray[k];
            }
        }
        return (byte) max;
    }

    public byte GetByte() {
        return (byte) ((byte) ((FontCode << 1) + FontSize) & 0xFF);
    }

    private void Load() {
        int fnts = FontSize;
        if (FontSizeOfset != 0) {
            {
                fnts = FontSizeOfset - 1;
            }
        }
        int fntcd = FontCode;
        if (FontSizeOfset != 0) {
            {
                fntcd = FontSizeOfset - 1;
            }
        }

        // These fixed values replace the ones computed above, so every instance reads the same
        // three files.
        fnts = 2;
        fntcd = 0;

        // Any failure is swallowed, leaving the arrays filled only as far as loading got.
        try {
        	
            InputStream fnt_is = this.getClass().getResourceAsStream("/" + String.valueOf(fntcd) + ".fs" + String.valueOf(fnts));
            fnt_is.read(FontSizArray, 0, 255);
            fnt_is.close();

            InputStream fnt_il = this.getClass().getResourceAsStream("/" + String.valueOf(fntcd) + ".fl" + String.valueOf(fnts));
            byte[] tbyte = new byte[257];
            fnt_il.read(tbyte, 0, 257);
            fnt_il.close();

            // Height is byte 0 of the .fl data; the next 256 bytes give each character's number of
            // run bytes.
            FontHeight = (short) tbyte[0];
            System.arraycopy(tbyte, 1, FontCharLenArray, 0, 256);

            FontLPosArray[0] = 0;
            for (int k = 1; k < 256; k++) {
                // Counts are summed as signed bytes, so each must stay below 128 for the offsets
                // to hold; counts 4 and 6 put character 2 at 10.
                FontLPosArray[k] = (short) (FontLPosArray[k - 1] + FontCharLenArray[k - 1]);
            }

            FontDataArray = new byte[FontLPosArray[255]];
            InputStream fnt_ib = this.getClass().getResourceAsStream("/" + String.valueOf(fntcd) + ".fb" + String.valueOf(fnts));
            fnt_ib.read(FontDataArray, 0, (int) FontLPosArray[255]);
            fnt_ib.close();



        } catch (Exception e) {
        }
    }

    private void PaintChar(int CharNo, Graphics g, int x, int y, byte Align) {
        int[] rgdt = new int[FontSizArray[CharNo] * FontHeight];
        int blackclr = -16777216;
        int transclr = 0;
        int tclr = transclr;
        int stindex = 0;
        // Runs alternate transparent and opaque black (0xFF000000), starting with transparent, and
        // fill the buffer row by row.
        for (int j = 0; j < FontCharLenArray[CharNo]; j++) {
            for (int i = 0; i < (short) (FontDataArray[FontLPosArray[CharNo] + j] & 0xff); i++) {
                rgdt[i + stindex] = tclr;
            }
            stindex += (short) (FontDataArray[FontLPosArray[CharNo] + j] & 0xff);
            if (tclr == transclr) {
                tclr = blackclr;
            } else {
                tclr = transclr;
            }
        }
        // The clip is a fixed 240 by 320 area from the origin, whatever the screen size.
        g.setClip(0, 0, 240, 320);
        g.drawRGB(rgdt, 0, FontSizArray[CharNo], x, y, FontSizArray[CharNo], FontHeight, true);
    }
}
