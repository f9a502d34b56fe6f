/*
 * Measures, breaks into lines and paints a byte-encoded string through a per-code width table,
 * laying out mixed right-to-left and left-to-right text. GetCode maps a char to a one-byte code,
 * and the position of that code in the code space is what every range test in the class relies on:
 * four codes for each char of one set, two for each char of another, and one for the rest. A
 * drawing call first fixes the inclusive range Stind..Edind over Contents. A Calc_ method then
 * measures how many bytes from a start index fit in a width and how wide the spaces must be to
 * justify them, and a DrawLineString variant reorders and paints that range through Fnt, returning
 * the last index drawn so the caller can start the next line after it. All state is shared through
 * instance fields, so Contents, Stind, Edind and Fnt must be set before measuring, and several
 * entry points swap Contents to a passed array and then point it back at MenuItmManager.DataArray.
 */
package BlueLink.StringTools;

import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.FontsN;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;

public class MString {
    /**
     * Each char of this set takes four consecutive codes starting at its index times four; GetCode
     * returns the first of them.
     */
    public String FourPartChars = "\u0628\u067e\u062a\u062b\u062d\u062e\u062c\u0686\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0647\u0626\u064a";
    /**
     * Each char here takes two codes placed after the four-code block, so its code is Ch4Lng +
     * index * 2.
     */
    public String TwoPartChars = "\u0624\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0629";
    /**
     * Codes of these chars fall strictly between _SoundChar and SoundChar_, and the measuring and
     * drawing loops give them no width.
     */
    public String SoundChars = "\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652";
    public String OnePartPersionChars = "\u0640\u060c\u0622\u0623\u0625\u0621\u061f\u061b\u00bb\u00ab\u00d7";
    public String AlamatChars = "`~!@#$%^&*()_+-={}|[]\\;\':\"<>?/.,";
    public String SmallEnglishChars = "qwertyuiopasdfghjklzxcvbnm";
    public String BigEnglishChars = "QWERTYUIOPASDFGHJKLZXCVBNM";
    public String NumberChars = "0123456789";
    /**
     * Ch4Lng is the first code after the four-code block; Ch2Lng, the first one-code slot, lies
     * two codes past the end of the two-code block.
     */
    public int Ch4Lng = FourPartChars.length() * 4;
    public int Ch2Lng = Ch4Lng + TwoPartChars.length() * 2 + 2;
    /**
     * L2RChars starts with the digits, and AllOneChars places it right after NumberChars, so every
     * digit appears twice there, exactly NumberChars.length() apart; GetCode uses that gap to give
     * a digit a separate left-to-right code.
     */
    public String L2RChars = NumberChars + SmallEnglishChars + BigEnglishChars;
    public String ControlChars = " \t";
    public String AllChars = FourPartChars + TwoPartChars + SoundChars + OnePartPersionChars + AlamatChars + SmallEnglishChars + BigEnglishChars + NumberChars;
    public String AllOneChars = OnePartPersionChars + SoundChars + NumberChars + L2RChars + AlamatChars + ControlChars;

    /**
     * These boundaries come from GetCode and rely on the strings above being set first, which
     * holds because field initializers run in declaration order.
     */
    public int SpaceCode = GetCode((char) 32, false);
    /**
     * Codes strictly between _L2RChar and L2RChar_ are left-to-right: both digit copies and the
     * English letters up to 'M', the last char of BigEnglishChars. _L2RChar equals the last sound
     * code, so codes below PRChars_ are the four-code, two-code and OnePartPersionChars chars plus
     * the sound marks.
     */
    public int L2RChar_ = GetCode('M', false) + 1;
    public int _SoundChar = GetCode(SoundChars.charAt(0), false) - 1;
    public int SoundChar_ = GetCode(SoundChars.charAt(SoundChars.length() - 1), false) + 1;
    public int PRChars_ = SoundChar_;
    public int _L2RChar = SoundChar_ - 1;
    /**
     * SmallEnglishChars begins with 'q', so codes in the left-to-right range that are also above
     * _EngChar are English letters rather than digits.
     */
    public int _EngChar = GetCode('q', false) - 1;
    /**
     * Codes of '/', ',' and '.'; right-to-left layout lets these stay inside a left-to-right run
     * when more left-to-right text follows them.
     */
    public int[] IgnorPrL2f = {GetCode('/', false), GetCode(',', false), GetCode('.', false)};
    /**
     * Codes above _AlamatChars are the punctuation of AlamatChars followed by the space and tab of
     * ControlChars.
     */
    public int _AlamatChars = L2RChar_ - 1;
    /**
     * Set when a left-to-right run opens on an English letter and cleared at the next
     * right-to-left byte; as an instance field it keeps its value between calls, so
     * DrawLineStringR2LContinus can see the value left by a previous call.
     */
    public boolean IsEng = false;
    /**
     * Inclusive range of Contents that the trim, search and measure methods work on; Edtrim turns
     * an Edind of -1 into the last index of Contents.
     */
    public int Stind, Edind;
    public byte[] Contents;
    public FontsN Fnt;
    public boolean RightToLeft;

