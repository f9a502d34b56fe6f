/*
 * Builds a container menu from a menu record whose text part lists child menu ids. Each child is
 * created as the menu class that matches its stored type and is stacked below the one before it.
 * The container's height is the sum of its children's heights, rounded up to whole item rows.
 * Painting clips to the frame and draws only the children that are on screen after scrolling by
 * Ypos rows. A search child creates or rebuilds the shared MainCanvas.searchHandeler and switches
 * painting to a mode that draws child 0 at the top, with either the search results or the other
 * children below it.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.SearchHandeling.SearchHandeler;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.Tools.Tools;

public class XmlMenu extends BaseMenuItm {
   /**
    * Children in display order, one per id read from the text part; unknown types hold an
    * EmptyMenu, so no slot stays null after InitXmlMenus.
    */
   public BaseMenuItm[] XmlMenuItms;
   /**
    * One frame is reused for every child: each paint moves its region to that child's position
    * before handing it over, and the constructor insets it 5 pixels on each side of
    * MainCanvas.Frame.
    */
   public MenuFrame XmlItmFrame = new MenuFrame();
   /**
    * Set when a search child is built; it makes paintBody take the searchable path.
    */
   public boolean Searchable = false;
   /**
    * Guards the one-time placement of child 0, which moves the shared screanSpec.FrameTop down and
    * shrinks FrameHeight by child 0's height; without it, each repaint would shift them again.
    */
   boolean SearchTextBoxPainted = false;
   /**
    * Set when a restored search has text; TextMenu children built after that are sized to hold the
    * result list.
    */
   boolean SearchHasData = false;

   public XmlMenu() {
   }

   /**
    * The inset frame is set before InitXmlMenus because each child is built with XmlItmFrame or
    * with a frame created from it.
    */
   public XmlMenu(short tId, MenuFrame tframe) {
      super(tId, tframe);
      this.XmlItmFrame.Left = MainCanvas.Frame.Left + 5;
      this.XmlItmFrame.Width = MainCanvas.Frame.Width - 10;
      this.InitXmlMenus(0);
   }

   /**
    * Registers every child's selectable controls again from scratch, giving each child the screen
    * top it occupies: the first starts at screanSpec.FrameTop and each next one starts below the
    * previous child's Height. The selection index is saved first and put back at the end, since
    * clearing and registering the controls may change it.
    */
   public void InitSelectableControls(int TopPos) {
      int sctrl = MainCanvas.CurrentMenu.SelectedControlIndex;
      MainCanvas.ControlMangment.Clear();
      int toppos = MainCanvas.screanSpec.FrameTop;

      for(int i = 0; i < this.XmlMenuItms.length; ++i) {
         this.XmlMenuItms[i].InitSelectableControls(toppos);
         toppos += this.XmlMenuItms[i].Height;
      }

      MainCanvas.CurrentMenu.SelectedControlIndex = sctrl;
   }

   /**
    * Builds the children, skipping the first startoffset ids. The id count is the byte count
    * halved, so a trailing odd byte is ignored; for example, 8 bytes with startoffset 1 give 3
    * children, read from byte pairs 2-3, 4-5 and 6-7. A startoffset above half the byte count
    * makes the array size negative, and the allocation throws.
    */
   public void InitXmlMenus(int startoffset) {
      // The text part holds a list of two-byte child menu ids
      byte[] txtpart = MenuItmManager.getTextPart(this.menuitm);
      this.XmlMenuItms = new BaseMenuItm[txtpart.length / 2 - startoffset];
      int ItmTopPos = 0;

      for(int i = 0; i < this.XmlMenuItms.length; ++i) {
         // The shift binds looser than the plus, so each pair starts at byte (i + startoffset) *
         // 2, and the pair's second byte is passed as the first argument. The id is then used as
         // the record index for getType.
         short MenuId = Tools.Dbytes2int(txtpart[(i + startoffset << 1) + 1], txtpart[i + startoffset << 1]);
         switch(MenuItmManager.getType(MenuId)) {
         case EnumMenuTypes.TextMenu:
            this.XmlMenuItms[i] = new TextMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            // SearchHasData is only set in the SearchMenu case below, so this affects text menus
            // after the search child, or those built on a later call. The height is one row per
            // result plus one; for example, 3 results at ItmHeight 20 give 80.
            if (this.SearchHasData) {
               this.XmlMenuItms[i].Height = MainCanvas.searchHandeler.searchResultItms.length() * this.ItmHeight + this.ItmHeight;
            }
            break;
         case EnumMenuTypes.ShortTExtMenu:
            this.XmlMenuItms[i] = new ShortTextMenu(MenuId, this.XmlItmFrame, true);
            break;
         case EnumMenuTypes.MapMenu:
         // Map menus fall through and are built as file basket menus.
         case EnumMenuTypes.FileBasketMenu:
            this.XmlMenuItms[i] = new FileBasketMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.LibraryMenu:
            this.XmlMenuItms[i] = new LibraryMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.PhotoAlbumMenu:
            this.XmlMenuItms[i] = new PhotoAlbumMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.RaidoButtonMenu:
            this.XmlMenuItms[i] = new RadioButtonMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.SearchMenu:
            // The search child gets its own MenuFrame instance instead of XmlItmFrame, and the
            // SearchHandeler is built with that same frame.
            MenuFrame tframe = new MenuFrame(this.XmlItmFrame);
            this.XmlMenuItms[i] = new SearchMenu(MenuId, tframe);
            if (MainCanvas.searchHandeler != null) {
               if (MainCanvas.searchHandeler.Id == MenuId) {
                  // Restore the previous search of this menu
                  MainCanvas.keyboardHandeler.keyboardInput.currentString = MainCanvas.searchHandeler.LastSearchText;
                  // tstr is read before the loop, so its length stays fixed while InsertChar feeds
                  // each character back through the keyboard input; LastSearchText must not be
                  // null here, since its length is taken.
                  String tstr = MainCanvas.keyboardHandeler.keyboardInput.currentString;

                  for(int k = 0; k < tstr.length(); ++k) {
                     MainCanvas.keyboardHandeler.keyboardInput.InsertChar(tstr.charAt(k));
                  }

                  MainCanvas.keyboardHandeler.textBox.text = tstr;
                  MainCanvas.searchHandeler = new SearchHandeler(MenuId, tframe, ItmTopPos);
                  MainCanvas.searchHandeler.Searchmnu = (SearchMenu)this.XmlMenuItms[i];
                  MainCanvas.searchHandeler.DoSearch();
                  // After GetPosHistory is called with this menu's record, the scroll row and the
                  // selection are copied from MainCanvas.CurrentMenu.
                  MainCanvas.ControlMangment.GetPosHistory(this.menuitm);
                  this.Ypos = MainCanvas.CurrentMenu.Ypos;
                  this.SelectedControlIndex = MainCanvas.CurrentMenu.SelectedControlIndex;
                  if (tstr.length() > 0) {
                     this.SearchHasData = true;
                  }
               } else {
                  // A handler that belongs to a different search menu is replaced, and its state
                  // is dropped.
                  MainCanvas.searchHandeler = new SearchHandeler(MenuId, tframe, ItmTopPos);
                  MainCanvas.searchHandeler.Searchmnu = (SearchMenu)this.XmlMenuItms[i];
               }
            } else {
               MainCanvas.searchHandeler = new SearchHandeler(MenuId, tframe, ItmTopPos);
               MainCanvas.searchHandeler.Searchmnu = (SearchMenu)this.XmlMenuItms[i];
            }

            this.Searchable = true;
            MainCanvas.IsSearchMnu = true;
            break;
         case EnumMenuTypes.LinMenu:
            this.XmlMenuItms[i] = new LineMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.SideBarMenu:
            this.XmlMenuItms[i] = new SideBarMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.TableMenu:
            this.XmlMenuItms[i] = new TableMenu(MenuId, this.XmlItmFrame);
            break;
         case EnumMenuTypes.TextBoxMenu:
            this.XmlMenuItms[i] = new TextBoxMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.GoodsListMenu:
            this.XmlMenuItms[i] = new GoodsMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         case EnumMenuTypes.GoodsBasketMenu:
            this.XmlMenuItms[i] = new GoodBasketMenu(MenuId, this.XmlItmFrame, ItmTopPos);
            break;
         default:
            // Any other type gets an EmptyMenu, which paints nothing but still adds its Height to
            // the running offset.
            this.XmlMenuItms[i] = new XmlMenu.EmptyMenu(MenuId, this.XmlItmFrame);
         }

         ItmTopPos += this.XmlMenuItms[i].Height;
         this.Height = ItmTopPos;
         // Round the height up to a multiple of the item height
         if (this.Height % this.ItmHeight != 0) {
            // ff is the shortfall to the next whole row. With ItmHeight 20 and a running offset of
            // 30, ff is 10, so Height and the next top become 40. The child's own Height also
            // grows by 10, so the paint offsets match this layout. ItmHeight must not be zero for
            // the modulo.
            int ff = this.ItmHeight - this.Height % this.ItmHeight;
            this.Height += ff;
            ItmTopPos = this.Height;
            this.XmlMenuItms[i].Height += ff;
         }
      }

   }

   public void paintBody() {
      super.paintBody();
      int ItmYPos = 0;
      // Children start at screanSpec.FrameTop only when this menu is the current one, and at 0
      // otherwise.
      if (this.Id == MainCanvas.CurrentMenu.Id) {
         ItmYPos = MainCanvas.screanSpec.FrameTop;
      }

      this.frame.graphic.setClip(this.frame.Left, this.frame.Top + MainCanvas.screanSpec.FrameTop, this.frame.Width, this.frame.Height);
      if (this.Searchable) {
         this.PaintSeachableBody(ItmYPos);
      } else {
         this.PaintNoneSeachableBody(ItmYPos, (short)0);
      }

   }

   /**
    * Draws nothing while the screen graphic is translated horizontally. On the first paint it
    * places child 0 at the top and moves FrameTop below it, then either lays out and paints the
    * handler's results or paints the remaining children. On later paints child 0 is repainted;
    * then the remaining children are drawn when the keyboard text is null or empty, the results
    * are drawn when goToNextChar is set, and nothing else is drawn otherwise.
    */
   private void PaintSeachableBody(int ItmYPos) {
      int tItmPos = ItmYPos;
      if (MainCanvas.ScreenGraphic.getTranslateX() == 0) {
         if (!this.SearchTextBoxPainted) {
            this.XmlMenuItms[0].frame.SetFrameRegion(MainCanvas.Frame.Left + 5, MainCanvas.Frame.Top + ItmYPos + 5, MainCanvas.Frame.Width - 10, MainCanvas.Frame.Height, MainCanvas.ScreenGraphic);
            MainCanvas.screanSpec.FrameTop += this.XmlMenuItms[0].Height;
            MainCanvas.screanSpec.FrameHeight -= this.XmlMenuItms[0].Height;
            this.XmlMenuItms[0].DrownPos = 0;
            this.XmlMenuItms[0].paintXml();
            this.XmlMenuItms[0].PaintIcon(0, 0);
            tItmPos = ItmYPos + this.XmlMenuItms[0].Height;
            this.SearchTextBoxPainted = true;
            if (MainCanvas.searchHandeler.searchResultItms.length() > 0) {
               this.Height = this.ItmHeight * 5 / 4 + MainCanvas.searchHandeler.Height;
               MainCanvas.searchHandeler.Ypos = this.Ypos;
               // The results frame starts at FrameTop minus Ypos rows, so scrolling moves the
               // results up; for example, FrameTop 60, ItmHeight 20 and Ypos 2 put it at 20.
               this.XmlItmFrame.SetFrameRegion(MainCanvas.Frame.Left + 5, MainCanvas.screanSpec.FrameTop - this.ItmHeight * this.Ypos, MainCanvas.Frame.Width - 10, MainCanvas.Frame.Height, MainCanvas.ScreenGraphic);
               MainCanvas.searchHandeler.DrownPos = 0;
               MainCanvas.searchHandeler.setFrame(this.XmlItmFrame);
               // The handler registers its controls against the new FrameTop, and the selection
               // index is saved and restored around that call in case registration changes it.
               int sctrl = MainCanvas.CurrentMenu.SelectedControlIndex;
               MainCanvas.searchHandeler.InitSelectableControls(MainCanvas.screanSpec.FrameTop);
               MainCanvas.CurrentMenu.SelectedControlIndex = sctrl;
               this.Height = MainCanvas.searchHandeler.Height + 42;
               MainCanvas.searchHandeler.Ypos = this.Ypos;
               this.XmlItmFrame.SetFrameRegion(MainCanvas.Frame.Left + 5, MainCanvas.screanSpec.FrameTop - this.ItmHeight * this.Ypos, MainCanvas.Frame.Width - 10, MainCanvas.Frame.Height, MainCanvas.ScreenGraphic);
               MainCanvas.searchHandeler.DrownPos = 0;
               MainCanvas.searchHandeler.setFrame(this.XmlItmFrame);
               MainCanvas.searchHandeler.paintXml();
            } else {
               this.PaintNoneSeachableBody(tItmPos, (short)1);
            }
         } else {
            this.XmlMenuItms[0].paintXml();
            boolean Isempty = false;
            if (MainCanvas.keyboardHandeler.keyboardInput.currentString == null) {
               Isempty = true;
            } else if (MainCanvas.keyboardHandeler.keyboardInput.currentString.equals("")) {
               Isempty = true;
            }

            if (Isempty) {
               this.PaintNoneSeachableBody(tItmPos, (short)1);
            } else if (MainCanvas.keyboardHandeler.keyboardInput.goToNextChar) {
               this.Height = MainCanvas.searchHandeler.Height + 42;
               MainCanvas.searchHandeler.Ypos = this.Ypos;
               this.XmlItmFrame.SetFrameRegion(MainCanvas.Frame.Left + 5, MainCanvas.screanSpec.FrameTop - this.ItmHeight * this.Ypos, MainCanvas.Frame.Width - 10, MainCanvas.Frame.Height, MainCanvas.ScreenGraphic);
               MainCanvas.searchHandeler.DrownPos = 0;
               // Once results are shown while typing, a selection at index 0 is moved to 1.
               if (MainCanvas.CurrentMenu.SelectedControlIndex == 0) {
                  MainCanvas.CurrentMenu.SelectedControlIndex = 1;
               }

               MainCanvas.searchHandeler.setFrame(this.XmlItmFrame);
               MainCanvas.searchHandeler.paintXml();
            }
         }
      }

   }

   /**
    * StartIndex 1 skips child 0 in searchable mode. The offset advances by each child's Height
    * whether or not the child was drawn.
    */
   private void PaintNoneSeachableBody(int ItmYPos, short StartIndex) {
      for(short i = StartIndex; i < this.XmlMenuItms.length; ++i) {
         ItmYPos += this.PaintXmlItm(i, ItmYPos);
      }

   }

   /**
    * The top is ItmYPos minus Ypos rows. For example, ItmHeight 20, Ypos 3, ItmYPos 40 and Height
    * 30 give a top of -20 and a bottom of 10, so the child is painted. The non-short-circuit &
    * evaluates both tests. Height is returned even for a skipped child, so the caller's offset
    * stays correct.
    */
   private int PaintXmlItm(short Id, int ItmYPos) {
      // Only paint items that lie at least partly on screen
      if (((ItmYPos - this.ItmHeight * this.Ypos < MainCanvas.screanSpec.ScreenHeight ? 1 : 0) & (ItmYPos - this.ItmHeight * this.Ypos + this.XmlMenuItms[Id].Height <= 0 ? 0 : 1)) != 0) {
         this.XmlItmFrame.SetFrameRegion(MainCanvas.Frame.Left + 5, MainCanvas.Frame.Top + ItmYPos - this.ItmHeight * this.Ypos, MainCanvas.Frame.Width - 10, MainCanvas.Frame.Height, MainCanvas.ScreenGraphic);
         this.XmlMenuItms[Id].DrownPos = 0;
         this.XmlMenuItms[Id].setFrame(this.XmlItmFrame);
         this.XmlMenuItms[Id].paintXml();
      }

      return this.XmlMenuItms[Id].Height;
   }

   /**
    * Placeholder for unknown menu types: its paintBody is empty, so it draws nothing. As an inner
    * class, it keeps a reference to its enclosing XmlMenu.
    */
   public class EmptyMenu extends BaseMenuItm {
      public EmptyMenu(short tId, MenuFrame tframe) {
         super(tId, tframe);
      }

      public void paintBody() {
      }
   }
}
