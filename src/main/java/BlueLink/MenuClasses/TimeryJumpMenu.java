/*
 * Paints this item's text inside a light grey rounded panel set 10 px in from each side and 55 px
 * below the starting row.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.StringTools.StringTools;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

public class TimeryJumpMenu extends ShortTextMenu {
	public int TargetMenuID = 0;
	public int JumpTime = 0;
	public TimeryJumpMenu(short tId, MenuFrame tframe) {
		super(tId,tframe);
		
	}

	public void paintBody() {
		paintXml();

	}

	public void paintXml() {
		byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
		int ItmYPos =0;
		// Only the current menu starts at the top of the screen frame.
		if (Id == MainCanvas.CurrentMenu.Id) {
			ItmYPos = MainCanvas.screanSpec.FrameTop;
		}
		Rectangle rect = new Rectangle(frame.Left + 10,
				frame.Top + 5+ItmYPos+50,
				frame.Width - 20,
				Height,
				(byte) 1);
		
		frame.graphic.setColor(220, 220, 220);
		// The panel is at least 100 px tall even when Height is smaller, while the text rectangle
		// uses Height as it is.
		frame.graphic.fillRoundRect(
				frame.Left + 10, frame.Top + 5+ItmYPos+50,
				frame.Width - 20,
				Math.max(Height, 100), 10, 10);
		
		frame.graphic.drawRoundRect(
				frame.Left + 10, frame.Top + 5+ItmYPos+50,
				frame.Width - 20,
				Math.max(Height, 100), 10, 10);
		     
		DrownPos=StringTools.DrawMultiLinString(ttxtprt,
				MenuItmManager.getColor(menuitm),
				0, 0, -1,
				MainCanvas.ScreenGraphic,
				MenuItmManager.getFontByte(menuitm),
				rect);
		// The drawing routine's result is replaced by the item's bottom edge.
		DrownPos = Height + frame.Top;
	}
}
