/*
 * Turns raw key codes from the device into the negative constants below, using the Android table
 * or the other table according to BLk.IsAndroid.
 */
package BlueLink.Enums;

import BlueLink.BLk;

public class EnumKeyCodes {

    public static final int KeyLeft = -4;
    public static final int KeyRight = -3;
    public static final int KeyUp = -1;
    public static final int KeyDown = -2;
    public static final int KeyEnter = -5;
    public static final int KeyLeftControl = -6;
    public static final int KeyRightControl = -7;
    public static final int Key1 = 8;
    public static final int Key3 = 10;
    public static final int KeyStar = 42;
    public static final int KeyPound = 35;

    /**
     * Codes not listed pass through unchanged. Every result is negative while every case is
     * positive, so a second call does nothing: on a non-Android device 5 becomes -4 (KeyLeft), and
     * -4 stays -4.
     */
    public static int GetKeyCode(int keycode){
        // The branch matters because the tables overlap: 20 means KeyDown on Android but KeyEnter
        // elsewhere, and 21 and 22 are arrows on Android but the two control keys elsewhere.
        if (BLk.IsAndroid){
            switch (keycode){
                case 19:{
                    keycode = KeyUp;
                }break;
                case 20:{
                    keycode = KeyDown;
                }break;
                case 21:{
                    keycode = KeyRight;
                }break;
                case 22:{
                    keycode = KeyLeft;
                }break;
                case 66:
                case 23:{
                    keycode = KeyEnter;
                }break;
            }

        }else{
            switch (keycode){
                case 1:{
                    keycode = KeyUp;
                }break;
                case 6:{
                    keycode = KeyDown;
                }break;
                case 2:{
                    keycode = KeyRight;
                }break;
                case 5:{
                    keycode = KeyLeft;
                }break;
                case 20:{
                    keycode = KeyEnter;
                }break;
                case 21:{
                    keycode = KeyLeftControl;
                }break;
                case 22:{
                    keycode = KeyRightControl;
                }break;
            }

        }  
        return keycode;

    }
}
