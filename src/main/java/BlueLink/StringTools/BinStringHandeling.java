package BlueLink.StringTools;

/**
 * Turns typed or program text into the app's glyph bytes, the encoding of the menu data: one
 * byte per character in logical order, Persian letters in the form their neighbours give them.
 */
public class BinStringHandeling extends MString {

    /**
     * Forms of a four-form letter: isolated, final, initial, medial (code + 0..3); a two-form
     * letter has isolated and final (code + 0..1). '\n' becomes 255, the line break.
     */
    public byte[] StringToBinNw1(String s) {
        if (s == null) {
            return new byte[0];
        }
        StringBuffer norm = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Carriage returns are dropped, so "\r\n" becomes the single line-break byte 255 and a
            // '\r' never counts as a neighbour when shaping.
            if (c == '\r') {
                continue;
            }
            if (c == '\u06cc' || c == '\u0649') {
                c = '\u064a';
            } else if (c == '\u0643') {
                c = '\u06a9';
            } else if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + c - '\u06f0');
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + c - '\u0660');
            }
            norm.append(c);
        }
        byte[] out = new byte[norm.length()];
        for (int i = 0; i < out.length; i++) {
            char c = norm.charAt(i);
            int code;
            if (c == '\n') {
                code = 255;
            } else if (FourPartChars.indexOf(c) > -1) {
                // A four-form letter between two joining letters gets code + 3, the medial form.
                // At the start of a word, before a joining letter, it gets code + 2, the initial
                // form.
                code = GetCode(c, false) + (JoinsBothSides(Neighbour(norm, i, -1)) ? 1 : 0)
                        + (JoinsBefore(Neighbour(norm, i, 1)) ? 2 : 0);
            } else if (TwoPartChars.indexOf(c) > -1) {
                code = GetCode(c, false) + (JoinsBothSides(Neighbour(norm, i, -1)) ? 1 : 0);
            } else {
                code = GetCode(c, false);
            }
            // Codes above 127 wrap to negative bytes, so the line break is stored as -1.
            out[i] = (byte) code;
        }
        return out;
    }

    /** A letter that connects to the letter after it: four-form letters and the tatweel. */
    private boolean JoinsBothSides(char c) {
        return FourPartChars.indexOf(c) > -1 || c == '\u0640';
    }

    /** A letter that connects to the letter before it. */
    private boolean JoinsBefore(char c) {
        return JoinsBothSides(c) || TwoPartChars.indexOf(c) > -1;
    }

    /** The nearest character after i (step 1) or before it (step -1) that is not a harakat, or 0. */
    private char Neighbour(StringBuffer s, int i, int step) {
        // Harakat are skipped so a vowel mark between two letters does not break their joining.
        for (int k = i + step; k >= 0 && k < s.length(); k += step) {
            if (SoundChars.indexOf(s.charAt(k)) < 0) {
                return s.charAt(k);
            }
        }
        return 0;
    }
}
