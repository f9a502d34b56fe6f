/*
 * Describes a rectangular region and the Graphics it is drawn with, sized from the current screen
 * through MainCanvas.screanSpec. SetFrameSize places the region for a border type from
 * EnumBorderType. The Alarm and TimerAlarm layouts also write their rectangle into the shared
 * FrameTop, FrameLeft, FrameWidth and FrameHeight fields, so the screen spec holds the same
 * geometry.
 */
package BlueLink.ThemeB;

import BlueLink.Forms.MainCanvas;

import javax.microedition.lcdui.Graphics;

public class MenuFrame {

    byte FrameType = 0;
    /**
     * Captures the MainCanvas.theme reference at creation; a later replacement of that reference
     * is not seen here.
     */
    ThemeAdj theme = MainCanvas.theme;
    /**
     * Default background color, replaced only by the no-argument constructor when the theme has a
     * Body.
     */
    int bclr = 0xFFFFFFFF;
    public int Top;
    public int Left;
    public int Width;
    public int Height;
    public Graphics graphic;

    /**
     * Covers the whole screen and draws on MainCanvas.ScreenGraphic; MainCanvas.theme and
     * screanSpec must already be set.
     */
    public MenuFrame() {
        Top = 0;
        Left = 0;
        Width = MainCanvas.screanSpec.ScreenWidth;
        Height = MainCanvas.screanSpec.ScreenHeight;
        graphic = MainCanvas.ScreenGraphic;
        if (MainCanvas.theme.Body != null) {
            bclr = MainCanvas.theme.Body.BackgroundColor;
        }
    }

    public MenuFrame(byte vtyp, int vx, int vy, int vw, int vh, Graphics vg) {
    }

    public MenuFrame(int vx, int vy, int vw, int vh, Graphics vg) {
        Top = vy;
        Left = vx;
        Width = vw;
        Height = vh;
        graphic = vg;
    }

    /**
     * Copies position, size and Graphics only; FrameType and bclr keep their defaults.
     */
    public MenuFrame(MenuFrame frame) {
        Top = frame.Top;
        Left = frame.Left;
        Width = frame.Width;
        Height = frame.Height;
        graphic = frame.graphic;
    }

    /**
     * On a 240 by 320 screen, FullScrean gives left 5, width 235 and height 320; Alarm gives top
     * 64, left 30, width 180 and height 192; TimerAlarm gives the same but height 106.
     */
    public void SetFrameSize(byte tFrameType) {
        switch (tFrameType) {
            case EnumBorderType.FullScrean:
                Top = 0;
                Left = 5;
                Width = MainCanvas.screanSpec.ScreenWidth - 5;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
            case EnumBorderType.Alarm:
                Top = MainCanvas.screanSpec.ScreenHeight / 5;
                Left = MainCanvas.screanSpec.ScreenWidth / 8;
                Width = 6 * MainCanvas.screanSpec.ScreenWidth / 8;
                Height = 3 * MainCanvas.screanSpec.ScreenHeight / 5;
                // Copied as short into the shared screen spec.
                MainCanvas.screanSpec.FrameTop = (short) Top;
                MainCanvas.screanSpec.FrameLeft = (short) Left;
                MainCanvas.screanSpec.FrameWidth = (short) Width;
                MainCanvas.screanSpec.FrameHeight = (short) Height;
                break;
            case EnumBorderType.TimerAlarm:
                Top = MainCanvas.screanSpec.ScreenHeight / 5;
                Left = MainCanvas.screanSpec.ScreenWidth / 8;
                Width = 6 * MainCanvas.screanSpec.ScreenWidth / 8;
                Height = MainCanvas.screanSpec.ScreenHeight / 3;
                MainCanvas.screanSpec.FrameTop = (short) Top;
                MainCanvas.screanSpec.FrameLeft = (short) Left;
                MainCanvas.screanSpec.FrameWidth = (short) Width;
                MainCanvas.screanSpec.FrameHeight = (short) Height;
                break;
            // Command and any unknown type cover the full screen.
            case EnumBorderType.Command:
                Top = 0;
                Left = 0;
                Width = MainCanvas.screanSpec.ScreenWidth;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
            default:
                Top = 0;
                Left = 0;
                Width = MainCanvas.screanSpec.ScreenWidth;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
        }
    }

    /**
     * Like the one-argument form, but Alarm and TimerAlarm take the smaller of hgt and three
     * fifths of the screen height, and TimerAlarm is then centered vertically.
     */
    public void SetFrameSize(byte tFrameType, int hgt) {
        switch (tFrameType) {
            case EnumBorderType.FullScrean:
                Top = 0;
                Left = 5;
                Width = MainCanvas.screanSpec.ScreenWidth - 5;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
            case EnumBorderType.Alarm:
                Top = MainCanvas.screanSpec.ScreenHeight / 5;
                Left = MainCanvas.screanSpec.ScreenWidth / 8;
                Width = 6 * MainCanvas.screanSpec.ScreenWidth / 8;
                Height = 3 * MainCanvas.screanSpec.ScreenHeight / 5;
                Height = Math.min(hgt, Height);
                MainCanvas.screanSpec.FrameTop = (short) Top;
                MainCanvas.screanSpec.FrameLeft = (short) Left;
                MainCanvas.screanSpec.FrameWidth = (short) Width;
                MainCanvas.screanSpec.FrameHeight = (short) Height;
                break;
            case EnumBorderType.TimerAlarm:
                Top = MainCanvas.screanSpec.ScreenHeight / 5;
                Left = MainCanvas.screanSpec.ScreenWidth / 8;
                Width = 6 * MainCanvas.screanSpec.ScreenWidth / 8;
                Height = 3 * MainCanvas.screanSpec.ScreenHeight / 5;
                // Example on a 320-high screen with hgt 100: height is min(100, 192) = 100 and top
                // is (320 - 100) / 2 = 110; with hgt 300, height is 192 and top 64.
                Height = Math.min(hgt, Height);
                Top = (MainCanvas.screanSpec.ScreenHeight - Height) / 2;
                MainCanvas.screanSpec.FrameTop = (short) Top;
                MainCanvas.screanSpec.FrameLeft = (short) Left;
                MainCanvas.screanSpec.FrameWidth = (short) Width;
                MainCanvas.screanSpec.FrameHeight = (short) Height;
                break;
            case EnumBorderType.Command:
                Top = 0;
                Left = 0;
                Width = MainCanvas.screanSpec.ScreenWidth;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
            default:
                Top = 0;
                Left = 0;
                Width = MainCanvas.screanSpec.ScreenWidth;
                Height = MainCanvas.screanSpec.ScreenHeight;
                break;
        }
    }

    /**
     * Argument order matters: vx sets Left and vy sets Top, as in the five-argument constructor.
     */
    public void SetFrameRegion(int vx, int vy, int vw, int vh, Graphics vg) {
        Top = vy;
        Left = vx;
        Width = vw;
        Height = vh;
        graphic = vg;
    }
}
