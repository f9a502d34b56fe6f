/*
 * A one-row menu item that draws a horizontal line in the menu's colour, 10 pixels below the frame
 * top and inset from the frame's left edge.
 */
package BlueLink.MenuClasses;

import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;

public class LineMenu extends BaseMenuItm {
    public LineMenu(short tId,MenuFrame tframe,int toppos) {
       super(tId,tframe);   
       menuitm=tId;
       Height=ItmHeight*1;
    }
    public LineMenu() {
    }

    public void paintBody(){
       super.paintBody();
    }
    public void paintXml(){
        // Skips drawing when the line's 10-pixel offset lies before the active region.
        if (IsBeforeOFActiveRegion(10)) return;
        frame.graphic.setColor(MenuItmManager.getColor(menuitm));
        //Draw Line
        frame.graphic.setClip(frame.Left+10,frame.Top+10,frame.Left+frame.Width-20,frame.Top+10);
        frame.graphic.drawLine(frame.Left+10,frame.Top+10,frame.Left+frame.Width-20,frame.Top+10);
    }
    
}
