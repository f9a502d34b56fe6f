/*
 * Lays out and paints single lines of text stored as byte font codes, taking each code's width
 * from the FontsN width table and placing glyphs right to left from the right end of the used
 * span. The core DrawLineString measures how many codes fit in a width, pulls an overflowing line
 * back to its last separator code 143, applies alignment or justification, and returns where the
 * line ended; the multi-line methods add 1 to that result to start the next line. Passing a null
 * Graphics runs the same layout without painting, which CalculateStringHeight uses to count lines.
 * Every method reads the current font set and the zero-width code bounds from MainCanvas statics.
 */
package BlueLink.StringTools;

import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Forms.MainCanvas;
import BlueLink.ThemeB.FontsN;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * All methods are static and keep no fields, so results depend only on the arguments and the
 * MainCanvas font, bounds and screen state at call time.
 */
public class StringTools {

    public static int CalculateWidthofStr(byte[] inStr, int MaxWidth) {
        int XRemainSpace = MaxWidth;
        while (XRemainSpace > 0) {
        }
        return MaxWidth;
    }

    public static boolean IsBiggerthanMaxwidthofStr(byte[] inStr, int MaxWidth) {
        int XRemainSpace = MaxWidth;
        while (XRemainSpace > 0) {
        }
        return true;
    }

