/*
 * Treats the item's text part as a web host name and asks the platform to open it over http when
 * DoDial is called.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;

import javax.microedition.io.ConnectionNotFoundException;

public class WebMenu extends BaseMenuItm {
	public String webAddress="www.menuhost.example";
	
	public WebMenu(short tId, MenuFrame tframe) {
		super(tId,tframe);
		InitTextBody();

	}
	private void InitTextBody() {
		byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
		// The bytes are decoded with the platform's default charset.
		webAddress=new String(ttxtprt);
	}
	public void paintBody() {

	}
	
	
	public void DoDial() {
		try {
			// If the platform cannot handle the URL, the exception is caught and nothing further
			// happens.
			MainCanvas.BlueLinkMidlet.platformRequest("http://"+webAddress);
		} catch (ConnectionNotFoundException e) {			 
		}
	}
}
