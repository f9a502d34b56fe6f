/*
 * Byte codes naming kinds of SMS, covering feedback, registration, claims and predefined codes.
 */
package BlueLink.Enums;

public class EnumSmsTypes {
     public final static byte SmsTextBox = 0;
     public final static byte FeedBackCompleteWeb = 1;
     public final static byte Register = 2;
     public final static byte ClaimSms = 3;
     /**
      * Value 4 is not used.
      */
     public final static byte ClaimReportSms = 5;
     public final static byte SugestionSms = 6;
     public final static byte NazaratSms = 7;
     public final static byte PreDefCodSms = 8;
     public final static byte FeedBackComplete = 9;
     public final static byte FeedBackShort = 10;
}