    /**
     * Unpacks the rectangle's position, size and alignment into the coordinate form that has no
     * clip area.
     */
    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        return DrawLineString(tContent, color, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);

    }

    /**
     * Same unpacking, with ChekSpace deciding whether an overflowing line is pulled back to its
     * last separator.
     */
    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect, boolean ChekSpace) {
        return DrawLineString(tContent, color, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align, ChekSpace);

    }

    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect, Rectangle ClipRect) {
        return DrawLineString(tContent, color, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);

    }

    /**
     * Clipped layout that shares the measuring, pull-back and alignment steps of the coordinate
     * form below, but paints a glyph only when it falls inside the cx, cy, cw, ch box. It does not
     * check StartIndex, tw or th first, and it paints every visible code in the given colour.
     */
    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, int cx, int cy, int cw, int ch, byte Align) {
        if (tContent.length == 0) {
            return StartIndex;
        }
        int charsize;
        int XRemainSpace = tw;
        int charindex = StartIndex;


        FontsN Fnt;
        Fnt = MainCanvas.Fnt.GetFont(tFontByte);


        int _CodSound = MainCanvas.binStrhandeler._SoundChar;
        int CodSound_ = MainCanvas.binStrhandeler.SoundChar_;
        byte CountOfSpaces = 0;
        int countOfStartSpaces = 0;
        boolean Nospace = false;
        int LastSpacePos = tContent.length;
        int charcod = tContent[charindex];
        while (charcod == -113) {
            charindex++;
            countOfStartSpaces++;
            charcod = tContent[charindex];
            CountOfSpaces++;
            XRemainSpace -= Fnt.FontSizArray[143];
        }

        while (charindex < (tContent.length - 1)) {
            charcod = tContent[charindex];
            // Unlike the forms below, the terminator is not stepped past, so charindex stays on it
            // directly.
            if (charcod == -1) {//end of string
                CountOfSpaces = 0;
                LastSpacePos = tContent.length;
                break;
            }
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            // Strict comparisons here, so a code equal to either bound costs no width; the other
            // forms use >= and <=.
            if ((charcod > CodSound_) | (charcod < _CodSound)) {
                charsize = Fnt.FontSizArray[charcod];
                XRemainSpace -= charsize;
                if (XRemainSpace < 0) {
                    XRemainSpace += charsize;
                    // Stepping back inside the loop leaves charindex on the last code that fit,
                    // which the other forms get from a decrement after their loop.
                    charindex--;
                    break;
                }
            }

            if (charcod == 143) {
                LastSpacePos = charindex;
                CountOfSpaces++;
            }
            charindex++;
        }

        int CanbeDrownIndex;
        // This loop never goes past length-1, so a line that reaches the last index skips the
        // pull-back.
        if (charindex != tContent.length - 1) {

            while (charindex > LastSpacePos) {
                charcod = tContent[charindex];
                if (charcod < 0) {
                    charcod = charcod + 256;
                }
                if (charindex == 0) {
                    break;
                }
                charindex--;
                if ((charcod > CodSound_) | (charcod < _CodSound)) {
                    XRemainSpace += Fnt.FontSizArray[charcod];
                }
            }
            CanbeDrownIndex = charindex;
        } else {
            CountOfSpaces = 0;
            CanbeDrownIndex = tContent.length;

        }

//==========================================================================================Drawing Line
        if (CountOfSpaces > 0) {
            CountOfSpaces--;

        } else if (tContent[charindex] != -1) {
            Nospace = true;
        }


        int NeedWidth = tw - XRemainSpace;

        int Xpos;
        int Ypos;


        int XDrown = 0;
        charindex = StartIndex;
        byte SpaceExtender = 0;
        byte ExtraSpaceExtender = 0;
        switch (Align) {
            case EnumObjectAlign.AlignRight:
                Xpos = (tw + tx) - NeedWidth;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignCenter:
                Xpos = tx + (tw - NeedWidth) / 2;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignLeft:
                Xpos = tx;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignFill:
                // justified: the remaining width is spread over the spaces
                Xpos = tw + tx - NeedWidth;//.RIGHT
                Ypos = ty;//Top
                charindex = countOfStartSpaces + StartIndex;
                for (int k = 0; k < countOfStartSpaces; k++) {
                    CountOfSpaces--;
                    XRemainSpace += Fnt.FontSizArray[143];
                }
                if (CountOfSpaces > 0) {
                    SpaceExtender = (byte) ((XRemainSpace) / CountOfSpaces);
                    ExtraSpaceExtender = (byte) (XRemainSpace % CountOfSpaces);
                }
                break;
            default:
                Xpos = tx;
                Ypos = ty;
                break;
        }

        while (charindex < CanbeDrownIndex) {

            charcod = tContent[charindex];
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            charsize = Fnt.FontSizArray[charcod];
            if ((charcod > CodSound_) | (charcod < _CodSound)) {
                XDrown += charsize;

            }
            if (charcod == 143) {
                if (ExtraSpaceExtender > 0) {
                    XDrown += 1;
                    ExtraSpaceExtender--;
                }
                XDrown += SpaceExtender;
            } else {
                int charX = Xpos + NeedWidth - XDrown;
                // The clip box accepts positions up to one pixel past its right and bottom edges.
                if ((charX <= cx + cw + 1) & (charX >= cx) & (tGraphic != null) & (Ypos <= cy + ch + 1) & (Ypos >= cy)) {

                    Fnt.PaintChar(charcod, color, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);
                }
            }

            charindex++;
        }
        if (Nospace) {
           return CanbeDrownIndex - 1;
        } else {
            return CanbeDrownIndex;
        }
    }
    /**
     * Lays out one line from StartIndex within width tw and returns the index the line ended at.
     * Returns StartIndex for empty content or a non-positive box, and the array length when
     * StartIndex is already past the end.
     */
    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {
        if (tContent.length == 0) {
            return StartIndex;
        }
        if (tContent.length <= StartIndex) {
            return tContent.length;
        }
        if ((th <= 0) | (tw <= 0)) {
            return StartIndex;
        }
        int charsize;
        // Counts down from the box width as codes are consumed; tw minus it later gives the width
        // the line uses.
        int XRemainSpace = tw;
        int charindex = StartIndex;


        FontsN Fnt;
        Fnt = MainCanvas.Fnt.GetFont(tFontByte);


        // Codes strictly between these two bounds take no width and are painted in a fixed red
        // instead of the given colour.
        int _CodSound = MainCanvas.binStrhandeler._SoundChar;
        int CodSound_ = MainCanvas.binStrhandeler.SoundChar_;
        byte CountOfSpaces = 0;
        int countOfStartSpaces = 0;
        boolean Nospace = false;
        // Stays at the array length unless a separator is seen, so the pull-back loop does nothing
        // for lines without one.
        int LastSpacePos = tContent.length;
        int charcod = tContent[charindex];
        // The signed byte -113 is unsigned code 143; leading separators are skipped and their
        // width charged before measuring. Example: two leading separators of width 4 leave tw-8
        // for the rest.
        while (charcod == -113) {
            charindex++;
            countOfStartSpaces++;
            charcod = tContent[charindex];
            CountOfSpaces++;
            XRemainSpace -= Fnt.FontSizArray[143];
        }
        while (charindex < (tContent.length)) {

            charcod = tContent[charindex];
            if (charcod == -1) {//end of string
                // A terminator ends the line here, so separators seen so far are dropped and no
                // pull-back happens; the increment is undone by the decrement after the loop,
                // leaving charindex on the terminator.
                CountOfSpaces = 0;
                LastSpacePos = tContent.length;
                charindex++;
                break;
            }
            // Java bytes are signed, so negative values are shifted into 128..255 to index the
            // width table.
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                charsize = Fnt.FontSizArray[charcod];
                XRemainSpace -= charsize;
                // On overflow the code's width is given back and the loop stops with charindex on
                // the code that did not fit.
                if (XRemainSpace < 0) {
                    XRemainSpace += charsize;
                    break;
                }
            }

            if (charcod == 143) {
                LastSpacePos = charindex;
                CountOfSpaces++;
            }
            charindex++;
        }
        // charindex is now the last code that fit, the terminator, or the final array index when
        // everything fit.
        charindex--;
        int CanbeDrownIndex;
        if (charindex != tContent.length - 1) {

            // Walks back to LastSpacePos, returning each dropped code's width. Example: separator
            // at 10 and last fit at 14 gives back codes 14 to 11 and stops at 10, so the separator
            // itself is not drawn.
            while (charindex > LastSpacePos) {
                charcod = tContent[charindex];
                if (charcod < 0) {
                    charcod = charcod + 256;
                }
                if (charindex == 0) {
                    break;
                }
                charindex--;
                if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                    XRemainSpace += Fnt.FontSizArray[charcod];
                }
            }
            // The end index is exclusive: drawing covers StartIndex up to but not including it.
            CanbeDrownIndex = charindex;
        } else {
            CountOfSpaces = 0;
            // Everything to the end of the array fit, so all of it is drawn and no gaps are
            // stretched.
            CanbeDrownIndex = tContent.length;

        }

