/*
 * Shows a photo album as a menu item. The item's text part holds layout settings followed by a
 * list of two-byte image ids, and each id names a JPEG resource loaded as "/<id>.jpg". The
 * constructor parses the id list, then InitConfig sizes and places the image frame from the
 * settings and the first picture. GotoNextPicture and GotoPreviosPicture only move
 * CurrentImageIndex; paintXml notices the change through PImageIndex, reloads and scales the
 * picture, and draws it with an optional marker, arrows and the picture's name. When this item is
 * the current menu, paintXml enlarges the frame to fill the screen area instead.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PhotoAlbumMenu extends BaseMenuItm {

    /**
     * Holds the image ids parsed from the text part; its length decides whether arrows and the
     * extra arrow row are used.
     */
    PhotoAlbumItms PhotoAlbumitms = null;

    /**
     * Size and position of the area the picture is drawn into, set by InitConfig and replaced by
     * paintXml while this item is the current menu.
     */
    int ImageFrameWidth = 0;
    int ImageFrameHeight = 0;
    /**
     * Marker position in picture pixels; -1 in either coordinate turns the marker off.
     */
    int ImageXpointer = 0;
    int ImageYpointer = 0;
    /**
     * Size of the unscaled picture, used to map the marker position onto the frame.
     */
    int ImageWidth = 0, ImageHeight = 0;
    byte ImageAlign = 1;
    Image CurrentImage = null;
    int ImageFrameLeft = 0;
    int ImageFrameTop = 0;
    /**
     * Index into PhotoAlbumitms.tmenuitms of the picture to show, kept in range by the two
     * navigation methods.
     */
    private int CurrentImageIndex = 0;
    /**
     * Index last loaded and scaled by paintXml; -1 matches no index, so the first paint always
     * loads.
     */
    private int PImageIndex = -1;
    /**
     * Read from byte 9 of the text part by InitConfig.
     */
    int ImageAutoShowState = -1;
    Image BackArrow;
    Image NextArrow;
    public PhotoAlbumMenu(short tId, MenuFrame tframe, int TopPos) {

        super(tId, tframe);
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        // The id list must exist before InitConfig runs, because InitConfig loads the picture at
        // CurrentImageIndex.
        PhotoAlbumitms = new PhotoAlbumItms(ttxtprt, 10);
        try {
            // A failure anywhere in InitConfig jumps to the shared catch, so the arrow images are
            // then not loaded either.
            InitConfig();
            BackArrow = Image.createImage("/BlkResource/arr.png");
            // the next arrow is the back arrow rotated by 180 degrees
            NextArrow = Image.createImage(BackArrow, 0, 0, BackArrow.getWidth(), BackArrow.getHeight(), Sprite.TRANS_ROT180);
        } catch (Exception e) {
        }
        // With more than one picture, a row of ItmHeight is added for the arrows.
        if (PhotoAlbumitms.tmenuitms.length > 1) {
            Height = ImageFrameHeight + ItmHeight;
        } else {
            Height = ImageFrameHeight;
        }

    }

    public void InitSelectableControls(int TopPos) {
        int ControlTop = TopPos;
        // When this item is the current menu, the picture fills the frame and the arrows lie over
        // it, so no control is added and no arrow row is counted.
        if (MainCanvas.CurrentMenu.Id != Id) {
            if (PhotoAlbumitms.tmenuitms.length > 1) {
                if ((ImageAutoShowState != 2| true)) {
                    // The control spans the image width, is one row tall, sits 5 pixels below the
                    // image and has type 5.
                    MainCanvas.ControlMangment.AddControl(new Rectangle(ImageFrameLeft, ImageFrameHeight + ControlTop + 5, ImageFrameWidth, ItmHeight, (byte) 0), Id, (byte) 5);
                    // The arrow row sits 5 pixels below the image.
                    Height = ImageFrameHeight + ItmHeight + 5;
                    // Inline albums with several pictures switch the shared auto-slide flag off.
                    MainCanvas.PhotoAlbumAutoSlide = false;
                } else {
                    MainCanvas.PhotoAlbumAutoSlide = true;
                }
            } else {
                // A single picture needs no arrows; only a 5-pixel margin is kept.
                Height = ImageFrameHeight + 5;
            }
        } else {
            Height = ImageFrameHeight;
        }
        // Rounds Height up to a whole number of item rows. For example, with ItmHeight 22 and
        // Height 100, 10 is added and Height becomes 110.
        if (Height % ItmHeight != 0) {
            Height += ItmHeight - Height % ItmHeight;
        }
    }

