/*
 * Turns pointer events into navigation on the current menu. PointerPressed resets the drag totals.
 * Each PointerDraged adds the movement since the previous point and scrolls the menu's Ypos as the
 * finger moves. PointerReleased uses the totals to decide whether the gesture was a tap, a
 * horizontal swipe or, on a map menu, a vertical swipe. While the on-screen keyboard is shown, a
 * release types the key under the pointer instead.
 */
package BlueLink.SelectableControls;

import BlueLink.Enums.EnumKeyCodes;
import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Forms.MainCanvas;
import BlueLink.KeyboardInput.OnScreenKeyBoard;
import BlueLink.MenuClasses.MapMenu;
import BlueLink.MenuItmMng.MenuItmManager;

public class TochScreenManagement {

    public int lastPointerX = 0;
    public int lastPointerY = 0;
    /**
     * Totals since the last press, each computed as previous position minus new position, so they
     * are positive when the finger moves left or up.
     */
    public int XDraged = 0;
    public int YDraged = 0;

    /**
     * Read once when the object is built, so later changes to MainCanvas.ItmHeight are not seen; a
     * zero height would make the scroll divisions throw.
     */
    int itmheit = MainCanvas.ItmHeight;
    int pYdraged = 0;
    public boolean Isbusy = false;
    /**
     * The swipe threshold is one and a half item heights: with ItmHeight 40 it is 60 pixels.
     */
    public int itmheigth15 = MainCanvas.ItmHeight * 3 / 2;

    public void PointerDraged(int x, int y) {
        // The totals must be updated before the last position is overwritten, because they are
        // computed from it.
        XDragedMangment(x);
        YDragedMangment(y);
        lastPointerY = y;
        lastPointerX = x;
    }

    public void PointerPressed(int x, int y) {
        lastPointerX = x;
        lastPointerY = y;
        YDraged = 0;
        XDraged = 0;
        pYdraged = 0;
    }

    public void Docommands(int x, int y) {
    }