//==========================================================================================Drawing Line
        if (CountOfSpaces > 0) {
            CountOfSpaces--;

        } else if (tContent[charindex] != -1) {
            Nospace = true;
        }

        // Width the measured codes occupy; alignment places this span inside tw.
        int NeedWidth = tw - XRemainSpace;

        int Xpos;
        int Ypos;


        int XDrown = 0;
        charindex = StartIndex;
        byte SpaceExtender = 0;
        byte ExtraSpaceExtender = 0;
        // Example: tx=10, tw=100, NeedWidth=60 gives x=50 for right, 30 for centre and 10 for
        // left; unknown alignments fall back to left.
        switch (Align) {
            case EnumObjectAlign.AlignRight:
                Xpos = (tw + tx) - NeedWidth;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignCenter:
                Xpos = tx + (tw - NeedWidth) / 2;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignLeft:
                Xpos = tx;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignFill:
                // justified: the remaining width is spread over the spaces
                Xpos = tw + tx - NeedWidth;//.RIGHT
                Ypos = ty;//Top
                // Leading separators are skipped for drawing, their width is handed back to the
                // spare width and they are not counted as gaps.
                charindex = countOfStartSpaces + StartIndex;
                for (int k = 0; k < countOfStartSpaces; k++) {
                    CountOfSpaces--;
                    XRemainSpace += Fnt.FontSizArray[143];
                }
                // Example: 7 spare pixels over 3 gaps gives 2 each with 1 left over, so the gaps
                // grow by 3, 2 and 2.
                if (CountOfSpaces > 0) {
                    SpaceExtender = (byte) ((XRemainSpace) / CountOfSpaces);
                    ExtraSpaceExtender = (byte) (XRemainSpace % CountOfSpaces);
                }
                break;
            default:
                Xpos = tx;
                Ypos = ty;
                break;
        }

        // Each code's width is added to XDrown before painting, so it lands at the right end of
        // the used span minus everything so far. Example: Xpos=50, NeedWidth=60 and a first code
        // of width 8 paint at x=102.
        while (charindex < CanbeDrownIndex) {
            charcod = tContent[charindex];
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            charsize = Fnt.FontSizArray[charcod];
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                XDrown += charsize;

            }
            // Separators are never painted; they only move the pen by their width and any
            // justification share.
            if (charcod == 143) {
                if (ExtraSpaceExtender > 0) {
                    XDrown += 1;
                    ExtraSpaceExtender--;
                }
                XDrown += SpaceExtender;
            } else {
                // Painting needs a Graphics and a line top within 0 to ScreenHeight; otherwise the
                // pass still runs and only measures.
                if ((tGraphic != null) & (ty > -1) & (ty < (MainCanvas.screanSpec.ScreenHeight + 1))) {
                    Fnt.PaintChar(charcod, ((charcod >= CodSound_) | (charcod <= _CodSound)) ? color : 0xffff0000, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);
                }

            }

            charindex++;
        }

        if (Nospace) {
            return CanbeDrownIndex - 1;

        } else {
            return CanbeDrownIndex;

        }


    }

    /**
     * Same as the form above except that the pull-back to the last separator happens only when
     * ChekSpace is true. When false, the end index becomes the array length, so painting runs to
     * the end of the array and the return is the length or one less.
     */
    public static int DrawLineString(byte[] tContent, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align, boolean ChekSpace) {
        if (tContent.length == 0) {
            return StartIndex;
        }
        if (tContent.length <= StartIndex) {
            return tContent.length;
        }
        if ((th <= 0) | (tw <= 0)) {
            return StartIndex;
        }
        int charsize;
        int XRemainSpace = tw;
        int charindex = StartIndex;


        FontsN Fnt;
        Fnt = MainCanvas.Fnt.GetFont(tFontByte);


        int _CodSound = MainCanvas.binStrhandeler._SoundChar;
        int CodSound_ = MainCanvas.binStrhandeler.SoundChar_;
        byte CountOfSpaces = 0;
        int countOfStartSpaces = 0;
        boolean Nospace = false;
        int LastSpacePos = tContent.length;
        int charcod = tContent[charindex];
        while (charcod == -113) {
            charindex++;
            countOfStartSpaces++;
            charcod = tContent[charindex];
            CountOfSpaces++;
            XRemainSpace -= Fnt.FontSizArray[143];
        }
        while (charindex < (tContent.length)) {

            charcod = tContent[charindex];
            if (charcod == -1) {//end of string
                CountOfSpaces = 0;
                LastSpacePos = tContent.length;
                charindex++;
                break;
            }
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                charsize = Fnt.FontSizArray[charcod];
                XRemainSpace -= charsize;
                if (XRemainSpace < 0) {
                    XRemainSpace += charsize;
                    break;
                }
            }

            if (charcod == 143) {
                LastSpacePos = charindex;
                CountOfSpaces++;
            }
            charindex++;
        }
        charindex--;
        int CanbeDrownIndex;
        // A line ended by a terminator has LastSpacePos at the array length, so even with
        // ChekSpace true the walk-back loop does nothing.
        if (ChekSpace & (charindex != tContent.length - 1)) {

            while (charindex > LastSpacePos) {
                charcod = tContent[charindex];
                if (charcod < 0) {
                    charcod = charcod + 256;
                }
                if (charindex == 0) {
                    break;
                }
                charindex--;
                if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                    XRemainSpace += Fnt.FontSizArray[charcod];
                }
            }
            CanbeDrownIndex = charindex;
        } else {
            CountOfSpaces = 0;
            CanbeDrownIndex = tContent.length;

        }