// Text part layout: 0:ImageAlign, 1-2:Width, 3-4:Height, 5-6:ImageXpointer,
// 7-8:ImageYpointer, 9:ImageAutoShowState, 10..:Image Collection
    private int InitConfig() {
        // Pointer walks the layout fields in order and ends at 10, which is returned; the
        // constructor passes the same offset to PhotoAlbumItms.
        int Pointer = 0;

        try {
            // The first picture is loaded here only to read its size; if loading fails,
            // CurrentImage stays null.
            CurrentImage = Image.createImage("/" + PhotoAlbumitms.tmenuitms[CurrentImageIndex] + ".jpg");
        } catch (Exception e) {

        }
        byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
        ImageAlign = ttxtprt[Pointer];         // Align
        Pointer++;
        // Each two-byte field is read by passing its second byte first, the same order
        // PhotoAlbumItms uses for the ids; here that means bytes 2 and 1.
        short twth = Tools.Dbytes2int(ttxtprt[2], ttxtprt[Pointer]);  // Image Width
        Pointer += 2;
        short thgt = Tools.Dbytes2int(ttxtprt[4], ttxtprt[Pointer]); // Image Height
        Pointer += 2;
        // A stored 0 means automatic size and is turned into -1.
        if (thgt == 0) {
            thgt = -1;
        }
        if (twth == 0) {
            twth = -1;
        }
        // An automatic height takes the picture's height at once, so from here on only an
        // automatic width leads to the first layout branch below.
        if (thgt == -1) {                // auto Height
            thgt = (short) CurrentImage.getHeight();
        }
        // Zoom factor in percent relative to a 240 by 320 screen. For 480 by 640, w and h are both
        // 200 and zf becomes 200; if either is 100 or less, zf stays 100, so small screens are not
        // scaled down.
        int w = MainCanvas.screanSpec.ScreenWidth * 100 / 240;
        int h = MainCanvas.screanSpec.ScreenHeight * 100 / 320;
        int zf = 100;
        if ((h > 100) & (w > 100)) {
            zf = Math.min(w, h);
        }
        // Automatic layout uses half the frame height, derives the width from the picture's aspect
        // capped at FrameWidth - 10, and centres the frame horizontally.
        if ((thgt == -1) | (twth == -1)) {
            ImageFrameHeight = MainCanvas.screanSpec.FrameHeight / 2;
            // Keeps the image's aspect against the frame height.
            ImageFrameWidth = Math.min(((ImageFrameHeight * CurrentImage.getWidth()) / CurrentImage.getHeight()), MainCanvas.screanSpec.FrameWidth - 10);
            ImageFrameLeft = (MainCanvas.screanSpec.FrameWidth - ImageFrameWidth) / 2;
            ImageFrameTop = frame.Top + 5;

        } else {
            // The stored width and height are replaced by the picture size times zf, so only
            // whether they were non-zero matters. A 100 by 80 picture at zf 200 gives 200 by 160.
            twth = (short) (CurrentImage.getWidth() * zf / 100);
            thgt = (short) (CurrentImage.getHeight() * zf / 100);
            // Each alignment caps the frame at the space available and keeps the aspect. For
            // centre with 200 by 160 and FrameHeight 280, the height is min(160, 140) = 140 and
            // the width 140 * 200 / 160 = 175, unless FrameWidth - 10 is smaller. An ImageAlign
            // matching no case leaves the frame fields at 0.
            switch (ImageAlign) {
                case EnumObjectAlign.AlignRight:
                    ImageFrameWidth = Math.min(twth, MainCanvas.screanSpec.FrameWidth - 10);
                    ImageFrameHeight = Math.min(((ImageFrameWidth * thgt) / twth), MainCanvas.screanSpec.FrameHeight - 10);
                    // Right alignment puts the frame flush with the right end of the frame width,
                    // with no margin.
                    ImageFrameLeft = MainCanvas.screanSpec.FrameWidth - ImageFrameWidth;
                    ImageFrameTop = frame.Top + 5;
                    break;
                case EnumObjectAlign.AlignCenter:
                    // Centre caps the height at half the frame height, then derives the width from
                    // it.
                    ImageFrameHeight = Math.min(thgt, MainCanvas.screanSpec.FrameHeight / 2);
                    ImageFrameWidth = Math.min(((ImageFrameHeight * twth) / thgt), MainCanvas.screanSpec.FrameWidth - 10);
                    ImageFrameLeft = (MainCanvas.screanSpec.FrameWidth - ImageFrameWidth) / 2;
                    ImageFrameTop = frame.Top;
                    break;
                case EnumObjectAlign.AlignLeft:
                    ImageFrameWidth = Math.min(twth, MainCanvas.screanSpec.FrameWidth - 10);
                    ImageFrameHeight = Math.min(((ImageFrameWidth * thgt) / twth), MainCanvas.screanSpec.FrameHeight - 10);
                    ImageFrameLeft = 5;
                    ImageFrameTop = frame.Top + 5;
                    break;
                case EnumObjectAlign.AlignFill: // full frame width
                    // Fill always uses the full width less 10 and derives the height from the
                    // aspect.
                    ImageFrameWidth = MainCanvas.screanSpec.FrameWidth - 10;
                    ImageFrameHeight = Math.min(((ImageFrameWidth * thgt) / twth), MainCanvas.screanSpec.FrameHeight - 10);
                    ImageFrameLeft = 5;
                    ImageFrameTop = frame.Top;
                    break;
            }
        }
        // Marker coordinates in picture pixels come from bytes 5 to 8.
        ImageXpointer = Tools.Dbytes2int(ttxtprt[6], ttxtprt[Pointer]); // ImageXpointer
        Pointer += 2;
        ImageYpointer = Tools.Dbytes2int(ttxtprt[8], ttxtprt[Pointer]);  // ImageYpointer
        Pointer += 2;
        ImageAutoShowState = Tools.byte2int(ttxtprt[Pointer]);           // ImageAutoShowState
        Pointer += 1;
        return Pointer;
    }

    public final void paintBody() {
        super.paintBody();
    }

    /**
     * Wraps to the first picture after the last; paintXml reloads on the next paint because the
     * index now differs from PImageIndex.
     */
    public void GotoNextPicture() {
        CurrentImageIndex++;
        if (CurrentImageIndex > PhotoAlbumitms.tmenuitms.length - 1) {
            CurrentImageIndex = 0;
        }
    }

    /**
     * Wraps to the last picture before the first.
     */
    public void GotoPreviosPicture() {
        CurrentImageIndex--;
        if (CurrentImageIndex < 0) {
            CurrentImageIndex = PhotoAlbumitms.tmenuitms.length - 1;
        }
    }

    public void paintXml() {

        // As the current menu, the album takes the whole frame area: a grey background, three
        // light nested borders inset 3, 4 and 5 pixels, and an image frame inset 8 pixels on every
        // side.
        if (MainCanvas.CurrentMenu.Id == Id) {//current selected menu item
            int x = 0;
            int y = MainCanvas.screanSpec.FrameTop;
            int wth = MainCanvas.screanSpec.ScreenWidth;
            int hgt = MainCanvas.screanSpec.FrameHeight;
            int ofs = 5;
            MainCanvas.ScreenGraphic.setColor(210, 210, 210);
            MainCanvas.ScreenGraphic.setClip(x, y, wth, hgt);
            MainCanvas.ScreenGraphic.fillRect(x, y, wth, hgt);

            ofs -= 2;
            MainCanvas.ScreenGraphic.setColor(240, 240, 240);
            MainCanvas.ScreenGraphic.drawRect(3, y + 3, wth - 6, hgt - 6);
            ofs++;
            MainCanvas.ScreenGraphic.drawRect(4, y + 4, wth - 8, hgt - 8);
            ofs++;
            MainCanvas.ScreenGraphic.drawRect(5, y + 5, wth - 10, hgt - 10);

            // ofs ends at 5 - 2 + 1 + 1 + 3 = 8, just inside the innermost border, matching the 2
            // * 8 taken off the width and height.
            ofs += 3;
            ImageFrameWidth = MainCanvas.screanSpec.ScreenWidth - 2 * 8;
            ImageFrameHeight = MainCanvas.screanSpec.FrameHeight - 2 * 8;
            // With frame.Top at FrameTop + 3, ImageFrameTop is set below to FrameTop + 8.
            frame.Top = MainCanvas.screanSpec.FrameTop + 8 - 5;
            ImageFrameLeft = ofs;


        }

        ImageFrameTop = frame.Top + 5;
        try {
            // reload and scale the image only when the index changed
            if (PImageIndex != CurrentImageIndex) {
                CurrentImage = null;

                Image timg = Image.createImage("/" + PhotoAlbumitms.tmenuitms[CurrentImageIndex] + ".jpg");
                // The stored image is already scaled to the frame size, so its dimensions equal
                // the frame dimensions; the picture's own size is kept for the marker.
                ImageWidth = timg.getWidth();
                ImageHeight = timg.getHeight();
                CurrentImage = Tools.ZoomIn(timg, ImageFrameWidth, ImageFrameHeight, timg.getWidth(), timg.getHeight());
                // Recording the index makes later paints reuse the scaled image until the index
                // changes.
                PImageIndex = CurrentImageIndex;
            }
            frame.graphic.setClip(MainCanvas.screanSpec.FrameLeft, MainCanvas.screanSpec.FrameTop, MainCanvas.screanSpec.FrameWidth, MainCanvas.screanSpec.FrameHeight);

            MainCanvas.ScreenGraphic.drawImage(CurrentImage, ImageFrameLeft, ImageFrameTop, Graphics.TOP | Graphics.LEFT);

            // For a marker at (50, 40) on a 200 by 160 picture drawn into a 100 by 80 frame, the
            // cross lands 25 and 20 pixels inside the frame's top-left corner.
            if ((ImageXpointer != -1) & (ImageYpointer != -1)) {
                // Maps the marker from picture pixels to frame pixels.
                int x = ImageFrameLeft + ((ImageXpointer * ImageFrameWidth) / ImageWidth);
                int y = ImageFrameTop + ((ImageYpointer * ImageFrameHeight) / ImageHeight);
                // The red cross is 2 * hlng = 20 pixels long each way, with red, yellow and white
                // circles of diameter 10, 8 and 4 centred on it.
                int hlng = 10;
                MainCanvas.ScreenGraphic.setColor(255, 0, 0);
                MainCanvas.ScreenGraphic.drawLine(x - hlng, y, x + hlng, y);
                MainCanvas.ScreenGraphic.drawLine(x, y - hlng, x, y + hlng);
                MainCanvas.ScreenGraphic.drawArc(x - hlng + 5, y - hlng + 5, 10, 10, 0, 360);
                MainCanvas.ScreenGraphic.setColor(255, 255, 0);
                MainCanvas.ScreenGraphic.drawArc(x - hlng + 6, y - hlng + 6, 8, 8, 0, 360);
                MainCanvas.ScreenGraphic.setColor(255, 255, 255);
                MainCanvas.ScreenGraphic.drawArc(x - 2, y - 2, 4, 4, 0, 360);
            }


            if (PhotoAlbumitms.tmenuitms.length > 1) {
                // In the full-frame view, the arrows and name are drawn over the picture, 12
                // pixels below its top and 5 pixels inside its left and right edges.
                if (MainCanvas.CurrentMenu.Id == Id) {
                    MainCanvas.ScreenGraphic.drawImage(NextArrow, ImageFrameLeft + ImageFrameWidth - 5 - NextArrow.getWidth(), ImageFrameTop + 12, Graphics.TOP | Graphics.LEFT);
                    MainCanvas.ScreenGraphic.drawImage(BackArrow, ImageFrameLeft + 5, ImageFrameTop + 12, Graphics.TOP | Graphics.LEFT);

                    paintname(ImageFrameTop + 12);
                } else {
                    // In the inline view, the arrows sit in the row below the picture, vertically
                    // centred in ItmHeight, near the frame's edges.
                    int y = ImageFrameTop + ImageFrameHeight + (ItmHeight - NextArrow.getHeight()) / 2;
                    MainCanvas.ScreenGraphic.drawImage(NextArrow, MainCanvas.screanSpec.FrameLeft + MainCanvas.screanSpec.FrameWidth - 5 - NextArrow.getWidth(), y, Graphics.TOP | Graphics.LEFT);
                    MainCanvas.ScreenGraphic.drawImage(BackArrow, MainCanvas.screanSpec.FrameLeft + 5, y, Graphics.TOP | Graphics.LEFT);
                    paintname(y);
                }
            }

            // DrownPos advances by the picture height, and Height is rounded up to whole rows as
            // in InitSelectableControls.
            DrownPos += ImageFrameHeight;
            if (Height % ItmHeight != 0) {
                Height += ItmHeight - Height % ItmHeight;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Draws the current picture's name in a rounded box between the arrows; an empty name draws
     * nothing.
     */
    public void paintname(int yposition) {
        byte[] tname = MainCanvas.imageTable.GetNameId(PhotoAlbumitms.tmenuitms[CurrentImageIndex]);
        if (tname.length > 0) {
            // xs starts 10 pixels past the back arrow; xe is passed as the box width.
            int xs = MainCanvas.screanSpec.FrameLeft + 10 + BackArrow.getWidth();
            int xe = MainCanvas.screanSpec.FrameWidth - MainCanvas.screanSpec.FrameLeft - 20 - 2 * BackArrow.getWidth();
            // midof centres one line of text vertically inside a region of title height.
            int midof = (MainCanvas.theme.Title.RegionHeight - MainCanvas.Fnt.FontHeight) / 2;
            Rectangle rect = new Rectangle(0, yposition + midof, MainCanvas.screanSpec.ScreenWidth, MainCanvas.theme.Title.RegionHeight, (byte) 1);
            MainCanvas.ScreenGraphic.setColor(MenuItmManager.getColor(menuitm));
            MainCanvas.ScreenGraphic.fillRoundRect(xs, yposition, xe, NextArrow.getWidth(), 10, 10);
            MainCanvas.ScreenGraphic.setColor(0);
            MainCanvas.mstring.DrawLineString(tname, MainCanvas.theme.Title.FontColor, 0, -1, MainCanvas.ScreenGraphic, (byte) 0, rect);
        }

    }

    /**
     * Parses the image ids from a text part, starting at the given offset.
     */
    public class PhotoAlbumItms {

        int[] tmenuitms = null;

        public PhotoAlbumItms(byte txtbyte[], int pointer) {
            // image ids are stored as two-byte values starting at pointer
            tmenuitms = new int[(txtbyte.length - pointer) / 2];
            // An odd trailing byte is dropped. For a 15-byte text part and pointer 10, two ids are
            // read, from bytes 10-11 and 12-13.
            for (int i = 0; i < tmenuitms.length; i++) {
                tmenuitms[i] = Tools.Dbytes2int(txtbyte[(i << 1) + pointer + 1], txtbyte[(i << 1) + pointer]);
            }
        }
    }
}