    public MString() {

    }

    public MString(int Stind, int Edind, byte[] contents) {
        this.Stind = Stind;
        this.Edind = Edind;
        Contents = contents;
    }

    public MString(int Stind, int Edind, byte[] Contents, FontsN Fnt, boolean RightToLeft) {
        this.Stind = Stind;
        this.Edind = Edind;
        this.Contents = Contents;
        this.Fnt = Fnt;
        this.RightToLeft = RightToLeft;
    }

    public void SetString(int Stind, int Edind, byte[] Contents, FontsN Fnt, boolean RightToLeft) {
        this.Stind = Stind;
        this.Edind = Edind;
        this.Contents = Contents;
        this.Fnt = Fnt;
        this.RightToLeft = RightToLeft;
    }

    /**
     * Changes only the range; Contents and Fnt keep their current values.
     */
    public void SetString(int Stind, int Edind) {
        this.Stind = Stind;
        this.Edind = Edind;
    }
    public void SetString(int Stind, int Edind,FontsN Fnt){
        this.Stind = Stind;
        this.Edind = Edind;
        this.Fnt=Fnt;
    }
    /**
     * The font is looked up by its byte through the shared MainCanvas.Fnt.
     */
    public void SetString(int Stind,int Edind,byte Fntbyte){
         this.Stind = Stind;
        this.Edind = Edind;
        this.Fnt=MainCanvas.Fnt.GetFont(Fntbyte);
    }
    /**
     * A char found in none of the sets gets 255. With l2r true, a digit first found inside the
     * NumberChars copy of AllOneChars is moved by NumberChars.length() onto the same digit inside
     * the L2RChars copy, so each digit has two codes depending on direction.
     */
    public int GetCode(char chr, boolean l2r){
        int ind = FourPartChars.indexOf(chr);
        int code;
        if (ind > -1) {
            code = ind * 4;
        } else {
            ind = TwoPartChars.indexOf(chr);
            if (ind > -1) {
                code = Ch4Lng + ind * 2;
            } else {
                ind = AllOneChars.indexOf(chr);
                if (ind > -1) {
                    if (l2r && NumberChars.indexOf(chr) > -1) {
                        code = Ch2Lng + ind + NumberChars.length();
                    } else {
                        code = Ch2Lng + ind;
                    }
                } else {
                    code = 255;
                }
            }
        }
        return code;
    }

    /**
     * Returns {first non-space index, last non-space index} of the current range.
     */
    public int[] gettrim() {
        return (new int[]{Sttrim(-1), Edtrim(-1)});
    }

    /**
     * Walks forward from sind, or from Stind when sind is -1 or before Stind, to the first byte
     * that is not the space code. If the range holds only spaces, the result is one past the end;
     * for example, Stind 4 and Edind 6 with all spaces gives 7.
     */
    public int Sttrim(int sind) {
        int charcod;
        int end = 0;
        int k = sind;
        if (sind == -1 | sind < Stind) {
            k = Stind;
        }
        // Clamping to the array keeps an Edind past the data from being used as a read index.
        end = Math.min(Edind, Contents.length - 1);
        byte CodSpace = (byte) SpaceCode;
        for (; k <= end; k++) {
            charcod = Contents[k];
            if (charcod != CodSpace) {
                break;
            }
        }
        return k;
    }


    /**
     * Walks backward from eind, or from the clamped end when eind is -1 or past it, to the last
     * non-space byte; if every byte down to Stind is a space, it returns Stind - 1.
     */
    public int Edtrim(int eind) {
        int charcod;
        // Side effect: an open-ended range is given a real end here, and later calls see that
        // Edind.
        if (Edind == -1) {
            Edind = Contents.length - 1;
        }
        int end = Math.min(Edind, Contents.length - 1);

        int k = eind;
        if (eind > end | eind == -1) {
            k = end;
        }
        byte CodSpace = (byte) SpaceCode;
        for (; k >= Stind; k--) {
            charcod = Contents[k];
            if (charcod != CodSpace) {
                break;
            }
        }
        return k;
    }

    /**
     * Scans from Stind for the first space and returns the first non-space index after that run of
     * spaces, which is where the second word starts; if no space is found, the loop leaves k at
     * end + 1. The bound is min(Edind, Contents.length), so the scan includes that index.
     */
    public int FirstSpaceind() {
        int end = 0;
        int k = Stind;
        end = Math.min(Edind, Contents.length);
        byte CodSpace = (byte) SpaceCode;
        for (; k <= end; k++) {
            int charcod = Contents[k];
            if (charcod == CodSpace) {
                k = Sttrim(k);
                break;
            }
        }
        return k;
    }

