/*
 * Menu item that reads a phone number from its text part and starts a call to it through the
 * MIDlet's platform request.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;

public class PhoneMenu extends BaseMenuItm
    {
    public String PhoneNo="09000000000";
   
    public PhoneMenu(short tId,MenuFrame tframe)
        {
        super(tId,tframe);
        InitTextBody();
        }
    private void InitTextBody()
        {
        byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);

            // The bytes are decoded with the platform's default charset and replace the default
            // number.
            PhoneNo=new String(ttxtprt);
        }
    @Override
    public void paintBody()
        {
        
        }
    public  void DoDial()
        {
        try{
            // Any failure of the request, such as an unsupported tel: scheme, is swallowed, so
            // nothing is dialled and no error is shown.
            MainCanvas.BlueLinkMidlet.platformRequest("tel:"+PhoneNo);
            }catch(Exception e){}
        }
        
    }
