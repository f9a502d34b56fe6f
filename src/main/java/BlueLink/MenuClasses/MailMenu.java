/*
 * Holds a mail address read from the menu's text part and, on DoDial, hands a mailto: request for
 * it to the platform.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;

public class MailMenu extends BaseMenuItm{
    public String MailAddress="info@mail.example";
    
    public MailMenu(short tId,MenuFrame tframe){
        super(tId,tframe);
        InitTextBody();
    }
    private void InitTextBody(){
        byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
        // The bytes are decoded with the platform's default charset.
        MailAddress=new String(ttxtprt);
     }
    public void paintBody(){
        
        
}

public void DoDial() {
        // Any failure of the platform request is ignored.
        try {

            MainCanvas.BlueLinkMidlet.platformRequest("mailto:" + this.MailAddress);
        } catch (Exception e) {
        }

    }
}