    /**
     * Same search as FirstSpaceind(), but it starts at strt instead of Stind.
     */
    public int FirstSpaceind(int strt) {
        int k = strt;

        int end = 0;
        end = Math.min(Edind, Contents.length);
        byte CodSpace = (byte) SpaceCode;
        for (; k <= end; k++) {
            int charcod = Contents[k];
            if (charcod == CodSpace) {
                k = Sttrim(k);
                break;
            }
        }
        return k;
    }

    /**
     * Finds the first space after Stind and returns, through Edtrim walking back over the spaces,
     * the index of the last non-space before it, which is the end of the first word.
     */
    public int LastSpaceind() {
        int k = Stind;

        int end = 0;
        end = Math.min(Edind, Contents.length);
        byte CodSpace = (byte) SpaceCode;
        for (; k <= end; k++) {
            int charcod = Contents[k];
            if (charcod == CodSpace) {
                k = Edtrim(k);
                break;
            }
        }
        return k;
    }

    /**
     * Same search, bounded by a caller-given inclusive end instead of the clamped Edind.
     */
    public int LastSpaceind(int end) {
        int k = Stind;
        byte CodSpace = (byte) SpaceCode;
        for (; k <= end; k++) {
            int charcod = Contents[k];
            if (charcod == CodSpace) {
                k = Edtrim(k);
                break;
            }
        }
        return k;
    }