    public void PointerReleased(int x, int y) {
        Isbusy = true;
        if (MainCanvas.onScreenKeyBoard == null) {
            // A move counts as a swipe on an axis only beyond itmheigth15. Moves shorter than that
            // on both axes are handled as a tap on the control at the release point.
            boolean YIsDeraged = (Math.abs(YDraged) > itmheigth15);
            boolean XIsDeraged = (Math.abs(XDraged) > itmheigth15);
            if (!XIsDeraged) {
                if (!YIsDeraged) {
                    if (false) {
                        boolean askonscreenKeybord = ((MainCanvas.keyboardInputActivated) & (y > ((MainCanvas.screanSpec.FrameTop) - (MainCanvas.ItmHeight * 5 / 4))));
                        if (((y) < (MainCanvas.screanSpec.FrameTop)) & askonscreenKeybord) {
                            MainCanvas.onScreenKeyBoard = new OnScreenKeyBoard();
                            MainCanvas.NeedPaintAll = true;
                        } else {
                            MainCanvas.ControlMangment.EnterControl(x, y);
                        }
                    } else {

                        MainCanvas.ControlMangment.EnterControl(x, y);

                    }
                }
            } else {
                // A horizontal swipe acts only when its total is larger than the vertical one;
                // otherwise nothing happens here. A positive XDraged means the finger moved left,
                // which maps to KeyRight.
                if (Math.abs(YDraged) < Math.abs(XDraged)) {
                    if (XDraged > 0) {

                        MainCanvas.ControlMangment.KeyMangment(EnumKeyCodes.KeyRight);
                    } else {
                        MainCanvas.ControlMangment.KeyMangment(EnumKeyCodes.KeyLeft);
                    }
                }
            }

            // menu type 3 is the map menu, which scrolls on vertical drags
            boolean IsMapDrag = (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu) & YIsDeraged;
            // This is checked separately from the branch above, so a diagonal swipe on a map can
            // act on both axes. A positive YDraged means the finger moved up and is sent as
            // KeyDown.
            if (IsMapDrag) {
                if (YDraged > 0) {
                    ((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyDown);
                } else {
                    ((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyUp);
                }
            }
        } else {
            try {
                // Any exception in this path is caught and ignored, and the repaint request below
                // is then skipped.
                char tkey = MainCanvas.onScreenKeyBoard.GetKeyAtPoint(x, y);
                boolean DoSearch = false;
                if (DoSearch) {

                    switch (tkey) {
                        case '^':
                            MainCanvas.onScreenKeyBoard = null;
                            break;
                        case '~':
                            MainCanvas.keyboardHandeler.keyboardInput.clearChar();
                            MainCanvas.searchHandeler.DoSearch();
                            if (!MainCanvas.keyboardHandeler.keyboardInput.currentString.equals("")) {
                                MainCanvas.searchHandeler.InitSelectableControls(MainCanvas.screanSpec.FrameTop);
                            } else {
                                MainCanvas.InitMain(MainCanvas.CurrentMenu.Id);
                            }
                            break;
                        case '\n':
                            break;
                        default:
                            MainCanvas.keyboardHandeler.keyboardInput.InsertChar(tkey);
                            MainCanvas.searchHandeler.DoSearch();
                            MainCanvas.searchHandeler.InitSelectableControls(MainCanvas.screanSpec.FrameTop);

                            break;
                    }
                } else {
                    // '^' closes the keyboard, '~' calls clearChar, '\n' does nothing, and any
                    // other key is inserted. '~' and any inserted key both set OnscreenHint and
                    // repaint the input at once.
                    switch (tkey) {
                        case '^':
                            MainCanvas.onScreenKeyBoard = null;
                            break;
                        case '~':
                            MainCanvas.keyboardHandeler.keyboardInput.OnscreenHint = true;
                            MainCanvas.keyboardHandeler.keyboardInput.clearChar();
                            MainCanvas.keyboardHandeler.Paint(MainCanvas.ScreenGraphic);
                            break;
                        case '\n':
                            break;
                        default:
                            MainCanvas.keyboardHandeler.keyboardInput.OnscreenHint = true;
                            MainCanvas.keyboardHandeler.keyboardInput.InsertChar(tkey);
                            MainCanvas.keyboardHandeler.Paint(MainCanvas.ScreenGraphic);
                            break;
                    }
                }
                MainCanvas.NeedPaintAll = true;
            } catch (Exception e) {
            }
        }
        Isbusy = false;

    }

    private void YDragedMangment(int y) {
        // draged is the move since the previous point and is positive when the finger goes up.
        // Four times its magnitude decides between fast and slow scrolling.
        MainCanvas.LastDragedtime = System.currentTimeMillis();
        int draged = lastPointerY - y;
        int tdr = Math.abs(draged);
        YDraged += draged;
        tdr = tdr << 2;
        // Fast move: with itmheit 40, a 25-pixel move gives tdr 100, so Ypos jumps 2 rows at once
        // and pYdraged catches up to YDraged.
        if (tdr > itmheit) {
            if (draged > 0) {
                MainCanvas.CurrentMenu.Ypos += (tdr / itmheit);
            } else {
                MainCanvas.CurrentMenu.Ypos -= (tdr / itmheit);
            }
            pYdraged = YDraged;
            MainCanvas.NeedPaintAll = true;
        } else {
            // Slow move: rows are counted from the drag built up since the last Ypos change, so
            // five 8-pixel moves reach 40 and shift Ypos by one row. The loop bound is fixed
            // before pYdraged is reset, and the direction follows only the latest move.
            int xx = Math.abs(YDraged - (pYdraged));
            for (int i = 0; i < (xx / itmheit); i++) {
                MainCanvas.NeedPaintAll = true;
                pYdraged = YDraged;
                if (draged > 0) {
                    MainCanvas.CurrentMenu.Ypos++;
                } else {
                    MainCanvas.CurrentMenu.Ypos--;
                }
            }
        }
    }

    private void XDragedMangment(int x) {
        int draged = lastPointerX - x;
        XDraged += draged;
    }
}
