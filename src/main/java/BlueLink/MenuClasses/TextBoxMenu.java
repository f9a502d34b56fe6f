/*
 * Wraps a single editable text box as a one-row menu item. The constructor binds the box to the
 * shared keyboard handler. InitSelectableControls registers the row as a touch control. A pointer
 * release on that row can open an on-screen keyboard, then AfterSelect makes this menu the
 * handler's active text box. paintXml only positions and paints the box.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Forms.MainCanvas;
import BlueLink.KeyboardInput.OnScreenKeyBoard;
import BlueLink.KeyboardInput.TextBox;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextBoxMenu extends BaseMenuItm {
	/**
	 * Decodes a body of byte pairs into one short per pair; halving the length drops an odd
	 * trailing byte.
	 */
	public class TextMenuItms {
		short[] tmenuitms = null;

		public TextMenuItms(byte[] tTextBodyPart) {
			tmenuitms = new short[tTextBodyPart.length / 2];
			for (int i = 0; i < tmenuitms.length; i++) {
				tmenuitms[i] = Tools.Dbytes2int(tTextBodyPart[(i << 1) + 1],
						tTextBodyPart[(i << 1)]);
			}
		}

	}

	TextMenuItms textmenuitms = null;
	public TextBox textboBox = new TextBox();

	public TextBoxMenu(short tId, MenuFrame tframe, int TopPos) {
		super(tId, tframe);

		// Binds the box to the shared keyboard handler as soon as the item is built, before any
		// selection.
		MainCanvas.keyboardHandeler.textBox = textboBox;

		Height = ItmHeight;

	}

	@Override
	public void InitSelectableControls(int TopPos) {
		int ControlTop = TopPos;
		int scrwth = frame.Width;
		int leftpos = frame.Left;

		// One control spans the frame width and one row, starting at TopPos.
		MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos, ControlTop,
				scrwth, ItmHeight, (byte) 0),
				menuitm, (byte) 31, this);

	}

	/**
	 * 
	 * @see BlueLink.MenuClasses.BaseMenuItm#AfterSelect()
	 */
	@Override
	public void AfterSelect() {
		MainCanvas.keyboardHandeler.setTextBox(this);

	}

	@Override
	public void AfterPointerPressed() {

	}

	@Override
	public void AfterPointerReleased() {
		// A fresh on-screen keyboard is created only when the keyboard handler already points at
		// this item, and a full repaint is requested so it appears.
		if (menuitm == MainCanvas.keyboardHandeler.MenuId) {
			MainCanvas.onScreenKeyBoard = new OnScreenKeyBoard();
			MainCanvas.NeedPaintAll = true;
		}
		AfterSelect();

	}

	@Override
	public void AfterFocused() {

	}

	public void InitSelectableControls(int TopPos, int x, int y, int w, int h) {
		int ControlTop = TopPos;
		MainCanvas.ControlMangment.AddControl(new Rectangle(x, ControlTop, w,
				h, (byte) 0), 0
				);
		ControlTop += h;

	}

	@Override
	public final void paintBody() {
		super.paintBody();

	}

	
	public void paintXml() {
		int ItmYPos = 0;

		if (Id == MainCanvas.CurrentMenu.Id) {
			ItmYPos = MainCanvas.screanSpec.FrameTop;
			// For the current menu, the frame is scrolled up by Ypos whole rows and drawing starts
			// at the top of the screen frame.
			frame.Top = -Ypos * ItmHeight;
		}

		int i = (ItmHeight - MainCanvas.Fnt.GetFont(
				MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;
		int leftofs = 0;
		byte agn = MenuItmManager.getAlign(menuitm);

		// height is reduced to leave room for shadows
		textboBox.rect = new Rectangle(frame.Left + leftofs, frame.Top
				+ ItmYPos + 3,
				frame.Width, ItmHeight - 6,
				agn);
		textboBox.paint(MainCanvas.ScreenGraphic);
		ItmYPos += ItmHeight;

		DrownPos = Height;

	}

	public int PaintIcon(int ItmYPos, int tId) {
		// The icon column is 30 px wide. Right-aligned items put it at the right edge, so a frame
		// width of 240 gives x 210. Left-aligned items use x 16 with the left-facing default
		// image, or x 5 when the entry has its own icon.
		int leftofs = frame.Width - 30;
		Image defimag = MainCanvas.MenuitmIcon;
		if (MenuItmManager.getAlign(menuitm) == EnumObjectAlign.AlignLeft) {
			leftofs = 16;
			defimag = MainCanvas.MenuitmLeftIcon;
		}

		try {
			short IconNo = MenuItmManager.getIconNo(tId);
			// 255 means the entry has no icon of its own, so the default image is drawn; any
			// exception while fetching or drawing also falls back to it.
			if (IconNo != 255) {
				if (MenuItmManager.getAlign(menuitm) == EnumObjectAlign.AlignLeft) {
					leftofs = 5;
				}

				frame.graphic.setClip(frame.Left + leftofs, frame.Top
						+ ItmYPos, 30, ItmHeight);
				frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(IconNo),
						frame.Left + leftofs, frame.Top + ItmYPos
								+ (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
			} else {
				frame.graphic.setClip(frame.Left + leftofs, frame.Top
						+ ItmYPos, 30, ItmHeight);
				frame.graphic.drawImage(defimag, frame.Left
						+ leftofs, frame.Top + ItmYPos + (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
			}
		} catch (Exception e) {
			frame.graphic.setClip(frame.Left + leftofs, frame.Top
					+ ItmYPos, 30, ItmHeight);
			frame.graphic.drawImage(defimag, frame.Left
					+ leftofs, frame.Top + ItmYPos + (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
		}
		return 30;

	}

}
