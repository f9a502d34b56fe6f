/*
 * Entry MIDlet that shows the entrance form on first start and returns to its main menu on later
 * starts; IsAndroid is the static switch EnumKeyCodes reads to pick its key mapping.
 */
package BlueLink;

import BlueLink.Forms.EntranceForm;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class BLk extends MIDlet
{
    public static boolean IsAndroid = false;

    private Display display;
    public EntranceForm entranceform;      
        
    public void startApp(){
        // display must be set before getEntranceForm runs, because that method passes it to the
        // EntranceForm constructor.
        display = getDisplay();
        if (entranceform== null){
            entranceform = getEntranceForm();
            display.setCurrent(entranceform);
        }
        else if (entranceform.mainmenu== null){
            entranceform.getmainmenu();
        }else{
            display.setCurrent(entranceform.mainmenu);
            entranceform.mainmenu.keyReleased(0);
        }
    }
        
    public Display getDisplay(){
        return Display.getDisplay(this);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }


    public EntranceForm getEntranceForm() {
        if (entranceform == null) {
            entranceform = new EntranceForm(display,this);
        }
        return entranceform;
    }  

}