//==========================================================================================Drawing Line
        if (CountOfSpaces > 0) {
            CountOfSpaces--;

        } else if (tContent[charindex] != -1) {
            Nospace = true;
        }

        int NeedWidth = tw - XRemainSpace;

        int Xpos;
        int Ypos;


        int XDrown = 0;
        charindex = StartIndex;
        byte SpaceExtender = 0;
        byte ExtraSpaceExtender = 0;
        switch (Align) {
            case EnumObjectAlign.AlignRight:
                Xpos = (tw + tx) - NeedWidth;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignCenter:
                Xpos = tx + (tw - NeedWidth) / 2;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignLeft:
                Xpos = tx;
                Ypos = ty;
                break;
            case EnumObjectAlign.AlignFill:
                // justified: the remaining width is spread over the spaces
                Xpos = tw + tx - NeedWidth;//.RIGHT
                Ypos = ty;//Top
                charindex = countOfStartSpaces + StartIndex;
                for (int k = 0; k < countOfStartSpaces; k++) {
                    CountOfSpaces--;
                    XRemainSpace += Fnt.FontSizArray[143];
                }
                if (CountOfSpaces > 0) {
                    SpaceExtender = (byte) ((XRemainSpace) / CountOfSpaces);
                    ExtraSpaceExtender = (byte) (XRemainSpace % CountOfSpaces);
                }
                break;
            default:
                Xpos = tx;
                Ypos = ty;
                break;
        }

        while (charindex < CanbeDrownIndex) {
            charcod = tContent[charindex];
            if (charcod < 0) {
                charcod = charcod + 256;
            }
            charsize = Fnt.FontSizArray[charcod];
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                XDrown += charsize;

            }
            if (charcod == 143) {
                if (ExtraSpaceExtender > 0) {
                    XDrown += 1;
                    ExtraSpaceExtender--;
                }
                XDrown += SpaceExtender;
            } else {
                // Same visibility rule as the form above: the glyph is only painted for a Graphics
                // and an on-screen line top.
                if ((tGraphic != null) & (ty > -1) & (ty < (MainCanvas.screanSpec.ScreenHeight + 1))) {
                    Fnt.PaintChar(charcod, ((charcod >= CodSound_) | (charcod <= _CodSound)) ? color : 0xffff0000, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);
                }

            }

            charindex++;
        }

        if (Nospace) {
            return CanbeDrownIndex - 1;

        } else {
            return CanbeDrownIndex;

        }


    }

    /**
     * Unpacks the rectangle for the coordinate form below.
     */
    public static int DrawMultiLinString(byte[] tContent, int color, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        return DrawMultiLinString(tContent, color, StartLine, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);
    }

    /**
     * Draws consecutive lines of fixed height 30, each starting one past where the previous ended,
     * and returns how many lines it processed. Lines before StartLine are laid out with null
     * Graphics, so they are skipped without drawing or moving down; later lines paint to
     * MainCanvas.ScreenGraphic.
     */
    public static int DrawMultiLinString(byte[] tContent, int color, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {
        int DrownIndex = StartIndex;
        int LineHeight = 30;
        int LinYPos = ty;
        int LinNo = 0;
        // Loops while at least two bytes remain from DrownIndex.
        while (DrownIndex < tContent.length - 1) {
            Rectangle rect = new Rectangle(tx, LinYPos, tw, LineHeight, Align);
            if (LinNo < StartLine) {
                DrownIndex = DrawLineString(tContent, color, DrownIndex, -1, null, tFontByte, rect) + 1;
            } else {
                DrownIndex = DrawLineString(tContent, color, DrownIndex, -1, MainCanvas.ScreenGraphic, tFontByte, rect) + 1;
                LinYPos += LineHeight;
            }
            // th is compared with the absolute y of the next line, not with ty+th, and the
            // crossing line is counted before stopping. Example: ty=0, th=60 draws lines at y 0,
            // 30 and 60 and returns 3.
            if (LinYPos > th) {//end of Area data
                LinNo++;
                break;
            }
            LinNo++;
        }
        return LinNo;

    }

    /**
     * Passes 0 for th; the counting form stops only when the text runs out.
     */
    public static int CalculateStringHeight(byte[] tContent, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        return CalculateStringHeight(tContent, StartLine, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, 0, rect.Align);
    }

    /**
     * Sums table widths from StartIndex, skipping the zero-width range, and stops before index
     * min(length, lenght)-1, so that position is not counted. lenght -1 means the whole array.
     * Example: StartIndex 0 and lenght 5 add codes 0 to 3.
     */
    public static int CalculateStringwidth(byte[] tContent, int StartIndex, int lenght, FontsN Fnt) {
        int charindex = StartIndex;
        int _CodSound = MainCanvas.binStrhandeler._SoundChar;
        int CodSound_ = MainCanvas.binStrhandeler.SoundChar_;
        int totalsize = 0, totallenght = lenght;
        if (totallenght == -1) {
            totallenght = tContent.length;
        }
        while (charindex < (Math.min(tContent.length, totallenght) - 1)) {

            // Masking with 0xff gives the same 0..255 code as the +256 shift used in the drawing
            // methods.
            short charcod = (short) (tContent[charindex] & 0xff);
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                totalsize += Fnt.FontSizArray[charcod];
            }
            charindex++;
        }
        return totalsize;
    }

    /**
     * Returns false at the first code below PRChars_ and true otherwise, including for an empty
     * array.
     */
    public static boolean IsAllL2r(byte[] tContent) {
        short charcod;
        for (int i = 0; i < tContent.length; i++) {

            charcod = (short) (tContent[i] & 0xff);
            if (charcod < MainCanvas.binStrhandeler.PRChars_) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts the lines the text breaks into at width tw by laying each out with null Graphics. It
     * returns a line count, not pixels, and has no height limit, so it runs until fewer than two
     * bytes remain.
     */
    public static int CalculateStringHeight(byte[] tContent, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {
        int DrownIndex = StartIndex;
        int LineHeight = 30;
        int LinYPos = ty;
        int LinNo = 0;
        while (DrownIndex < tContent.length - 1) {
            Rectangle rect = new Rectangle(tx, LinYPos, tw, LineHeight, Align);
            if (LinNo < StartLine) {
                DrownIndex = DrawLineString(tContent, 0, DrownIndex, -1, null, tFontByte, rect) + 1;
            } else {
                DrownIndex = DrawLineString(tContent, 0, DrownIndex, -1, null, tFontByte, rect) + 1;
                LinYPos += LineHeight;
            }
            LinNo++;
        }
        return LinNo;

    }
}
