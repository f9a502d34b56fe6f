/*
 * Loads a proportional font from resource files chosen by screen height and paints single
 * characters with per-pixel alpha onto a Graphics. Load reads widths from a .fs file, the height
 * and per-character data lengths from a .nfl file, then glyph data from a .nfb file. Prefix sums
 * of the lengths locate each glyph inside that data. PaintChar expands one glyph into an ARGB
 * buffer and draws it as an image.
 */
package BlueLink.ThemeB;

import BlueLink.Forms.MainCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontsN {

    static int FontSizeOfset = 0;
    static int MaxFNTSiz = 2;
    static int FontCodeOfset = 0;
    public short FontHeight;
    public byte[] FontDataArray;
    public byte[] nFontDataArray;
    public byte FontCode = 0;
    public byte FontSize = 0;
    public byte[] FontSizArray = new byte[256];
    public byte[] FontCharLenArray = new byte[256];
    public byte[] nFontCharLenArray = new byte[256];
    short[] FontLPosArray = new short[256];
    short[] nFontLPosArray = new short[256];

    public FontsN(byte FontByte) {//constructor
        FontCode = (byte) (FontByte >> 4);
        FontSize = (byte) ((FontByte << 4) >> 4);
        Load();
    }

    public FontsN(byte vcod, byte vsiz) {//constructor                
        FontCode = (byte) (vcod - '0');
        FontSize = (byte) (vsiz - '0');
        Load();
    }

    /**
     * Reloads only when the byte differs from the stored code and size, and returns this same
     * object either way.
     */
    public FontsN GetFont(byte FontByte) {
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
        // Only the first 200 widths are compared.
        for (int k = 0; k < 200; k++) {
            if (max < FontSizArray[k]) {
                max = FontSizArray[k];
            }
        }
        return max;
    }

    public byte GetByte() {
        return (byte) ((FontCode << 1) + FontSize);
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
        // The values computed above are replaced: the file code is 0 and the size depends only on
        // screen height.
        fnts = 0;
        fntcd = 0;


        // Example: a 480-pixel-high screen gives size 1, so /BlkResource/0.fs1, 0.nfl1 and 0.nfb1
        // are read.
        if (MainCanvas.screanSpec.ScreenHeight < 321) {
            fnts = 0;//small
        } else if (MainCanvas.screanSpec.ScreenHeight < 551) {
            fnts = 1;//Medium
        } else if (MainCanvas.screanSpec.ScreenHeight < 751) {
            fnts = 2;//Large

        } else {
            fnts = 3;//Extra Large
        }

        // Any failure here is swallowed, leaving the arrays filled only as far as loading got.
        try {
            byte[] tbyte = new byte[257];
            InputStream fnt_is = this.getClass().getResourceAsStream("/BlkResource/" + String.valueOf(fntcd) + ".fs" + String.valueOf(fnts));
            fnt_is.read(FontSizArray, 0, 255);
            fnt_is.close();

            InputStream nfnt_ib = this.getClass().getResourceAsStream("/BlkResource/" + String.valueOf(fntcd) + ".nfl" + String.valueOf(fnts));
            nfnt_ib.read(tbyte, 0, 257);
            nfnt_ib.close();

            // Byte 0 of the .nfl data is the font height; the next 256 bytes are each character's
            // glyph data length.
            FontHeight = tbyte[0];
            System.arraycopy(tbyte, 1, nFontCharLenArray, 0, 256);

            nFontLPosArray[0] = 0;
            // Lengths are read unsigned and summed, so lengths 4 and 6 for characters 0 and 1 put
            // character 2 at offset 10.
            for (int k = 1; k < 256; k++) {
                nFontLPosArray[k] = (short) (nFontLPosArray[k - 1] + (nFontCharLenArray[k - 1] & 0xff));
            }

            nFontDataArray = new byte[nFontLPosArray[255]];
            nfnt_ib = this.getClass().getResourceAsStream("/BlkResource/" + String.valueOf(fntcd) + ".nfb" + String.valueOf(fnts));
            nfnt_ib.read(nFontDataArray, 0, nFontLPosArray[255]);
            nfnt_ib.close();



        } catch (Exception e) {
        }
    }

    /**
     * Decodes run lengths that alternate transparent and the given color, starting with
     * transparent: runs 2,3 give two clear pixels then three colored ones.
     */
    public void PaintChar1(int CharNo, int color, Graphics g, int x, int y, byte Align) {
        try {
            int[] rgdt = new int[FontSizArray[CharNo] * FontHeight];
            int transclr = 0;
            int tclr = transclr;
            int stindex = 0;
            for (int j = 0; j < FontCharLenArray[CharNo]; j++) {
                for (int i = 0; i < (FontDataArray[FontLPosArray[CharNo] + j] & 0xff); i++) {
                    rgdt[i + stindex] = tclr;
                }
                stindex += FontDataArray[FontLPosArray[CharNo] + j] & 0xff;
                if (tclr == transclr) {
                    tclr = color;
                } else {
                    tclr = transclr;
                }
            }
            g.setClip(x, y, FontSizArray[CharNo], FontHeight);
            g.drawRGB(rgdt, 0, FontSizArray[CharNo], x, y, FontSizArray[CharNo], FontHeight, true);
        } catch (Exception e) {
        }
    }

    /**
     * Any exception, such as a pixel index beyond the buffer, is swallowed and the character is
     * not drawn; the clip stays set to the glyph cell afterwards.
     */
    public void PaintChar(int CharNo, int color, Graphics g, int x, int y, byte Align) {
        try {
            // The buffer is width times height pixels in rows of the character's width; untouched
            // entries are 0, fully transparent.
            int[] rgdt = new int[FontSizArray[CharNo] * FontHeight];
            int i = 0;
            // glyph data is pairs of (pixel offset step, alpha)
            for (int j = 0; j < (nFontCharLenArray[CharNo] & 0xff); j++, j++) {
                // Each pair first advances the pixel index and then sets that pixel: pairs (3,
                // 0x80) and (1, 0xFF) set pixel 3 half transparent and pixel 4 opaque.
                i += nFontDataArray[nFontLPosArray[CharNo] + j] & 0xff;
                rgdt[i] = (0xffffff & color) | (nFontDataArray[nFontLPosArray[CharNo] + j + 1] << 24);
            }
            // The clip is confined to the glyph cell so pixels outside it stay untouched. The cell
            // goes through an image because MicroEmulator's drawRGB copies pixels without blending.
            g.setClip(x, y, FontSizArray[CharNo], FontHeight);
            g.drawImage(Image.createRGBImage(rgdt, FontSizArray[CharNo], FontHeight, true), x, y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }
}
