/*
 * Shows a vertical list of child menu entries, one row each, whose ids are packed as byte pairs in
 * this item's text part. The constructor decodes the list and sizes the item.
 * InitSelectableControls stacks one touch control per entry in the same order. paintXml draws only
 * the rows inside the active region, each with an icon, a label and a split line.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextMenu extends BaseMenuItm {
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

	public TextMenu(short tId, MenuFrame tframe, int TopPos) {
		super(tId, tframe);

		byte[] ttxtprt = MenuItmManager.getTextPart(menuitm);
		textmenuitms = new TextMenuItms(ttxtprt);
		// Six bytes of text part give three entries and a height of three rows.
		Height = textmenuitms.tmenuitms.length * ItmHeight;

	}

	public void InitSelectableControls(int TopPos) {
		int ControlTop = TopPos;
		int scrwth = frame.Width;
		int leftpos = frame.Left;

		// Controls are stacked top to bottom from TopPos, so control i lines up with painted row
		// i.
		for (int i = 0; i < textmenuitms.tmenuitms.length; i++) {
			MainCanvas.ControlMangment.AddControl(new Rectangle(leftpos, ControlTop,
					scrwth, ItmHeight, (byte) 0), textmenuitms.tmenuitms[i]);
			ControlTop += ItmHeight;
		}

	}

	@Override
	public final void paintBody() {
		super.paintBody();
	}

	public void paintXml() {
		int ItmYPos = 0;
		int XOfset = 15;
		Rectangle rect;

		if (Id == MainCanvas.CurrentMenu.Id) {
			ItmYPos = MainCanvas.screanSpec.FrameTop;
			frame.Top = -Ypos * ItmHeight;
		}

		for (int i = 0; i < textmenuitms.tmenuitms.length; i++) {
			// Rows above the active region still advance ItmYPos, so later rows keep their
			// positions; the first row past the region ends the loop, because every later row lies
			// lower still.
			if (IsBeforeOFActiveRegion(ItmYPos)) {
				ItmYPos += ItmHeight;
				continue;
			} else if (IsAfterOFActiveRegion(ItmYPos)) {
				break;
			}
			// The raw entry is mapped to the item id whose name is drawn, while the raw value goes
			// to PaintIcon.
			short tmenuitm = MenuItmManager.getId(
			textmenuitms.tmenuitms[i]);
			int IconSize = PaintIcon(ItmYPos, textmenuitms.tmenuitms[i]);
			// Centres the font vertically in the row: a 30 px row and a 16 px font give a 7 px
			// offset.
			int midof = (ItmHeight - MainCanvas.Fnt.GetFont(
					MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;
			int leftofs = 0;
			if (MenuItmManager.getAlign(menuitm) == EnumObjectAlign.AlignLeft) {
				// Left-aligned text starts after the icon and a 15 px gap, and the width always
				// leaves room for both.
				leftofs = IconSize + XOfset;
			}
			byte agn = MenuItmManager.getAlign(menuitm);
			rect = new Rectangle(frame.Left + leftofs, frame.Top + ItmYPos
					+ midof,
					frame.Width - XOfset - IconSize, ItmHeight,
					agn);

			// The split line sits on the last pixel of this row.
			DrawSplitLine(frame.Top + ItmYPos - 1 + ItmHeight);
			MainCanvas.mstring.DrawLineStringContinus(MenuItmManager
					.getNameInds(tmenuitm), MenuItmManager
					.getColor(menuitm), 0, -1,
					MainCanvas.ScreenGraphic,
					MenuItmManager.getFontByte(menuitm), rect);

			ItmYPos += ItmHeight;

		}
		DrownPos = Height;
	}

	/**
	 * Draws the entry's icon in a 30 px column clipped 2 px below the row top. The column sits at
	 * the right edge for right alignment, or at x 16 (x 5 with its own icon) for left alignment.
	 * 255 or any exception falls back to the default image.
	 */
	public int PaintIcon(int ItmYPos, int tId) {
		int leftofs = frame.Width - 30;
		Image defimag = MainCanvas.MenuitmIcon;
		if (MenuItmManager.getAlign(menuitm) == EnumObjectAlign.AlignLeft) {
			leftofs = 16;
			defimag = MainCanvas.MenuitmLeftIcon;
		}

		try {
			short IconNo = MenuItmManager.getIconNo(tId);
			if (IconNo != 255) {
				if (MenuItmManager.getAlign(menuitm) == EnumObjectAlign.AlignLeft) {
					leftofs = 5;
				}
				frame.graphic.setClip(frame.Left + leftofs,
						frame.Top
						+ ItmYPos + 2, 30, ItmHeight - 2);
				frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(IconNo),
						frame.Left
						+ leftofs, frame.Top + ItmYPos + (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
			} else {
				frame.graphic.setClip(frame.Left + leftofs,
						frame.Top
						+ ItmYPos + 2, 30, ItmHeight - 2);
				frame.graphic.drawImage(defimag, frame.Left + leftofs,
						frame.Top
						+ ItmYPos + (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
			}
		} catch (Exception e) {
			// fall back to the default icon
			frame.graphic.setClip(frame.Left + leftofs, frame.Top
					+ ItmYPos + 2, 30, ItmHeight - 2);
			frame.graphic.drawImage(defimag, frame.Left + leftofs, frame.Top
					+ ItmYPos + (ItmHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
		}
		return 30;

	}

}
