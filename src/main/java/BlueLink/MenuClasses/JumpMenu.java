/*
 * Reads a target menu id from the first two bytes of the menu's text part, resetting it to 0 when
 * it is not below the total menu count, then clears the registered controls and paints nothing.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.Tools.Tools;

public class JumpMenu extends BaseMenuItm{
   public short TargetMenuID=0;
    public JumpMenu(short tId) {
       Id=tId;
       menuitm=Id;
       byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
       TargetMenuID=Tools.Dbytes2int(ttxtprt[1],ttxtprt[0]);
       if (TargetMenuID>=MenuItmManager.TotalMenus) TargetMenuID=0;
       MainCanvas.ControlMangment.Clear();
    }
   public void paintBody(){
       paintXml();
   }
    public void paintXml(){}
}
