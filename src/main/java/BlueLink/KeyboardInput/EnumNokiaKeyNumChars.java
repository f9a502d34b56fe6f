/*
 * Multi-tap character tables, one array per numeric key, each listing the characters that key
 * cycles through. Every array ends with the key's own digit, and KEY_NUM0 holds only a space and
 * '0'.
 */
package BlueLink.KeyboardInput;

public class EnumNokiaKeyNumChars {

    public static final char[] KEY_NUM1_CHARS;
    public static final char[] KEY_NUM2_CHARS;
    public static final char[] KEY_NUM3_CHARS;
    public static final char[] KEY_NUM4_CHARS;
    public static final char[] KEY_NUM5_CHARS;
    public static final char[] KEY_NUM6_CHARS;
    public static final char[] KEY_NUM7_CHARS;
    public static final char[] KEY_NUM8_CHARS;
    public static final char[] KEY_NUM9_CHARS;
    public static final char[] KEY_NUM0_CHARS;
    static{
        KEY_NUM1_CHARS=new char[] {(char)1610, (char)1602, (char)1582, (char)1581 , '1'};
        KEY_NUM2_CHARS=new char[] { (char)1576, (char)1662, (char)1578, (char)1579, '2' };
        KEY_NUM3_CHARS = new char[] {(char)1575, (char)1570, '3' };
        KEY_NUM4_CHARS = new char[] {(char)1587, (char)1588, (char)1589, (char)1590, '4' };
        KEY_NUM5_CHARS = new char[] {(char)1583, (char)1584, (char)1585, (char)1586, (char)1688, '5' };
        KEY_NUM6_CHARS = new char[] {(char)1670, (char)1580, (char)1581, (char)1582, '6' };
        KEY_NUM7_CHARS = new char[] {(char)1606, (char)1607, (char)1608, (char)1610, '7' };
        KEY_NUM8_CHARS = new char[] {(char)1605, (char)1604, (char)1711, (char)1705, (char)1602, (char)1601, '8' };
        KEY_NUM9_CHARS = new char[] {(char)1594, (char)1593, (char)1592, (char)1591, '9' };
        KEY_NUM0_CHARS = new char[] {' ', '0' };
    }
}
