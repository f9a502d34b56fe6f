package BlueLink.MenuClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.TablePkg.CellM;
import BlueLink.TablePkg.RowV;
import BlueLink.TablePkg.TableV;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;

/**
 * Menu item that lays out the item's text part as a table of rows and cells and draws it with cell
 * borders inside the frame.
 */
public class TableMenu extends BaseMenuItm {

	int Iconno = 255;
	int afterIconLinsindex = 0;
	int imagewidth = 50;
	int xofset = 10;
	int PageTop = MainCanvas.screanSpec.FrameTop;
	int Pageheit = MainCanvas.screanSpec.FrameHeight;
	TableV tbl;

	public TableMenu() {

	}

	public TableMenu(short tId, MenuFrame tframe) {
		super(tId, tframe);
		tbl = InitTable();
		Height = CalcHeght();
		MainCanvas.mstring.Contents = MenuItmManager.DataArray;
	}

	private int CalcHeght() {
		int DrownHgt = 0;
		RowV[] tblrows = tbl.getRows();
		// Column count comes from the first row only (none without rows), so later rows with more
		// cells get narrower slots than they need.
		int clmncount = tblrows.length == 0 ? 0 : tblrows[0].getCells().length;
		if (clmncount == 0) {
			return DrownHgt;
		}
		// Example: a frame width of 240 with xofset 10 and 4 columns gives (240 - 20) / 4 = 55
		// pixels per column.
		int clnmwidth = (frame.Width - xofset * 2) / clmncount;
		DrownHgt = 0;
		for (int i = 0; i < tblrows.length; i++) {
			RowV tr = tblrows[i];
			CellM[] cels = tr.getCells();
			int m = 0;
			for (int j = 0; j < cels.length; j++) {
				// Cells are measured 5 pixels narrower than the column so the text leaves a gap
				// before the next border.
				int k = CalcCellHeight(cels[j].getCell(), clnmwidth - 5);
				if (m < k) {
					m = k;
				}
			}
			// An empty row still takes one line of height, so it stays visible and the total is
			// never zero for a non-empty table.
			if (m == 0) {
				m++;
			}
			// Row height is the tallest cell's line count times ItmHeight, and this must match the
			// drawing pass or scrolling goes out of step.
			DrownHgt += (ItmHeight) * m;
		}
		return DrownHgt;
	}

	public void paintBody() {
		super.paintBody();
	}

	public void paintXml() {
		// The page bounds are read again on each paint because the screen frame may change between
		// paints.
		PageTop = MainCanvas.screanSpec.FrameTop;
		Pageheit = MainCanvas.screanSpec.FrameHeight;
		if (Id == MainCanvas.CurrentMenu.Id) {
			frame.Top = MainCanvas.screanSpec.FrameTop;
		}
		int stinlin = 0;
		if (Iconno != 255) {
			stinlin = paintIconLins();
		}
		int i = (ItmHeight - MainCanvas.Fnt.GetFont(
				MenuItmManager.getFontByte(menuitm)).FontHeight) / 2;
		// Lines used by icons push the table down and shrink the frame by the same amount.
		frame.Top += ItmHeight * stinlin;
		frame.Height -= ItmHeight * stinlin;
		DrawTable();
	}

	public int paintIconLins() {
		return 0;
	}

	/**
	 * Draw multi line string and return the number of lines drawn
	 * 
	 * @return number of drawn lines, or endind when StartIndex is not before
	 *         endind
	 * @param content
	 *            buffer of text that needs to be printed
	 * @param StartLine
	 *            line no to start from
	 * @param StartIndex
	 *            index in content to start drawing from
	 * @param endind
	 *            end index in content, -1 for the whole content
	 * @param totallines
	 *            max number of lines to draw, -1 for no limit
	 * @param tFontByte
	 *            font to be used for strings
	 * @param tx
	 *            leftmost side of string
	 * @param ty
	 *            top most of string in pixel
	 * @param tw
	 *            clip bound width
	 * @param th
	 *            clip bound height
	 * @param Align
	 *            alignment of string :right , left,andcenter
	 */
	public int DrawMultiLinString(
			byte[] content, int StartLine, int StartIndex, int endind,
			int totallines, byte tFontByte, int tx, int ty, int tw, int th,
			byte Align) {
		// The shared string drawer is pointed at this buffer, and every return path below must
		// restore it to MenuItmManager.DataArray.
		MainCanvas.mstring.Contents = content;

		MainCanvas.mstring.SetString(0, content.length - 1,
				MenuItmManager.getFontByte(menuitm));

		if (totallines == -1) {
			// Treat -1 as effectively unlimited lines.
			totallines = 0x0fffff;
		}// Max is the max poss value

		if (endind == -1) {
			// Max end ind
			endind = content.length;
		}

		int LinNo = 0;
		int DrownIndex;
		if (StartIndex < endind) {
			DrownIndex = StartIndex;
			int LineWidth = ItmHeight;
			int LinYPos = 0;
			while (DrownIndex < endind) {
				// When the line limit is reached, the method returns early after restoring the
				// shared buffer.
				if (LinNo > totallines - 1) {
					MainCanvas.mstring.Contents = MenuItmManager.DataArray;
					return LinNo;
				}

				// Stop once the next line would pass the bottom of the screen frame.
				if (LinYPos + ty + ItmHeight > MainCanvas.screanSpec.FrameTop
						+ MainCanvas.screanSpec.FrameHeight) {
					break;
				}
				Rectangle rect = new Rectangle(tx, LinYPos, tw, LineWidth,
						Align);
				// lines above the frame are only measured, not drawn
				if (LinYPos + ty < MainCanvas.screanSpec.FrameTop)
				{
					try {
						// With no graphics context, the line is only laid out, which advances
						// DrownIndex past text scrolled above the frame.
						DrownIndex = MainCanvas.mstring.DrawLineString(
								MenuItmManager.getColor(menuitm),
								DrownIndex,
								null,
								tFontByte, rect.x, rect.y, rect.w, rect.h,
								Align, true);
						// Step past the break character that ended the line.
						DrownIndex += 1;
					} catch (Exception ex) {
					}

				} else {
					Rectangle rect1 = new Rectangle(tx, ty + LinYPos, tw,
							LineWidth, Align);
					try {
						DrownIndex = MainCanvas.mstring.DrawLineString(

								MenuItmManager.getColor(menuitm),
								DrownIndex,
								MainCanvas.ScreenGraphic,

								tFontByte, rect1.x, rect1.y, rect1.w, rect1.h,
								Align, true);

						DrownIndex += 1;

					}
					catch (Exception ex) {
					}

				}

				LinYPos += LineWidth;

				LinNo += 1;

			}
			MainCanvas.mstring.Contents = MenuItmManager.DataArray;
			return LinNo;
		}
		MainCanvas.mstring.Contents = MenuItmManager.DataArray;
		// An empty range returns endind, not a line count, as the method's own doc states.
		return endind;

	}

