/*
 * Short-text menu item whose painting draws nothing, since paintBody forwards to the empty
 * paintXml.
 */
package BlueLink.MenuClasses;

import BlueLink.ThemeB.MenuFrame;

public class RegisterMenu extends ShortTextMenu{

     public short TargetMenuID=0;
    public RegisterMenu(short tId, MenuFrame tframe) {
        super(tId, tframe);
    }

    public void paintBody(){
        paintXml();
    }

    public void paintXml(){
    }

    

}
