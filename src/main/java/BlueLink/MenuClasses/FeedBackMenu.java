/*
 * A feedback form whose first text-part pair holds the feedback number and whose remaining pairs
 * are the ids of its question menus. The menus are built by InitXmlMenus starting at statroffset.
 * Three methods walk the question list and serialize the chosen radio-button answers into outgoing
 * text. The formats differ: one is a semicolon-prefixed single line, one is a multi-line labelled
 * form, and one is bare digits. Only radio-button questions add to any of the formats.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.Tools.Tools;

public class FeedBackMenu extends XmlMenu {

    /**
     * Index of the first question id pair in the text part. Pair 0 holds FeedBackNo.
     */
    short statroffset = 1;
    /**
     * Written once after the feedback number in the web format.
     */
    char SpliterChr = '-';
    short FeedBackNo;

    /**
     * Sets the inherited fields directly rather than calling the two-argument base constructor.
     */
    public FeedBackMenu(short tId, MenuFrame tframe) {
        Id = tId;
        menuitm = Id;
        frame = tframe;
        // Inset 5 pixels on each side of the canvas frame.
        XmlItmFrame.Left = MainCanvas.Frame.Left + 5;
        XmlItmFrame.Width = MainCanvas.Frame.Width - 10;
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        // Little-endian: bytes {0x34, 0x12} give 0x1234 = 4660. A high byte of 0x80 or more yields
        // a negative short.
        FeedBackNo = (short) (((ttxtprt[1] << 8) + (ttxtprt[0] & 0xff)) & 0xffff);
        InitXmlMenus(statroffset);
    }

    /**
     * The web line is "1;" + machine code + ";" + department id + "*" + number + '-', followed by
     * one character per radio answer. Adding 49 maps SelectedId 0 to '1', 1 to '2', and so on.
     */
    public String CompleteWebFeedBackSmsData() {
        String outstr = "1;" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*" + String.valueOf(FeedBackNo) + SpliterChr;
        int counter = 0;
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        for (int i = 0; i < XmlMenuItms.length; i++) {
            // The id for question i is read from byte pair i + statroffset, that is bytes 2(i+1)
            // and 2(i+1)+1.
            short MenuId = Tools.Dbytes2int(ttxtprt[((i + statroffset) << 1) + 1], ttxtprt[(i + statroffset) << 1]);
            switch (MenuItmManager.getType(MenuId)) {
                case EnumMenuTypes.RaidoButtonMenu:
                    outstr += (char) (((RadioButtonMenu) XmlMenuItms[i]).radioButtonColloction.SelectedId + 49);
                    counter++;
                    break;
            }
        }
        return outstr;
    }

    /**
     * Multi-line form: machine code, then the number, then one labelled line per radio question.
     * The counter is numbered from 0 and counts only radio questions.
     */
    public String CompleteFeedBackSmsData() {
        String outstr = MainCanvas.MachinCode + "\n" + String.valueOf(FeedBackNo) + "\n";
        int counter = 0;
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        for (int i = 0; i < XmlMenuItms.length; i++) {
            short MenuId = Tools.Dbytes2int(ttxtprt[((i + statroffset) << 1) + 1], ttxtprt[(i + statroffset) << 1]);
            switch (MenuItmManager.getType(MenuId)) {
                case EnumMenuTypes.RaidoButtonMenu:
                    outstr += "سوال" + String.valueOf(counter) + ":" + String.valueOf(((RadioButtonMenu) XmlMenuItms[i]).radioButtonColloction.SelectedId) + "\n";
                    counter++;
                    break;
            }
        }
        return outstr;
    }

    /**
     * Answer ids are joined with no separator, so answers 2, 0 and 1 give "201".
     */
    public String ShortFeedBackSmsData() {
        String outstr = "";
        int counter = 0;
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        for (int i = 0; i < XmlMenuItms.length; i++) {
            short MenuId = Tools.Dbytes2int(ttxtprt[((i + statroffset) << 1) + 1], ttxtprt[(i + statroffset) << 1]);
            switch (MenuItmManager.getType(MenuId)) {
                case EnumMenuTypes.RaidoButtonMenu:
                    outstr += String.valueOf(((RadioButtonMenu) XmlMenuItms[i]).radioButtonColloction.SelectedId);
                    counter++;
                    break;
            }
        }
        return outstr;
    }
}