	private TableV InitTable() {
		tbl = new TableV(MenuItmManager.getTextPart(menuitm));
		return tbl;

	}

	private void DrawTable() {
		RowV[] tblrows = tbl.getRows();
		int clmncount = tblrows.length == 0 ? 0 : tblrows[0].getCells().length;
		if (clmncount == 0) {

			return;
		}
		int clnmwidth = (frame.Width - xofset * 2) / clmncount;
		int DrownHgt = 0;
		// The clip is the full page column, so rows outside the frame are still clipped to the
		// visible page.
		MainCanvas.ScreenGraphic.setClip(frame.Left, PageTop, frame.Width,
				Pageheit);
		MainCanvas.ScreenGraphic.drawLine(frame.Left + xofset, frame.Top + 5
				+ DrownHgt, frame.Left + xofset + clmncount * clnmwidth,
				frame.Top + 5 + DrownHgt);
		{
			// Drawing starts at row Ypos, so scrolling skips whole rows instead of pixel offsets.
			for (int i = Ypos; i < tblrows.length; i++) {

				RowV tr = tblrows[i];
				CellM[] cels = tr.getCells();
				int m = 0;
				for (int j = 0; j < cels.length; j++) {
					// This uses the same measurement as CalcHeght so that drawn rows match the
					// height reported for the menu.
					int k = CalcCellHeight(cels[j].getCell(), clnmwidth - 5);
					if (m < k) {
						m = k;
					}
				}

				if (m == 0) {
					m++;
				}

				// cells are laid out from right to left
				for (int j = 0; j < cels.length; j++) {
					Rectangle rect = new Rectangle(frame.Left + xofset
							+ (cels.length - j - 1) * clnmwidth, frame.Top
							+ 5 + DrownHgt, clnmwidth - 5, (ItmHeight) * m,
							(byte) 1);
					// The cell rectangle is ItmHeight * m tall, so every cell in a row shares the
					// tallest cell's height.
					DrawCell(cels[j].getCell(), rect);
				}

				DrownHgt += (ItmHeight) * m;
				int lhgt = frame.Top + 5 + DrownHgt;

				// The clip is reset because DrawCell's text drawing may have narrowed it.
				MainCanvas.ScreenGraphic.setClip(frame.Left, PageTop,
						frame.Width, Pageheit);
				MainCanvas.ScreenGraphic.drawLine(frame.Left + xofset, lhgt,
						frame.Left + xofset + cels.length * clnmwidth, lhgt);
				MainCanvas.ScreenGraphic.drawLine(frame.Left + xofset
						+ cels.length * clnmwidth, lhgt - (ItmHeight) * m,
						frame.Left + xofset + cels.length * clnmwidth, lhgt);
				// Rows stop once the accumulated height exceeds the screen frame bottom, though
				// that bottom is compared against a relative height.
				if (DrownHgt > MainCanvas.screanSpec.FrameTop
						+ MainCanvas.screanSpec.FrameHeight) {
					return;
				}

			}
		}

	}

	private int CalcCellHeight(byte[] content, int width) {
		// The 10000 height makes the measuring box effectively unbounded, so only the width limits
		// the lines.
		Rectangle rect = new Rectangle(0, 0, width, 10000,
				(byte) 1);

		return MainCanvas.mstring.CalculateStringHeight(content, 0, 0, -1,
				null,
				MenuItmManager.getFontByte(menuitm), rect);

	}

	private int DrawCell(byte[] content, Rectangle rect) {

		MainCanvas.ScreenGraphic.setClip(frame.Left, PageTop, frame.Width,
				Pageheit);
		// Each cell draws its own left border, and the row's right edge is drawn by DrawTable.
		MainCanvas.ScreenGraphic.drawLine(rect.x, rect.y, rect.x, rect.h
				+ rect.y);

		return DrawMultiLinString(
				content, 0, 0, -1, -1, MenuItmManager.getFontByte(menuitm),
				rect.x, rect.y, rect.w, rect.h

				, rect.Align);
	}
}
