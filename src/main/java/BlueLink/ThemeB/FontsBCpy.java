/*
 * Loads a bitmap font as an image strip plus a per-character width table from resources, and
 * derives each character's x offset in the strip from those widths. Constructors and GetFont set
 * the code and size and then call Load. GetFont reloads only when they change and returns the same
 * object, so every holder of it sees the new tables.
 */
package BlueLink.ThemeB;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class FontsBCpy {

    /**
     * Shared by all instances; when nonzero, Load takes both the file code and the size from it
     * minus one, and a failed load resets it to 0.
     */
    static int FontSizeOfset = 0;
    static int MaxFNTSiz = 2;
    static int FontCodeOfset = 0;
    public int FontHeight;
    byte FontCode = 0;
    byte FontSize = 0;
    public byte[] FontSizArray = new byte[256];
    public int[] FontPosArray = new int[256];
    public Image FontImage = null;

    public FontsBCpy(byte FontByte) {//constructor
        // FontByte >> 4 is a signed shift, so bytes of 0x80 and above give a negative code.
        FontCode = (byte) (FontByte >> 4);
        // The low nibble of the font byte is the font size.
        FontSize = (byte) (FontByte & 0x0F);
        Load();
    }

    public FontsBCpy(byte vcod, byte vsiz) {//constructor                
        // Takes ASCII digit characters, so '3' becomes 3.
        FontCode = (byte) (vcod - '0');
        FontSize = (byte) (vsiz - '0');
        Load();
    }

    public FontsBCpy GetFont(byte FontByte) {
        boolean samefont = ((FontCode ==
                (FontByte >> 4)) &
                (FontSize == (FontByte & 0x0F))
                );
        if (!samefont) {
            FontCode = (byte) (FontByte >> 4);
            FontSize = (byte) (FontByte & 0x0F);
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
        try {
            FontImage = Image.createImage("/" + String.valueOf(fntcd) + ".fp" + String.valueOf(fnts));
            InputStream fnt_is = this.getClass().getResourceAsStream("/" + String.valueOf(fntcd) + ".fs" + String.valueOf(fnts));
            fnt_is.read(FontSizArray, 0, 255);
            fnt_is.close();
        } catch (Exception e) {
            FontSizeOfset = 0;
            try {
                // Retries with FontCode but keeps the size chosen above; a second failure is
                // swallowed.
                FontImage = Image.createImage("/" + String.valueOf(FontCode) + ".fp" + String.valueOf(fnts));
                InputStream fnt_is = this.getClass().getResourceAsStream("/" + String.valueOf(FontCode) + ".fs" + String.valueOf(fnts));
                fnt_is.read(FontSizArray, 0, 255);
                fnt_is.close();
            } catch (Exception e1) {
            }

        }
        int sum = 0;

        // FontPosArray holds running sums of widths: widths 3,4,5 give offsets 0,3,7.
        for (int i = 0; i < 255; i++) {
            FontPosArray[i] = sum;
            sum = sum + FontSizArray[i];
        }
        // If no image has ever loaded, FontImage is still null and this throws.
        FontHeight = FontImage.getHeight();
    }
}
