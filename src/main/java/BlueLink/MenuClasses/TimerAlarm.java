/*
 * Paints a bordered alert panel that shows this item's text, is sized to at least the frame, and
 * offers no selectable controls. paintXml draws the rounded background and border. SpaintXml then
 * lays the text below the padding and any icon lines, shifting frame.Top and frame.Height as it
 * goes.
 */
package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

public class TimerAlarm extends ShortTextMenu {

	public TimerAlarm(short tId, MenuFrame tframe) {
		// The fields are assigned directly here; no two-argument super constructor is called.
		Id = tId;
		menuitm = Id;
		frame = tframe;
		// Height is the content rows times row height plus 10 px, raised to the frame height, so
		// the min below leaves frame.Height unchanged.
		Height = CalculateHeightWithImage(frame) * ItmHeight + 10;
		if (Height < frame.Height) {
			Height = frame.Height;
		}
		frame.Height = Math.min(frame.Height, Height);
		frame.SetFrameSize((byte) 2);

	}

	@Override
	public void InitSelectableControls(int TopPos) {
		// Clearing all controls leaves the alarm with nothing to select.
		MainCanvas.ControlMangment.Clear();

	}

	@Override
	public void paintBody() {
		paintXml();

	}

	public void paintXml() {
		frame.SetFrameSize((byte) 2);
		frame.Height = Math.min(frame.Height, Height);

		@SuppressWarnings("unused")
		Rectangle rect = new Rectangle(frame.Left, frame.Top, frame.Width,
				frame.Height, (byte) 1);

		MainCanvas.ScreenGraphic.setClip(frame.Left,
				frame.Top,
				frame.Width, frame.Height);

		frame.graphic.setColor(0xF2, 0xF2, 0xF2);// BackGroundcolor);

		frame.graphic.fillRoundRect(frame.Left, frame.Top, frame.Width,
				frame.Height, 10, 10);
		frame.graphic.drawRoundRect(frame.Left, frame.Top, frame.Width,
				frame.Height, 10, 10);
		// Border
		frame.graphic.setColor(220, 42, 73);
		int ofs = 0;
		frame.graphic.drawRoundRect(frame.Left + ofs, frame.Top + ofs,
				frame.Width + 0 - 1, frame.Height + 0 - 1, 10, 10);

		Iconno = MenuItmManager.getIconNo(menuitm);
		SpaintXml();
		DrownPos = Height + frame.Top;

	}

	private void SpaintXml() {
		int[] d = MenuItmManager.getTextPartInds(menuitm);
		MainCanvas.mstring.SetString(d[0], d[1], MenuItmManager
				.getFontByte(menuitm));

		frame.Top += 10;
		frame.Height -= 10;
		int stinlin = 0;
		// With an icon, two rows below the padding are reserved for icon lines.
		if (Iconno != -1) {
			paintIconLins();
			stinlin = 2;
		}
		frame.Top += ItmHeight * stinlin;
		frame.Height -= ItmHeight * stinlin;
		// Ypos rows scroll the text up, with half of xofset as a margin on each side.
		Rectangle rect = new Rectangle(frame.Left + xofset / 2, frame.Top
				- Ypos * ItmHeight, frame.Width - xofset, frame.Height,
				MenuItmManager.getAlign(menuitm));

		DrownPos = DrawMultiLinString(0, afterIconLinsindex, d[1], -1,
				MenuItmManager.getFontByte(menuitm), rect.x, rect.y, rect.w,
				rect.h, rect.Align);

		DrownPos = Height + frame.Top;

	}

}
