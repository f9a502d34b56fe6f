/*
 * Shows a boxed group of child menu items whose ids come from this item's text part. The
 * constructor sizes the frames and builds one child per id, choosing its class from the id's menu
 * type. The children are stacked, so Height becomes their total height. InitSelectableControls
 * gives each child its top position in order. paintBody moves a shared frame to each child and
 * paints only the children inside the visible box.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.Tools.Tools;

public class AlarmMenu extends BaseMenuItm {

    /**
     * Placeholder for ids whose type has no matching class, so every slot in XmlMenuItms holds an
     * item.
     */
    public class EmptyMenu extends BaseMenuItm {

        public EmptyMenu(short tId, MenuFrame tframe) {
            super(tId, tframe);
        }
    }
    BaseMenuItm XmlMenuItms[];
    public short ReturnId = -1;
    public MenuFrame XmlItmFrame = new MenuFrame();
    boolean Searchable = false;
    boolean SearchTextBoxPainted = false;

    public AlarmMenu(short tId, MenuFrame tframe) {
        super(tId, tframe);
        frame.SetFrameSize((byte) 1);
        XmlItmFrame.SetFrameSize((byte) 1);
        // Sets Height to at least a third of the screen height, e.g. 106 on a 320-pixel screen,
        // before both frames are sized. InitXmlMenus then replaces it with the children's total
        // height if there is at least one child.
        if (this.Height < MainCanvas.screanSpec.ScreenHeight / 3) {
            this.Height = MainCanvas.screanSpec.ScreenHeight / 3;
        }
        frame.SetFrameSize((byte) 1, this.Height);
        XmlItmFrame.SetFrameSize((byte) 1, this.Height);
        InitXmlMenus(0);
    }

    // The text part holds little-endian menu ids of the child items.
    private void InitXmlMenus(int startoffset) {
        byte ttxtprt[] = MenuItmManager.getTextPart(menuitm);
        // Two bytes per id, with the first startoffset ids skipped, so a 10-byte text part with
        // offset 0 gives 5 children.
        this.XmlMenuItms = new BaseMenuItm[(ttxtprt.length / 2) - startoffset];
        int ItmTopPos = 0;
        for (int i = 0; i < this.XmlMenuItms.length; i++) {
            short MenuId = Tools.Dbytes2int(ttxtprt[((i + startoffset) << 1) + 1], ttxtprt[(i + startoffset) << 1]);
            switch (MenuItmManager.getType(MenuId)) {
                case EnumMenuTypes.TextMenu:
                    XmlMenuItms[i] = new TextMenu(MenuId, XmlItmFrame, ItmTopPos);
                    break;
                case EnumMenuTypes.ShortTExtMenu:
                    XmlMenuItms[i] = new ShortTextMenu(MenuId, XmlItmFrame, true);
                    break;
                case EnumMenuTypes.MapMenu:
                // Map menus fall through and are built as file basket menus.
                case EnumMenuTypes.FileBasketMenu:
                    XmlMenuItms[i] = new FileBasketMenu(MenuId, XmlItmFrame, ItmTopPos);
                    break;
                case EnumMenuTypes.RaidoButtonMenu:
                    XmlMenuItms[i] = new RadioButtonMenu(MenuId, XmlItmFrame, ItmTopPos);
                    break;
                default:
                    XmlMenuItms[i] = new EmptyMenu(MenuId, XmlItmFrame);
                    break;
            }
            ItmTopPos += XmlMenuItms[i].Height;
            this.Height = ItmTopPos;
        }
    }

    public void InitSelectableControls(int TopPos) {
        frame.SetFrameSize((byte) 1);
        int toppos = frame.Top;
        for (int i = 0; i < XmlMenuItms.length; i++) {

            // Child tops start at frame.Top and advance by each child's height.
            XmlMenuItms[i].InitSelectableControls(toppos);
            toppos += XmlMenuItms[i].Height;
        }

    }

    public void paintBody() {
        // The frame is sized to the content height plus 10 pixels of padding.
        frame.SetFrameSize((byte) 1, this.Height + 10);
        int y = frame.Top;
        int x = frame.Left;
        int w = frame.Width;
        int h = frame.Height;

        int ItmYPos = 0;

        frame.graphic.setColor(242, 242, 242);
        frame.graphic.setClip(x - 2, y, w + 4 + 2, h);
        frame.graphic.fillRoundRect(x - 2, y, w + 4 + 2, h, 10, 10);
        frame.graphic.setColor(220, 42, 73);
        int ofs;
        ofs = 0;

        frame.graphic.drawRoundRect(x + ofs - 2, y + ofs, w + ofs + 3, h + 0 - 1, 10, 10);

        frame.graphic.setClip(x,y, w, h);
        // Only paint child items that are at least partly inside the visible frame.
        for (int i = 0; i < XmlMenuItms.length; i++) {
            XmlItmFrame.SetFrameRegion(MainCanvas.Frame.Left,
                    (MainCanvas.Frame.Top + ItmYPos - (ItmHeight * Ypos)),
                    MainCanvas.Frame.Width,
                    MainCanvas.Frame.Height,
                    MainCanvas.ScreenGraphic);
            XmlMenuItms[i].DrownPos = 0;
            XmlMenuItms[i].setFrame(XmlItmFrame);
            // A child is painted when any part of it falls between 0 and frame.Height after the
            // ItmHeight * Ypos shift. With frame.Height 100, a 40-tall child at offset -30 is
            // drawn, but one at offset 120 is not.
            if (((ItmYPos - (ItmHeight * Ypos)) < frame.Height) & ((ItmYPos - (ItmHeight * Ypos) + XmlMenuItms[i].Height) > 0)) {
                XmlMenuItms[i].paintXml();
            }
            ItmYPos += XmlMenuItms[i].Height;
        }

    }
}
