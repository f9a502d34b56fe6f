/*
 * Byte codes for menu kinds, plus helpers that convert a code to and from a one-character form.
 */
package BlueLink.Enums;

public class EnumMenuTypes {
        public static final byte XmlMenu            = 0;
        public static final byte TextMenu           = 1;
	public static final byte ShortTExtMenu      = 2;
        public static final byte MapMenu            = 3;
        public static final byte LibraryMenu        = 4;
        public static final byte PhotoAlbumMenu     = 5;
        public static final byte BluetoothMenu      = 6;
        public static final byte ExitMenu           = 7;
        public static final byte AlarmMenu          = 8;
        public static final byte FileBasketMenu     = 9;
        public static final byte JumpMenu           = 10;
        public static final byte RaidoButtonMenu    = 11;
        public static final byte FeedBackMenu       = 12;
        public static final byte TimerAlarm         = 13;

        /**
         * The values are not contiguous: 14, 15, 17 and 23 are unused, and LinMenu (25) is listed
         * before UpMenu (24).
         */
        public static final byte SearchMenu         = 16;
	public static final byte TimeryJumpMenu     = 18;
        public static final byte PhoneMenu          = 19;
	public static final byte RegisterMenu       = 20;
        public static final byte SmsMenu            = 21;
        public static final byte ReturnMenu         = 22;


        public static final byte LinMenu            = 25;
	public static final byte UpMenu             = 24;

        public static final byte MapLayerMenu       = 26;
	public static final byte WebMenu            = 27;
	public static final byte MailMenu           = 28;

        public static final byte SideBarMenu        = 29;
        public static final byte TableMenu          = 30;
        public static final byte TextBoxMenu        = 31;
        public static final byte GoodsListMenu      = 32;
        public static final byte GoodsBasketMenu    = 33;
        public static final byte WifiMenu           = 34;

        /**
         * This is the only negative code, so it cannot clash with any menu type above.
         */
        public static final byte SearchTextBox      = -1;

        /**
         * A negative byte sign-extends, so -1 becomes U+FFFF; Char2Byte keeps the low 8 bits and
         * turns that back into -1, so every byte survives the round trip.
         */
        public static char Byte2Char(byte tType){
            return (char)tType;
        }
        
        public static String Byte2String(byte tType){
            return String.valueOf((char)tType);
        }

        /**
         * A char above U+00FF loses its high bits, so U+0141 becomes 0x41.
         */
        public static byte Char2Byte(char tType){
            return (byte)tType;
        }
}
