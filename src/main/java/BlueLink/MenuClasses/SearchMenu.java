/*
 * Puts a search text box with a search icon above the menu frame and wires it to the keyboard
 * handler. The first constructor builds the box and icon and hands the box to the handler.
 * Selecting the item, or releasing a pointer on it, makes it the handler's text box, and a release
 * on the item the handler is tied to also opens an on-screen keyboard.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.KeyboardInput.OnScreenKeyBoard;
import BlueLink.KeyboardInput.TextBox;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SearchMenu extends BaseMenuItm {

    public byte SearchType = 0;
    public TextBox textBox;
    Image SearchIcon;
    public SearchMenu(short tId, MenuFrame tframe) {
        super(tId, tframe);
         // The box ends 40 pixels before the frame's right edge, clear of the icon drawn 30 pixels
         // from that edge.
         Rectangle rect= new Rectangle(tframe.Left+10,tframe.Top+2,tframe.Width-50,ItmHeight,(byte)0);
    textBox = new TextBox(rect);
          Height = ItmHeight + 10;
        MainCanvas.keyboardHandeler.textBox = textBox;
        try {
            SearchIcon = Image.createImage("/BlkResource/SrchIcon.png");

        } catch (Exception e) {
        }
    }

    /**
     * This constructor reuses a given text box, loads no icon and leaves Height as the base class
     * set it.
     */
    public SearchMenu(short tId, MenuFrame tframe,TextBox textBox) {
        super(tId, tframe);
        this.textBox=textBox;
        
    }

    public void InitSelectableControls(int TopPos) {
      // Clearing first drops every control registered before, leaving this item's rectangle, with
      // id -2 and type -1, as the only one.
      MainCanvas.ControlMangment.Clear();
          Rectangle rect= new Rectangle(frame.Left,TopPos,frame.Width,Height,(byte)0);
            MainCanvas.ControlMangment.AddControl(rect, -2, (byte) -1,this);
}


    public void AfterSelect() {
        MainCanvas.keyboardHandeler.setTextBox(this);
    }

    public void AfterPointerPressed() {

    }

    public void AfterPointerReleased() {
        // Only the item the keyboard handler is tied to opens a new on-screen keyboard and asks
        // for a full repaint; every release then selects the text box.
        if(menuitm==MainCanvas.keyboardHandeler.MenuId){
         MainCanvas.onScreenKeyBoard=new OnScreenKeyBoard();
         MainCanvas.NeedPaintAll=true;
        }
        AfterSelect();
    }
    public void paintBody() {
        super.paintBody();
    }

    public void paintXml() {    
        // Painting happens only while the graphics has no horizontal translation. The box is
        // placed ItmHeight * 5 / 4 above the frame top, for example 25 pixels with ItmHeight 20,
        // and the icon 5 pixels below the box's top.
        if (MainCanvas.ScreenGraphic.getTranslateX() == 0) {

            textBox.rect.y = MainCanvas.screanSpec.FrameTop - ItmHeight*5/4;
            MainCanvas.ScreenGraphic.drawImage(SearchIcon, frame.Left + frame.Width - 30, textBox.rect.y + 5, Graphics.TOP | Graphics.LEFT);

            textBox.paint(MainCanvas.ScreenGraphic);

        }
    }

    public int  PaintIcon(int ItmYPos, int tId) {
        MainCanvas.ScreenGraphic.drawImage(SearchIcon, frame.Left + frame.Width - 30, frame.Top + 5, Graphics.TOP | Graphics.LEFT);
        // Returns 0, so no width is reserved for the icon.
        return 0;
    }




}