    /**
     * Measures from sind (Stind when it is -1), after skipping leading spaces when Ftrim is set,
     * how many bytes fit in wth pixels according to Fnt.FontSizArray. It returns {gap count, last
     * space index, start, last index that fits, width used before the last space, last index
     * before the last space}. If the range ends first, it returns no gaps, end, the full width
     * used and end again.
     */
    public int[] Calc_SpcNo_lastspacepos_Stind_Eind_UsedSpcbforlspc_LastDrownableBforlspc
            (int sind, int wth, boolean Ftrim) {
        int strt = sind;
        if (strt == -1) {
            strt = Stind;
        }
        // Trailing spaces are not measured, because end is the last non-space index.
        int end = Edtrim(-1);
        if (Ftrim) {
            strt = Sttrim(strt);
        }

        int charindex = strt;
        int CountOfSpaces = 0;
        int LastSpacePos = 0;

        int _CodSound = _SoundChar;
        int CodSound_ = SoundChar_;

        int UsedSpace = 0;
        // Until a space is met, the width before the last space is wth and the last drawable index
        // is end, so an overflowing line with no space reports those values.
        int UsedSpcbforlspc = wth;
        int LastDrownableBforlspc = end;


        int CodSpace = SpaceCode;

        while (charindex <= end) {
            int charcod;
            charcod = Contents[charindex];
            // A byte of -1 (unsigned 255, the code GetCode gives an unmapped char) ends measuring
            // at once, with no gaps, the width used so far and charindex - 1 as the last byte
            // before it.
            if (charcod == -1) {
                return new int[]{0, charindex, strt, charindex, UsedSpace, (charindex - 1)};
            }


            // Java bytes are signed, so codes above 127 arrive negative and are shifted back into
            // 0..255 before they index the width table.
            if (charcod < 0) {
                charcod += 256;
            }

            // Sound codes lie strictly between _CodSound and CodSound_; they add no width and are
            // skipped here.
            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                int charsize = Fnt.FontSizArray[charcod];
                if (charcod == CodSpace) {

                    // Records the state just before this space, so a line that overflows later can
                    // be cut here.
                    UsedSpcbforlspc = UsedSpace;
                    LastDrownableBforlspc = charindex - 1;

                    charindex++;

                    // A run of spaces counts every space but adds the width of only one, and
                    // charindex is left on the last space of the run. For example, in "a  b" the
                    // spaces at 1 and 2 bring CountOfSpaces to 2, LastSpacePos becomes 2, and one
                    // space width is added.
                    while ((Contents[charindex] == (byte) CodSpace) && (charindex <= end)) {

                        charindex++;
                        CountOfSpaces++;

                    }
                    charindex--;
                    LastSpacePos = charindex;
                    CountOfSpaces++;
                }

                UsedSpace += charsize;
                // On overflow, charindex steps back to the last byte that fits. The gap count
                // leaves out the space where the line breaks, except that a single space is
                // reported as one gap; with no space at all the count comes back as -1.
                if (UsedSpace > wth) {
                                      
                    charindex--;
                    if (CountOfSpaces == 1) {
                        CountOfSpaces++;
                    }
                    // Example: "a b c d" from 0, each glyph and space 5 px, wth 28. The spaces at
                    // 1 and 3 bring UsedSpace to 20 and 'c' brings it to 25; the space at 5
                    // records width 25 and last index 4, then pushes UsedSpace to 30, so the
                    // result is {2, 5, 0, 4, 25, 4}.
                    return new int[]{CountOfSpaces - 1, LastSpacePos, strt, charindex,
                                UsedSpcbforlspc, LastDrownableBforlspc};
                }
            }
            charindex++;
        }
        // The range ended within the width, so charindex is stepped back onto end.
        charindex--;
        return new int[]{0, charindex, strt, charindex, UsedSpace, charindex};
    }

    /**
     * Turns the measurement into justified spacing and returns {space width, leftover pixels,
     * start, last index to draw, width used}. When there are gaps, the line is cut before its last
     * space and the spare width is spread over the gaps.
     */
    public int[] Calc_SpcSiz_RemSpcmodSpcCount_Stind_Eind_UsedSpace(int sind, int wth, boolean Ftrim) {
        int[] res = Calc_SpcNo_lastspacepos_Stind_Eind_UsedSpcbforlspc_LastDrownableBforlspc
                (sind, wth, Ftrim);
        int CountOfSpaces = res[0];
        int LastSpacePos = res[1];
        int strt = res[2];
        int end = res[3];
        int usedSpace = res[4];
        int lastDrwnBforLSpace = res[5];
        int SpcSiz = Fnt.FontSizArray[SpaceCode];
        int RemSpcmodSpcCount = 0;
        if ((end == LastSpacePos) & false) {
            return new int[]{SpcSiz, RemSpcmodSpcCount, strt, end, usedSpace};
        } else {
            if (CountOfSpaces > 0) {
                // The glyph width is the width before the last space minus the normal widths of
                // the gaps, and what wth leaves over is divided between the gaps. In the "a b c d"
                // example, 28 - (25 - 2*5) = 13, so SpcSiz is 6, one pixel remains, and the line
                // covers indices 0..4.
                int XRemainSpace = wth - (usedSpace - CountOfSpaces * SpcSiz);
                SpcSiz = XRemainSpace / CountOfSpaces;
                RemSpcmodSpcCount = XRemainSpace % CountOfSpaces;
                return new int[]{SpcSiz, RemSpcmodSpcCount, strt, lastDrwnBforLSpace, usedSpace};
            } else {
                // No gap to widen (count 0 or -1): the normal space width is kept, and the line
                // ends at the last byte that fits.
                return new int[]{SpcSiz, RemSpcmodSpcCount, strt, end, usedSpace};
            }
        }
    }
    /**
     * Returns the index of the last byte drawn, or StartIndex unchanged when Contents is null or
     * empty; the caller starts the next line after it.
     */
    public int DrawLineString(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align, boolean R2L) {
        if (Contents != null) {
            if (Contents.length != 0) {

                if (R2L) {
                    StartIndex = DrawLineStringR2L(color, StartIndex, tGraphic, tFontByte, tx, ty, tw, th, Align);
                } else {
                    StartIndex = DrawLineStringL2R(color, StartIndex, tGraphic, tFontByte, tx, ty, tw, th, Align);
                }
            }
        }
        return StartIndex;

    }

    /**
     * A lngth of -1 takes the range to the end of tcontent; any other value sets Edind to
     * StartIndex + lngth.
     */
    public int DrawLineString(byte[] tcontent, int color, int StartIndex, int lngth, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        Contents = tcontent;
        if (lngth == -1) {
            SetString(StartIndex, Contents.length - 1);
        } else {
            SetString(StartIndex, StartIndex + lngth);
        }
        if (Contents != null) {
                if (Contents.length != 0) {
                int k;
                // R2L is fixed to true, so the right-to-left path is the one taken.
                boolean R2L = true;
                    if (R2L) {
                        k = DrawLineStringR2L(color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);
                    } else {
                        k = DrawLineStringL2R(color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);
                    }

                    // Points Contents back at MenuItmManager.DataArray, so later calls that pass
                    // no array read that buffer rather than tcontent.
                    Contents = MenuItmManager.DataArray;
                    StartIndex = k;
                }
            }
        return StartIndex;
    }


    /**
     * Like DrawLineString, except that the right-to-left path breaks at the last byte that fits
     * instead of at a space, and does not justify.
     */
    public int DrawLineStringContinus(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align, boolean R2L) {
        if (Contents != null) {
            if (Contents.length != 0) {

                if (R2L) {
                    StartIndex = DrawLineStringR2LContinus(color, StartIndex, tGraphic, tFontByte, tx, ty, tw, th, Align);
                } else {
                    StartIndex = DrawLineStringL2R(color, StartIndex, tGraphic, tFontByte, tx, ty, tw, th, Align);
                }
            }
        }
        return StartIndex;

    }
    public int DrawLineString(int color, int StartIndex, Graphics tGraphic, byte tFontByte, Rectangle rect,boolean R2L){
        return DrawLineString(color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align,R2L);
    }
    /**
     * inds[0] is an offset added to StartIndex; with lenght -1 the range runs to inds[1].
     */
    public int DrawLineStringContinus(int[] inds, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        if (lenght != -1) {
            SetString(inds[0] + StartIndex, inds[0] + StartIndex + lenght);

        } else {
            SetString(inds[0] + StartIndex, inds[1]);

        }
        return DrawLineStringContinus(color, inds[0] + StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align,true);
    }
    /**
     * Clip rectangle read by DrawLineStringR2LContinus; it is non-null only during the overload
     * that takes ClipRect, which sets it before drawing and clears it afterwards.
     */
    Rectangle cliprect;
    public int DrawLineStringContinus(byte[] tcontents, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect,Rectangle ClipRect) {
        Contents = tcontents;
        if (lenght != -1) {
            SetString(StartIndex, StartIndex + lenght);
        } else {
            SetString(StartIndex, tcontents.length - 1);
        }
        cliprect=ClipRect;
        int k = DrawLineStringContinus(color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align,true);
        // Clearing it here keeps later unclipped calls from being filtered by this rectangle.
        cliprect=null;
        Contents = MenuItmManager.DataArray;
        return k;
    }
    public int DrawLineStringContinus
            (byte[] tcontents, int color, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        Contents = tcontents;
        if (lenght != -1) {
            SetString(StartIndex, StartIndex + lenght);
        } else {
            SetString(StartIndex, tcontents.length - 1);
        }

        int k = DrawLineStringContinus(color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align,true);

        Contents = MenuItmManager.DataArray;
        return k;
    }
    public int DrawLineStringContinus
            (int color, int StartIndex, Graphics tGraphic, byte tFontByte, Rectangle rect,boolean R2L){
        return DrawLineStringContinus
            (color, StartIndex, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align,R2L);
    }
    /**
     * Looks ahead from ind to end for the first byte with a strong direction. A digit or English
     * code gives true, and a code below PRChars_ (right-to-left letters and sound marks) gives
     * false. If only punctuation, spaces or other codes lie in the range, pl2r is returned.
     */
    public boolean Isl2r(int ind ,  int end ,boolean pl2r){
        boolean l2r=pl2r;
        short CharShCod;
        for (int m = ind; m <= end; m++) {
            CharShCod = (short) (Contents[m] & 0xff);
            
            if (CharShCod > _L2RChar & CharShCod < L2RChar_) {
                l2r=true;
                break;
            }
            if (CharShCod < PRChars_) {
                l2r=false;
                break;
            }
        }

        return l2r;

    }
    public int DrawCombLineString(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align, boolean R2L){
        return -1;
    }
    /**
     * Lays out one justified line and paints it from the right edge leftwards. Measuring trims
     * leading spaces and cuts at the last space that fits. With a null Graphics nothing is
     * painted, but the last index is still returned, which is how CalculateStringHeight counts
     * lines.
     */
    public int DrawLineStringR2L(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {

        if (Contents != null) {
            if (Contents.length != 0) {
                int[] res = Calc_SpcSiz_RemSpcmodSpcCount_Stind_Eind_UsedSpace(StartIndex, tw, true);
                int SpcSiz = res[0];
                int charindex = res[2];
                int CanbeDrownIndex = res[3];
                int XDrown = 0;
                if (tGraphic != null) {
                    int CodSpace = SpaceCode;
                    int _CodSound = _SoundChar;
                    int CodSound_ = SoundChar_;
                    int NeedWidth;
                    int Xpos = 0;
                    int Ypos = ty;
                    int SpaceExtender = 0;
                    int ExtraSpaceExtender = 0;
                    NeedWidth = res[4];
                    switch (Align) {
                        case EnumObjectAlign.AlignRight:
                            Xpos = tw + tx - NeedWidth;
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
                        // Fill places the line from the right as AlignRight does, then spreads the
                        // spare pixels: every space gets SpaceExtender more, and the first res[1]
                        // spaces get one pixel extra.
                        case EnumObjectAlign.AlignFill:
                            Xpos = tw + tx - NeedWidth;
                            Ypos = ty;
                            ExtraSpaceExtender = res[1];
                            SpaceExtender = SpcSiz - Fnt.FontSizArray[SpaceCode];
                            break;
                        default:
                            Xpos = tx;
                            Ypos = ty;
                            break;
                    }
                    int tColor = color;
                    int PrChar_ = PRChars_;
                    // tstr receives the range in visual order: right-to-left bytes stay in order,
                    // while each left-to-right run is stored reversed so that, drawn from the
                    // right, it reads left to right.
                    short[] tstr = new short[CanbeDrownIndex - charindex + 1];
                    int tstrIndex = 0;
                    short CharShCod;
                    for (; charindex <= CanbeDrownIndex; charindex++) {
                        CharShCod = (short) (Contents[charindex] & 0xff);
                      
                        if (CharShCod > _L2RChar & CharShCod < L2RChar_) {
                            if (CharShCod > _EngChar) {
                                IsEng = true;
                            }
                            // find the length of the left-to-right run and store it reversed
                            int m = 0;
                            // The run grows over digits and letters. It also grows over spaces,
                            // '/', ',', '.' and other punctuation, but only when Isl2r finds
                            // left-to-right text ahead before any right-to-left byte; any code
                            // below PrChar_ ends it. Example: bytes R1 R2 sp d1 d2 sp R3 (R
                            // right-to-left, d digits) give the run d1 d2, because the space after
                            // it sees R3 ahead. tstr becomes R1 R2 sp d2 d1 sp R3, so on screen
                            // the digits read d1 d2.
                            do {
                                if (m + charindex <= CanbeDrownIndex) {

                                    CharShCod = (short) (Contents[charindex + m] & 0xff);

                                    if (CharShCod < PrChar_) {
                                        break;
                                    }
                                    if (CharShCod >= SpaceCode) {
                                        if (!Isl2r(m + charindex, Edind, false)) {
                                            break;
                                        }
                                    } else {
                                        if (CharShCod == IgnorPrL2f[0] | CharShCod == IgnorPrL2f[1] | CharShCod == IgnorPrL2f[2]) {
                                            if (!Isl2r(m + charindex, Edind, false)) {
                                                break;
                                            }
                                        } else if (CharShCod > _AlamatChars) {
                                            if (!Isl2r(m + charindex, Edind, false)) {
                                                break;
                                            }
                                        }
                                    }

                                    m++;
                                } else {
                                    break;
                                }
                            } while (true);
                            // Copies the m run bytes into tstr back to front and leaves charindex
                            // on the byte that ended the run.
                            for (int z = m - 1; z >= 0; z--) {
                                tstr[tstrIndex + z] = (short) (Contents[charindex] & 0xff);
                                charindex++;
                            }
                            // The run reached the end of the line, so nothing follows it.
                            if (charindex > CanbeDrownIndex) {
                                break;
                            }
                            tstrIndex += m;
                        }
                        if (CharShCod < PrChar_) {
                            IsEng = false;
                        }

                        // Stores the current byte; after a run, this is the byte that ended it,
                        // already read into CharShCod.
                        tstr[tstrIndex] = CharShCod;    
                        tstrIndex++;
                    }


                    // Paints tstr starting from index 0 at the right. XDrown grows before each
                    // paint, so a glyph is placed at Xpos + NeedWidth - XDrown.
                    for (charindex = 0; charindex < tstr.length; charindex++) {
                        int charcod;
                        charcod = tstr[charindex];
                       
                        if (charcod < 0) {
                            charcod += 256;
                        }

                        int charsize = Fnt.FontSizArray[charcod];


                        if (tGraphic != null) {
                            tColor = color;
                            // Sound marks do not advance XDrown, so they land on the preceding
                            // glyph's position and are painted with 0xff0000 instead of color.
                            if ((charcod >= CodSound_) | (charcod <= _CodSound)) {
                                XDrown += charsize;
                            }
                            else{
                                tColor = 0xff0000;
                            }
                            // Spaces are not painted. In Fill, each space takes its width plus
                            // SpaceExtender, plus one more pixel while ExtraSpaceExtender lasts;
                            // with SpcSiz 6 and a normal width of 5, the first space takes 7 px
                            // and the second 6, filling 28 px.
                            if (charcod == CodSpace) {
                                if (ExtraSpaceExtender > 0) {
                                    XDrown++;
                                    ExtraSpaceExtender--;
                                }
                                XDrown += SpaceExtender;                               
                            } else {
                                Fnt.PaintChar(charcod, tColor, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);
                            }
                        } 
                    }
                }
                StartIndex = CanbeDrownIndex;
            }
        }
        return StartIndex;
    }
    /**
     * Continuous variant: leading spaces are not trimmed, the line is cut at the last byte that
     * fits rather than at a space, spaces are not widened, and glyphs outside cliprect are skipped
     * when it is set.
     */
    public int DrawLineStringR2LContinus(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {

        if (Contents != null) {
            if (Contents.length != 0) {
                int[] res = Calc_SpcNo_lastspacepos_Stind_Eind_UsedSpcbforlspc_LastDrownableBforlspc
                        (StartIndex, tw, false);

                byte b = Fnt.FontSizArray[SpaceCode];

                int charindex = res[2];
                int CanbeDrownIndex = res[3];
                int XDrown = 0;
                if (tGraphic != null) {
                    int CodSpace = SpaceCode;
                    int _CodSound = _SoundChar;
                    int CodSound_ = SoundChar_;
                    int NeedWidth;
                    int Xpos = 0;
                    int Ypos = ty;
                    int SpaceExtender = 0;
                    // NeedWidth is the width before the last space when the line overflowed, or
                    // the full measured width when the range ended first.
                    NeedWidth = res[4];
                    switch (Align) {
                        case EnumObjectAlign.AlignRight:
                            Xpos = tw + tx - NeedWidth;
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
                            Xpos = tw + tx - NeedWidth;
                            Ypos = ty;
                            break;
                        default:
                            Xpos = tx;
                            Ypos = ty;
                            break;
                    }
                    int tColor = color;
                    int PrChar_ = PRChars_;
                    short[] tstr = new short[CanbeDrownIndex - charindex + 1];
                    int tstrIndex = 0;
                    short CharShCod;
                    for (; charindex <= CanbeDrownIndex; charindex++) {
                        CharShCod = (short) (Contents[charindex] & 0xff);
                      
                        if (CharShCod > _L2RChar & CharShCod < L2RChar_) {
                            if (CharShCod > _EngChar) {
                                IsEng = true;
                            }
                            // find the length of the left-to-right run and store it reversed
                            int m = 0;
                            do {
                                if (m + charindex <= CanbeDrownIndex) {

                                    CharShCod = (short) (Contents[charindex + m] & 0xff);                             

                                    if (CharShCod < PrChar_) {
                                        break;
                                    }
                                    if (CharShCod >= SpaceCode) {
                                        // A space, '/', ',' or '.' stays in the run only while
                                        // IsEng is set, whatever text follows; IsEng may hold a
                                        // value from earlier bytes or calls. Other punctuation
                                        // still uses the Isl2r look-ahead.
                                        if (!IsEng) {
                                            break;
                                        }
                                    } else {
                                        if (CharShCod == IgnorPrL2f[0] | CharShCod == IgnorPrL2f[1] | CharShCod == IgnorPrL2f[2]) {
                                            if (!IsEng) {
                                                break;
                                            }
                                        } else if (CharShCod > _AlamatChars) {
                                            if (!Isl2r(m + charindex, Edind, false)) {
                                                break;
                                            }
                                        }
                                    }

                                    m++;
                                } else {
                                    break;
                                }
                            } while (true);                      

                            for (int z = m - 1; z >= 0; z--) {
                                tstr[tstrIndex + z] = (short) (Contents[charindex] & 0xff);
                                charindex++;
                            }
                            if (charindex > CanbeDrownIndex) {
                                break;
                            }
                            tstrIndex += m;
                        }
                        if (CharShCod < PrChar_) {
                            IsEng = false;                            
                        }                    
                       
                        tstr[tstrIndex] = CharShCod;

                        tstrIndex++;
                    }
                    int charcod;
                    int cx = 0, cy = 0, ch = 0, cw = 0;
                    // The clip bounds are copied once; with cliprect null they stay 0 and are not
                    // read.
                    if (cliprect != null) {
                        cx = cliprect.x;
                        cy = cliprect.y;
                        ch = cliprect.h;
                        cw = cliprect.w;
                    }
                    for (charindex = 0; charindex < tstr.length; charindex++) {

                        charcod = tstr[charindex];                       

                        if (charcod < 0) {
                            charcod += 256;
                        }

                        int charsize = Fnt.FontSizArray[charcod];
                        if (tGraphic != null) {
                            tColor = color;
                            if (((charcod >= CodSound_) | (charcod <= _CodSound))) {
                                XDrown += charsize;
                            }
                            else{
                                tColor = 0xff0000;
                            }
                            if (charcod == CodSpace) {
                                XDrown += SpaceExtender;
                            } else {
                                int charX = Xpos + NeedWidth - XDrown;
                                // A glyph is painted only when its x lies in cx..cx+cw+1 and the
                                // line's y lies in cy..cy+ch+1. XDrown advances whether or not the
                                // glyph is painted, so a skipped glyph does not shift the rest.
                                if (cliprect == null) {
                                    Fnt.PaintChar(charcod, tColor, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);                                 
                                }else if(  charX <= cx + cw + 1 & charX >= cx &
                                    tGraphic != null &
                                    (Ypos <= cy + ch + 1 & Ypos >= cy)
                                    ){
                                    
                                    Fnt.PaintChar(charcod, tColor, tGraphic, Xpos + NeedWidth - XDrown, Ypos, Align);
                                }

                                

                            }
                        } 
                    }
                }
                StartIndex = CanbeDrownIndex;
            }
        }
        return StartIndex;
    }
    /**
     * Paints the line in logical order from the left with justified spaces; with a null Graphics
     * it only measures and returns the last index.
     */
    public int DrawLineStringL2R(int color, int StartIndex, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {

        if (Contents != null) {
            if (Contents.length != 0) {
                int[] res = Calc_SpcSiz_RemSpcmodSpcCount_Stind_Eind_UsedSpace(StartIndex, tw, true);
                int SpcSiz = res[0];
                int charindex = res[2];
                int CanbeDrownIndex = res[3];
                int XDrown = 0;
                if (tGraphic == null) {
                    StartIndex = CanbeDrownIndex;
                } else {

                    int NeedWidth;
                    int Xpos = 0;
                    int Ypos = 0;
                    int SpaceExtender = 0;
                    int ExtraSpaceExtender = 0;

                    NeedWidth = res[4];
                    // The switch is on the constant AlignFill rather than on Align, so the fill
                    // case runs: the line starts at tx and the spaces take the spare pixels.
                    switch (EnumObjectAlign.AlignFill) {
                        case EnumObjectAlign.AlignRight:
                            Xpos = tw + tx - NeedWidth;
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
                            Xpos = tx;
                            Ypos = ty;
                            ExtraSpaceExtender = res[1];
                            SpaceExtender = SpcSiz - Fnt.FontSizArray[SpaceCode];
                            break;



                        default:
                            Xpos = tx;
                            Ypos = ty;
                            break;
                    }
                    for (; charindex <= CanbeDrownIndex; charindex++) {
                        int charcod;
                        charcod = Contents[charindex];
                       
                        if (charcod < 0) {
                            charcod += 256;
                        }

                        int charsize = Fnt.FontSizArray[charcod];
                        // Each glyph is painted at the current offset before the offset advances,
                        // so a sound mark, which adds no width, shares its x with the next glyph.
                        if (charcod != SpaceCode) {
                            Fnt.PaintChar(charcod, color, tGraphic, Xpos + XDrown, Ypos, EnumObjectAlign.AlignFill);

                        } else {
                            if (ExtraSpaceExtender > 0) {
                                XDrown++;
                                ExtraSpaceExtender--;
                            }
                            XDrown += SpaceExtender;
                        }

                        // A space also reaches this line, so it takes its normal width in addition
                        // to the extenders.
                        if ((charcod <= _SoundChar) | (charcod >= SoundChar_)) {
                            XDrown += charsize;
                        }
                    }
                    StartIndex = CanbeDrownIndex;
                }
            }
        }
        return StartIndex;
    }




    /**
     * Counts lines by measuring (null Graphics) from StartIndex with a fixed 30 px step. lenght is
     * an index, not a count: lines are counted while they start before it; -1 means to the end of
     * the content.
     */
    public int CalculateStringHeight(byte[] tContent, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, int tx, int ty, int tw, int th, byte Align) {
        if (tContent != null) {
            Contents = tContent;
        }
        // Edind changes only when lenght is -1; otherwise the range end left by earlier calls
        // still bounds measuring.
        Stind = StartIndex;
        if (lenght == -1) {
            lenght = Contents.length;
            Edind = lenght - 1;
        }
        int DrownIndex = StartIndex;
        int LineHeight =30;
        int LinYPos = ty;
        int LinNo = 0;
        while (DrownIndex < lenght) {
            int LineStart = DrownIndex;
            // Both branches measure the same way; LinYPos only feeds the ty argument, which has no
            // effect when nothing is painted.
            if (LinNo < StartLine) {
                DrownIndex = DrawLineString(0, DrownIndex, null, tFontByte, tx, LinYPos, tw, LineHeight, Align, true)+1;
            } else {
                DrownIndex = DrawLineString(0, DrownIndex, null, tFontByte, tx, LinYPos, tw, LineHeight, Align, true)+1;
                LinYPos += LineHeight;
            }
            // Guarantees progress. When the byte at DrownIndex is not a space and is alone wider
            // than tw, measuring returns DrownIndex - 1, the +1 leaves DrownIndex unchanged, and
            // this step skips that byte.
            if (LineStart == DrownIndex) {
                DrownIndex++;
            }
            LinNo++;
        }
        // The count includes the lines before StartLine.
        return LinNo;
    }

    public int CalculateStringHeight(byte[] tContent, int StartLine, int StartIndex, int lenght, Graphics tGraphic, byte tFontByte, Rectangle rect) {
        
        return CalculateStringHeight(tContent, StartLine, StartIndex, lenght, tGraphic, tFontByte, rect.x, rect.y, rect.w, rect.h, rect.Align);
    }
}
