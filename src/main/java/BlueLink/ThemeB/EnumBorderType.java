/*
 * Byte codes that choose a frame layout in MenuFrame.SetFrameSize.
 */
package BlueLink.ThemeB;

public class EnumBorderType {

    public static final byte FullScrean = 0;
    public static final byte Alarm = 1;
    public static final byte TimerAlarm = 2;
    public static final byte Command = 3;
}
