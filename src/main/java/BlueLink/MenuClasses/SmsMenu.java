/*
 * Sends an SMS whose text comes from the current feedback menu or, for registration, from the
 * MainCanvas machine and department codes, and builds header strings for other messages. The
 * constructor parses the item's text part into the message type, the success and failure ids, the
 * phone number and a predefined code. SendDataIfNotTextBox picks the message by SmsType, sends it
 * through SendData, and returns the type with a status of 1 for sent or 0 for failed.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.Forms.SmsTextBoxForm;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.Tools.Tools;
import InterfaceClasses.MyConnector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsMenu extends BaseMenuItm {

    SmsTextBoxForm SmsForm;
    MessageConnection conn;
    byte SmsType = 0;
    String SmsPreDefCod = "";
    String BlkPreDefCod = "";
    public String PhoneNo = "09001234567";
    public String CompleteFeedBackSmsData = "";
    public String ShortFeedBackSmsData = "";
    public String CompleteWebFeedBackSmsData = "";
    public String RegisterInfoSmsData = "";
    public String ClaimSmsData = "";
    public String TextSmsData = "";
    public short SuccessId = -1;
    public short FailedId = -1;
    public short ReturnId = -1;

    public SmsMenu(short tId) {
        Id = tId;
        menuitm = Id;
        InitTextBody();
    }

    /**
     * Layout: one type byte, a success id from bytes 1 and 2, a failure id from bytes 3 and 4,
     * then newline-separated text holding the phone number and the predefined code.
     */
    private void InitTextBody() {
        int pointer = 0;
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);

        //--Read SmsType
        SmsType = ttxtprt[pointer];
        pointer++;

        //--Read Success and Failed Menuitm id
        SuccessId = Tools.Dbytes2int(ttxtprt[2], ttxtprt[pointer]);
        pointer += 2;
        FailedId = Tools.Dbytes2int(ttxtprt[4], ttxtprt[pointer]);
        pointer += 2;


        // Content starts at byte 5; the text needs at least two lines, or reading index 1 throws.
        byte[] tcontent = new byte[ttxtprt.length - 5];
        System.arraycopy(ttxtprt, pointer, tcontent, 0, tcontent.length);
        String[] tSmsStrArray = Tools.Split(new String(tcontent), "\n");
        PhoneNo = tSmsStrArray[0];
        SmsPreDefCod = tSmsStrArray[1];
    }

    public void paintBody() {
    }

    public byte[] SendDataIfNotTextBox() {
        // The status byte stays 0 for any type without a case here.
        byte[] outbyte = new byte[]{SmsType, 0};
        switch (SmsType) {
            case 1:
                CompleteWebFeedBackSmsData = CompleteWebFeedBackSmsData();
                outbyte[1] = SendData(CompleteWebFeedBackSmsData);
                break;
            case 2:
                RegisterInfoSmsData = RegisterInfoSmsData();
                outbyte[1] = SendData(RegisterInfoSmsData);
                // Only a successful send marks the registry as registered.
                if (outbyte[1] == 1) {
                    MainCanvas.registryMangment.Registerd = true;
                }
                break;
            case 9:
                CompleteFeedBackSmsData = CompleteFeedBackSmsData();
                outbyte[1] = SendData(CompleteFeedBackSmsData);
                break;
            case 10:
                ShortFeedBackSmsData = ShortFeedBackSmsData();
                outbyte[1] = SendData(ShortFeedBackSmsData);
                break;
        }
        return outbyte;
    }

    public void paintXml() {
    }

    /**
     * These three expect the current menu to be a FeedBackMenu; otherwise the cast throws
     * ClassCastException.
     */
    private String CompleteWebFeedBackSmsData() {
        return ((FeedBackMenu) MainCanvas.CurrentMenu).CompleteWebFeedBackSmsData();
    }

    private String CompleteFeedBackSmsData() {
        return ((FeedBackMenu) MainCanvas.CurrentMenu).CompleteFeedBackSmsData();
    }

    private String ShortFeedBackSmsData() {
        return ((FeedBackMenu) MainCanvas.CurrentMenu).ShortFeedBackSmsData();
    }

    /**
     * With machine code M and department D this gives "2;M;D*-t1-t2-t3".
     */
    private String RegisterInfoSmsData() {
        char splitchar = '-';
        byte apid = 2;
        String outstr = String.valueOf(apid) + ";" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*";
        outstr = outstr + splitchar + "t1";
        outstr = outstr + splitchar + "t2";
        outstr = outstr + splitchar + "t3";
        return (outstr);

    }

    /**
     * Headers share the form apid;MachinCode;DepId*; this one adds the predefined code and a dash,
     * the report header adds nothing, and the generic one adds only a dash.
     */
    public String GnerateClaimSmsHeader() {
        char splitchar = '-';
        byte apid = 3;
        String outstr = String.valueOf(apid) + ";" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*" + SmsPreDefCod + splitchar;
        return (outstr);

    }

    public String GnerateClaimReportSmsHeader() {
        byte apid = 5;
        String outstr = String.valueOf(apid) + ";" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*";
        return (outstr);

    }

    public String GnerateAplicationIdSmsHeader(byte apid) {
        char splitchar = '-';
        String outstr = String.valueOf(apid) + ";" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*" + splitchar;
        return (outstr);
    }

    private byte SendData(String tData) {
        byte b = 2;
        try {
            // The address targets port 50000 at the phone number and is used both to open the
            // connection and on the message.
            String addr = "sms://" + PhoneNo + ":50000";
            conn = (MessageConnection) MyConnector.open(addr, Connector.READ_WRITE);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(addr);
            msg.setPayloadText(String.valueOf(tData));
            conn.send(msg);
            conn.close();
            b = 1;
        } catch (Exception e) {
            try {
                conn.close();
            } catch (Exception ee) {
            }
            b = 0;
        }
        return b;
    }
}
