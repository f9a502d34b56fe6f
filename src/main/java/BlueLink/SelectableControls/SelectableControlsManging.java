/*
 * Keeps the list of selectable controls for the menu on screen and turns touches and key codes
 * into selection changes, scrolling and menu navigation. It also paints the focused row with a
 * scrolling caption. Hit areas live in content coordinates, so every hit test and paint offsets by
 * the current menu's Ypos. State is shared with MainCanvas statics:
 * CurrentMenu.SelectedControlIndex, CurrentMenu.Ypos and SelectedControlStartPos. Every menu
 * switch follows one order: SavePosHistory, then Clear, then MainCanvas.InitMain, then usually
 * GetPosHistory. Clear zeroes the selected index, so saving after it would record 0.
 */
package BlueLink.SelectableControls;

import BlueLink.Enums.EnumKeyCodes;
import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Enums.EnumObjectAlign;
import BlueLink.Enums.EnumSmsTypes;
import BlueLink.FileTableTools.FileItem;
import BlueLink.Forms.MainCanvas;
import BlueLink.Forms.SmsTextBoxForm;
import BlueLink.MenuClasses.BaseMenuItm;
import BlueLink.MenuClasses.JumpMenu;
import BlueLink.MenuClasses.MailMenu;
import BlueLink.MenuClasses.MapMenu;
import BlueLink.MenuClasses.PhoneMenu;
import BlueLink.MenuClasses.PhotoAlbumMenu;
import BlueLink.MenuClasses.SmsMenu;
import BlueLink.MenuClasses.TextBoxMenu;
import BlueLink.MenuClasses.WebMenu;
import BlueLink.MenuClasses.XmlMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.RadioButtonHandeling.RadioButton;
import BlueLink.RadioButtonHandeling.RadioButtonColloction;
import BlueLink.SearchHandeling.SearchResaultItm;
import BlueLink.StringTools.StringTools;
import BlueLink.ThemeB.FontsN;
import BlueLink.ThemeB.Rectangle;

import InterfaceClasses.BluetoothMenu;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectableControlsManging {
	/**
	 * Controls appear in the order they were added, and that position is the index
	 * SelectedControlIndex refers to. Hit tests scan from index 0, so where rectangles overlap the
	 * earliest one wins.
	 */
	Vector Controls = new Vector();
	public SelectorRegion Selector = null;
	/**
	 * -1 means no parent; ReturnFromMenu then exits the application instead of opening a parent
	 * menu.
	 */
	public short ParrentId = -1;
	/**
	 * Counts UpdateMenuPos ticks since the last key or touch; every input resets it to 0, which
	 * holds the caption still for a few ticks before it starts scrolling.
	 */
	public int WaitonthisMenupos = 0;

	/**
	 * Refreshed by each successful GetActiveControl call to the Id of the control at the selected
	 * index.
	 */
	public int CurId = 0;
	public int PrvID = 0;
	/**
	 * True while the caption moves away from its start offset, false while it moves back; each key
	 * press sets it to true again.
	 */
	boolean MoveDirection = true;
	/**
	 * Caption overflow in pixels, set by paintFocused to at least 10, and the turning point for
	 * UpdateMenuPos.
	 */
	public int MaxMoveCount = 0;
	public PositionHistory positionHistory;
	MainCanvas mainCanvas;

	/**
	 * Only the MainCanvas constructor creates this, so back, forward and SavePosHistory need an
	 * instance built with that constructor.
	 */
	public TrackingPositionHistory trackingPositionHistory;

	/**
	 * Leaves mainCanvas and trackingPositionHistory null.
	 */
	public SelectableControlsManging() {
		Selector = new SelectorRegion();
		positionHistory = new PositionHistory();
	}

	public SelectableControlsManging(MainCanvas parent) {
		mainCanvas = parent;
		Selector = new SelectorRegion();
		positionHistory = new PositionHistory();
		trackingPositionHistory = new TrackingPositionHistory();
	}

	// returns true if a control was hit at the given point
	public boolean SetControl(int tX, int tY) {
		boolean Result = false;
		int controlindex = -1;

		// The hit test adds the scroll offset to tY and ignores touches below the frame.
		controlindex = GetControlIndex(tX, tY);
		if (controlindex != -1) {
			int previousIndex = MainCanvas.CurrentMenu.SelectedControlIndex;
			MainCanvas.CurrentMenu.SelectedControlIndex = controlindex;
			// Called here to refresh CurId for the new index.
			GetActiveControl();
			Result = true;
			// AfterSelect fires only when the touch really changed the selection, so tapping the
			// focused row again does not fire it twice.
			if (previousIndex != MainCanvas.CurrentMenu.SelectedControlIndex) {
				SelectableControl activeControl = GetActiveControl();
				if (activeControl.MenuInstance != null) {// SelectableControl does not have reference to the base menu
					((BaseMenuItm) activeControl.MenuInstance).AfterSelect();
				}
			}
			// In a search menu, a hit on control 0 is moved to index 1 after AfterSelect has
			// already run for index 0.
			if (MainCanvas.IsSearchMnu) {
				if (MainCanvas.CurrentMenu.SelectedControlIndex == 0) {
					MainCanvas.CurrentMenu.SelectedControlIndex = 1;
				}
			}
		}
		return Result;
	}

	public void EnterControl(int tX, int tY) {
		// A touch restarts the caption marquee from its start offset and stops marquee repainting.
		WaitonthisMenupos = 0;
		MainCanvas.SelectedControlStartPos = 0;
		MainCanvas.CurrentitmOfcMenuneedPaint = false;
		// In search menus, touches above the frame go straight to the menu instance of control 0.
		if (MainCanvas.IsSearchMnu && (tY < MainCanvas.screanSpec.FrameTop)) {
			// SelectableControl does not have reference to the base menu; in this case it is only search
			((BaseMenuItm) GetControl(0).MenuInstance).AfterPointerReleased();
		} else if (SetControl(tX, tY)) {
			PrepairenterMenu();
			SelectableControl activeControl = GetActiveControl();
			if ((activeControl != null) && (activeControl.MenuInstance != null)) {// SelectableControl does not have
															// reference to the base menu
				((BaseMenuItm) activeControl.MenuInstance).AfterPointerReleased();
			}

		} else {
			// The bottom fifth of the screen acts as the two soft keys. With ScreenHeight 320, any
			// tY above 256 counts; a touch exactly on the vertical centre line does nothing.
			if (tY > MainCanvas.screanSpec.ScreenHeight * 4 / 5) {
				if (tX < MainCanvas.screanSpec.ScreenWidth / 2) {// forward
					KeyMangment(EnumKeyCodes.KeyLeftControl);
				} else if (tX > MainCanvas.screanSpec.ScreenWidth / 2) {// backward
					KeyMangment(EnumKeyCodes.KeyRightControl);
				}
			} else {
				// On a map menu, touches in the upper half with no control hit act as keys: the
				// left half sends Key3 and the right half sends Key1.
				if ((MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu)
						&& tY < MainCanvas.screanSpec.ScreenHeight / 2) {
					if (tX < MainCanvas.screanSpec.ScreenWidth / 2) {
						((MapMenu) MainCanvas.CurrentMenu).KeyMangment(EnumKeyCodes.Key3);
					} else if (tX > MainCanvas.screanSpec.ScreenWidth / 2) {
						((MapMenu) MainCanvas.CurrentMenu).KeyMangment(EnumKeyCodes.Key1);
					}
				}
			}
		}

	}

	/**
	 * Every overload appends, so the order of calls fixes each control's index.
	 */
	public void AddControl(Rectangle rect, int Id) {
		Controls.addElement(new SelectableControl(rect, Id));
	}

	public void AddControl(Rectangle rect, int Id, byte Type) {
		Controls.addElement(new SelectableControl(rect, Id, Type));
	}

	public void AddControl(Rectangle rect, int Id, byte Type, int ColloctionId) {
		Controls.addElement(new SelectableControl(rect, Id, Type, ColloctionId));

	}

	public void AddControl(Rectangle rect, int Id, byte Type, int ColloctionId, byte stpy) {
		Controls.addElement(new SelectableControl(rect, Id, Type, ColloctionId, stpy));

	}

	public void AddControl(Rectangle rect, int Id, byte Type, Object MenuInst) {
		Controls.addElement(new SelectableControl(rect, Id, Type, MenuInst));
	}

	/**
	 * The index is reset before the list is emptied, so no stale index points past the end while
	 * the new menu adds its controls.
	 */
	public void Clear() {
		MainCanvas.CurrentMenu.SelectedControlIndex = 0;
		Controls.removeAllElements();

	}

	/**
	 * Returns null when Index is at or past the end. A negative Index is not caught here and makes
	 * Vector.elementAt throw.
	 */
	public SelectableControl GetControl(int Index) {
		if (Controls.size() <= Index)
			return null;
		else
			return (SelectableControl) Controls.elementAt(Index);

	}

	/**
	 * Unlike GetControlIndex, this takes the point as given: it adds no scroll offset and has no
	 * frame bottom check.
	 */
	public SelectableControl GetControl(int tX, int tY) {
		for (int i = 0; i < Controls.size(); i++) {
			if (IsInControlRect(GetControl(i), tX, tY)) {
				return GetControl(i);
			}
		}
		return null;

	}

	/**
	 * Returns -1 when tY is below the frame or nothing matches. Example: Ypos 2, ItmHeight 40 and
	 * a tap at y 100 are tested against content y 180.
	 */
	public int GetControlIndex(int tX, int tY) {
		int ResutId = -1;
		if (tY <= MainCanvas.screanSpec.FrameTop + MainCanvas.screanSpec.FrameHeight) {
			for (int i = 0; i < Controls.size(); i++) {
				SelectableControl tcontrol = GetControl(i);
				if (IsInControlRect(tcontrol, tX, tY
						+ (MainCanvas.CurrentMenu.Ypos * MainCanvas.ItmHeight))) {
					ResutId = i;
					break;
				}
			}
		}
		return ResutId;
	}

	public SelectableControl GetActiveControl() {
		SelectableControl Result = null;

		// The test allows an index equal to size; GetControl then returns null, and so does this
		// method.
		if (MainCanvas.CurrentMenu.SelectedControlIndex <= Controls.size()) {
			Result = GetControl(MainCanvas.CurrentMenu.SelectedControlIndex);
			if (Result != null)
				CurId = Result.Id;
		}

		return Result;

	}

	/**
	 * Edges are inclusive. A control whose bottom lies below the frame bottom plus the scroll
	 * offset counts as off screen and is never hit, even if the point falls inside it.
	 */
	public boolean IsInControlRect(SelectableControl tControl, int tx, int ty) {

		boolean Result = true;
		if (tControl.rect == null) {
			Result = false;
		} else if (tControl.rect.y + tControl.rect.h > MainCanvas.screanSpec.FrameTop
				+ MainCanvas.screanSpec.FrameHeight
				+ (MainCanvas.CurrentMenu.Ypos * MainCanvas.ItmHeight)) {
			Result = false;
		} else if (tControl.rect.x > tx || tControl.rect.y > ty
				|| tControl.rect.x + tControl.rect.w < tx || tControl.rect.y + tControl.rect.h < ty) {
			Result = false;

		}
		return Result;

	}

	/**
	 * Every key restarts the caption marquee before it is dispatched.
	 */
	public void KeyMangment(int key) {
		MainCanvas.SelectedControlStartPos = 0;
		MoveDirection = true;
		WaitonthisMenupos = 0;
		int KeyCode = EnumKeyCodes.GetKeyCode(key);
		switch (KeyCode) {

		case EnumKeyCodes.KeyRightControl:
			ReturnFromMenu();
			break;

		// The left soft key and Enter do the same thing: they enter the focused control.
		case EnumKeyCodes.KeyLeftControl:
			PrepairenterMenu();
			break;

		case EnumKeyCodes.KeyEnter:
			PrepairenterMenu();
			break;

		case EnumKeyCodes.KeyLeft:
			processKeyLeft();
			break;

		case EnumKeyCodes.KeyRight:
			processKeyRight();
			break;

		case EnumKeyCodes.KeyDown:
			processKeyDown();
			break;

		case EnumKeyCodes.KeyUp:
			processKeyUp();
			break;
		default:
			break;
		}

	}

	/**
	 * Turns the content y into screen y by subtracting Ypos times the row height, and stretches
	 * the highlight across the whole frame width.
	 */
	public void paintSelect() {
		SelectableControl ActiveControl = GetActiveControl();
		Rectangle rect = ActiveControl.rect;
		Rectangle newrect = new Rectangle(rect);
		newrect.y = rect.y - MainCanvas.CurrentMenu.Ypos * (rect.h);
		newrect.x = MainCanvas.screanSpec.FrameLeft;
		newrect.w = MainCanvas.screanSpec.FrameWidth;
		Selector.paintSelect(newrect);
	}

	/**
	 * Three menu types are treated as XML-style here, and paintFocused then takes alignment from
	 * the item itself rather than from its parent.
	 */
	public static boolean IsXmlMenu(short tMenuType) {
		switch (tMenuType) {
		case EnumMenuTypes.XmlMenu:
			return true;
		case EnumMenuTypes.AlarmMenu:
			return true;
		case EnumMenuTypes.FeedBackMenu:
			return true;
		default:
			return false;
		}
	}

	public void paintFocused() {
		try {

			SelectableControl ActiveControl = GetActiveControl();
			// Cleared first, so the marquee runs only if the text is measured below as wider than
			// the row.
			MainCanvas.CurrentitmOfcMenuneedPaint = false;
			if (ActiveControl != null) {
				Rectangle rect = ActiveControl.rect;
				Rectangle newrect = new Rectangle(rect);
				newrect.y = rect.y - MainCanvas.CurrentMenu.Ypos * (rect.h);
				newrect.x = MainCanvas.screanSpec.FrameLeft;
				newrect.w = MainCanvas.screanSpec.FrameWidth;

				FontsN tfnt = MainCanvas.Fnt;

				// Draws only when the focused row fits completely inside the frame: its top at or
				// below FrameTop and its bottom at or above the frame bottom.
				boolean result = (newrect.y > MainCanvas.screanSpec.FrameTop - 1) ? true : false;
				result &= (newrect.y + rect.h < MainCanvas.screanSpec.FrameTop
						+ MainCanvas.screanSpec.FrameHeight + 1) ? true : false;
				if (result) {
					// RGB colour passed as the text colour for the focused caption.
					int tMenuColor = 0xD62C48;
					// Type 31, which SetSelectedMenuParams treats as a TextBoxMenu, gets only the
					// focus frame and no redrawn caption.
					if (ActiveControl.Type == 31) {
						Selector.paintFocus(newrect);
					} else {
						try {
							byte[] tText = null;
							Image IconPicture = null;
							// some control types take their text and icon from the sub type
							boolean useSubType = false;
							// Chooses caption bytes, icon and font for each control type. Type 11
							// is a radio button, type 4 a file entry, and types 16 and 1 are
							// resolved by sub type below.
							switch (ActiveControl.Type) {
							case 11: {
								tfnt = MainCanvas.Fnt;
								// here we can use ActiveControl.id but i use this to confirm that we on good position
								RadioButtonColloction rbc = MainCanvas.radioButtonHandeler
										.GetItmbyId((short) (ActiveControl.ColloctionId & 0xFFFF));
								// Id indexes straight into the collection, and the checked icon is
								// shown only when the collection's SelectedId equals that Id.
								RadioButton radioButton = rbc.RadioButtonItms[ActiveControl.Id];
								tText = radioButton.BodyText;

								if (rbc.SelectedId == ((short) (ActiveControl.Id & 0xFFFF))) {
									IconPicture = MainCanvas.radioButtonHandeler.RadioCheked;
								} else {
									IconPicture = MainCanvas.radioButtonHandeler.RadioNotCheked;
								}
								break;
							}
							case 4: {
								FileItem tfileitm = MainCanvas.filetable
										.GetFilebyId(ActiveControl.Id);
								tText = tfileitm.getFullPersionName();
								tfnt = MainCanvas.Fnt;
								if (tfileitm.IsSelected) {
									IconPicture = MainCanvas.CheckedImage;
								} else {
									IconPicture = MainCanvas.NotCheckedImage;
								}
								break;
							}
							case 16: {
								useSubType = true;
								break;
							}
							// Type 1 falls into default, so it first takes the menu item's own
							// name and icon, which the sub type branch may then overwrite. Type 16
							// skips default, so with an unmatched sub type its text stays null and
							// nothing is measured.
							case 1:
								useSubType = true;
								// falls through to the plain menu item handling
							default: {
								tfnt = MainCanvas.NewFont(MenuItmManager.getFontByte(MenuItmManager
										.getParrentId((short) ActiveControl.Id)));
								tText = MenuItmManager.getName((short) ActiveControl.Id);
								// Icon number 255 means the item has no icon of its own, and the
								// generic menu icon is used instead.
								if (MenuItmManager.getIconNo((short) ActiveControl.Id) != 255) {
									int ticonNo = MenuItmManager.getIconNo((short) ActiveControl.Id);
									IconPicture = MainCanvas.iconbox.GetIconbyId(ticonNo);
								} else {
									IconPicture = MainCanvas.MenuitmIcon;
								}
								break;
							}

							}
							// For sub types 1 and 2 ColloctionId holds a menu item id; for sub
							// type 4 it indexes the file table.
							if (useSubType) {
								switch (ActiveControl.SubType) {
								case 1: {
									if (MenuItmManager
											.getIconNo((short) ActiveControl.ColloctionId) != 255) {
										int ticonNo = MenuItmManager
												.getIconNo((short) ActiveControl.ColloctionId);
										IconPicture = MainCanvas.iconbox.GetIconbyId(ticonNo);
									} else {
										IconPicture = MainCanvas.MenuitmIcon;
									}
									tText = MenuItmManager
											.getName((short) ActiveControl.ColloctionId);
									break;
								}
								case 2: {
									IconPicture = MainCanvas.StextIcon;
									tText = MenuItmManager
											.getTextPart((short) ActiveControl.ColloctionId);
									break;
								}
								case 4: // file
								{
									FileItem fileItem = MainCanvas.filetable.fileitems[ActiveControl.ColloctionId];
									if (fileItem.IsSelected)
										IconPicture = MainCanvas.CheckedImage;
									else
										IconPicture = MainCanvas.NotCheckedImage;
									tText = fileItem.PersionName;
									break;
								}
								default:
									break;
								}
							}
							// Layout constants: the icon slot is 30 px wide and the text area is
							// inset 15 px from it.
							int IConSiz = 30;
							int XOfset = 15;
							int xx = ActiveControl.rect.x;
							int ww = ActiveControl.rect.w;
							int twth = 0;
							// twth is the caption width plus 50 px of icon and padding. Example: a
							// 120 px caption gives 170, and in a 160 px row that overflows and
							// turns the marquee on.
							if (tText != null) {
								twth = StringTools.CalculateStringwidth(tText, 0, -1, tfnt)
										+ (20 + IConSiz);
							}
							if (twth > ww) {
								MainCanvas.CurrentitmOfcMenuneedPaint = true;
							}
							// Clipped to the row, the frame background is repainted to erase the
							// previous caption frame before the new one is drawn.
							MainCanvas.ScreenGraphic.setClip(xx, newrect.y, ww, newrect.h);
							MainCanvas.theme.Body.Paint(MainCanvas.screanSpec.FrameLeft,
									MainCanvas.screanSpec.FrameTop,
									MainCanvas.screanSpec.FrameWidth,
									MainCanvas.screanSpec.FrameHeight, MainCanvas.ScreenGraphic);
							{
								// Centres the text vertically. With ItmHeight 40 and FontHeight
								// 16, the offset is 12.
								int midof = (MainCanvas.ItmHeight - tfnt.FontHeight) / 2;
								int lft = ww - IConSiz;
								byte tMenuAglin = MenuItmManager.getAlign((short) ActiveControl.Id);
								if (!IsXmlMenu(MenuItmManager.getType(MainCanvas.CurrentMenu.Id))) {
									tMenuAglin = MenuItmManager.getAlign(MenuItmManager
											.getParrentId((short) ActiveControl.Id));
								}
								// Right alignment is the default. The caption's right end sits at
								// xx + lft - XOfset plus the marquee offset, and drect limits
								// drawing to the row minus icon and inset. Example: xx 0, ww 160
								// and twth 170 start the text at x -55.
								Rectangle srect = new Rectangle(-twth + ((lft - XOfset + xx))
										+ MainCanvas.SelectedControlStartPos, newrect.y + midof,
										twth, newrect.h, tMenuAglin);
								Rectangle drect = new Rectangle(xx, newrect.y + midof, ww
										- IConSiz - XOfset, newrect.h, tMenuAglin);
								// Left-aligned captions start 45 px in and scroll the other way,
								// with the icon at the left. The generic icon is swapped for its
								// left-facing variant and moved to x offset 15.
								if (tMenuAglin == EnumObjectAlign.AlignLeft) {
									MainCanvas.L2RMove = true;
									lft = 5;
									srect = new Rectangle(
											xx + 45 + MainCanvas.SelectedControlStartPos, newrect.y
													+ midof, twth, newrect.h, tMenuAglin);
									drect = new Rectangle(xx + IConSiz + XOfset, newrect.y + midof,
											ww - IConSiz - XOfset, newrect.h, tMenuAglin);
									if (IconPicture == MainCanvas.MenuitmIcon) {
										IconPicture = MainCanvas.MenuitmLeftIcon;
										lft = XOfset;
									}

								} else {
									MainCanvas.L2RMove = false;
								}
								MainCanvas.mstring.DrawLineStringContinus(tText, tMenuColor, 0, -1,
										MainCanvas.ScreenGraphic, tfnt.GetByte(), srect, drect);

								// The icon gets its own clip and is anchored by its bottom-left
								// corner at the row's middle; drawing failures are swallowed.
								try {
									MainCanvas.ScreenGraphic.setClip(xx + lft, newrect.y,
											IConSiz, MainCanvas.ItmHeight);
									MainCanvas.ScreenGraphic.drawImage(IconPicture, xx + lft,
											newrect.y + MainCanvas.ItmHeight / 2,
											Graphics.BOTTOM | Graphics.LEFT);
								} catch (Exception ex) {
								}

								{
									// Example: twth 170 in a 160 px row gives 170 - 130 = 40 px of
									// travel. Short overflows are raised to 10, and text that fits
									// turns marquee repainting off.
									if (twth > ww) {
										MaxMoveCount = Math.max(10, (twth) - (ww - IConSiz));
									} else {
										MainCanvas.CurrentitmOfcMenuneedPaint = false;
									}
								}
							}

						} catch (Exception ece) {
						}
						// The focus frame is drawn last, even when building the caption threw.
						Selector.paintFocus(newrect);
					}
				}
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Called once per tick. Nothing moves until the fifth call after a reset, then the offset
	 * steps by one pixel. Right-aligned text bounces between 0 and MaxMoveCount, left-aligned text
	 * between 0 and -MaxMoveCount; the turns depend on hitting those values exactly.
	 */
	public void UpdateMenuPos() {
		if (WaitonthisMenupos > 3) {
			if (!MainCanvas.L2RMove) {
				if (MoveDirection) {
					MainCanvas.SelectedControlStartPos++;

				} else {
					MainCanvas.SelectedControlStartPos--;
				}
				if (MainCanvas.SelectedControlStartPos == MaxMoveCount) {
					MoveDirection = false;
				}
				if (MainCanvas.SelectedControlStartPos == 0) {
					MoveDirection = true;
				}
			} else {
				if (MoveDirection) {
					MainCanvas.SelectedControlStartPos--;
				} else {
					MainCanvas.SelectedControlStartPos++;
				}
				if (MainCanvas.SelectedControlStartPos == 0) {
					MoveDirection = true;
				}
				if (MainCanvas.SelectedControlStartPos == -MaxMoveCount) {
					MoveDirection = false;
				}
			}
		}

		WaitonthisMenupos++;
	}

	private void PrepairenterMenu() {
		EnterMenu();
	}

	/**
	 * Acts on the focused control. Type 1 opens a submenu, 16 resolves a search hit, 4 and 32
	 * toggle selection, 11 picks a radio button, -1 and 31 do nothing, and any other type goes to
	 * GotoMenu by menu item type.
	 */
	public void EnterMenu() {
		MainCanvas.CurrentitmOfcMenuneedPaint = false;
		SelectableControl activeControl = GetActiveControl();
		if (activeControl != null) {
			int tId = 0;
			switch (activeControl.Type) {
			case 1: {
				tId = activeControl.Id;
				// Must run before Clear, because Clear zeroes SelectedControlIndex and the saved
				// position would then always be the first row.
				SavePosHistory(true);
				Clear();
				MainCanvas.InitMain((short) (tId & 0xFFFF));
				MainCanvas.MenuEnter = true;
				// Restores the scroll and selection last used in the target menu, or the top row
				// on a first visit.
				GetPosHistory(tId);
				break;
			}
			case 16: {
				tId = activeControl.Id;
				SearchResaultItm srcitm = MainCanvas.searchHandeler.searchResultItms
						.GetItmbyIndex((short) (tId & 0xFFFF));
				switch (srcitm.Type) {
				// A file hit flips the file's selection and rebuilds the same menu. It saves
				// without resetting the forward track, so the user stays where they were.
				case 4: {
					MainCanvas.filetable.GetFilebyId(srcitm.Id).ReversSelection();
					SavePosHistory(false);
					Clear();
					MainCanvas.InitMain(MainCanvas.CurrentMenu.Id);
					GetPosHistory(MainCanvas.CurrentMenu.Id);
					break;
				}
				case 2: {
					SavePosHistory(true);
					Clear();
					short Stid = (short) srcitm.Id;
					short trId = Stid;
					// A text hit whose parent is an XmlMenu opens that parent rather than the text
					// item.
					if (MenuItmManager.getType(MenuItmManager.getParrentId(Stid)) == EnumMenuTypes.XmlMenu) {
						trId = MenuItmManager.getParrentId(Stid);
					}
					MainCanvas.InitMain(trId);
					GetPosHistory(trId);
					break;
				}
				case 1: {
					SavePosHistory(true);
					Clear();
					short Ttid = (short) srcitm.Id;
					MainCanvas.InitMain(Ttid);
					GetPosHistory(Ttid);
					break;
				}
				default: {
					break;
				}
				}

				break;
			}
			case 4: {
				MainCanvas.filetable.GetFilebyId(activeControl.Id).IsSelected = !MainCanvas.filetable
						.GetFilebyId(activeControl.Id).IsSelected;
				break;
			}
			case 32: {
				MainCanvas.goodtable.GetGoodbyId(activeControl.Id).IsSelected = !MainCanvas.goodtable
						.GetGoodbyId(activeControl.Id).IsSelected;

				break;
			}
			case 11: {
				// here we can use ActiveControl.id but i use this to confirm that we on good position
				RadioButtonColloction rbc = MainCanvas.radioButtonHandeler
						.GetItmbyId((short) (activeControl.ColloctionId & 0xFFFF));
				rbc.SelectedId = (short) (activeControl.Id & 0xFFFF);
				break;
			}
			case -1:
			case 31: {
				break;
			}
			default: {
				GotoMenu((short) (activeControl.Id & 0xFFFF));
			}

			}
		}
	}

	/**
	 * Dispatches on the stored menu type. SMS, jump, exit, dial, return and up types act directly,
	 * timer-jump and link types do nothing, and the rest open as an ordinary submenu with history.
	 */
	private void GotoMenu(short tId) {

		switch (MenuItmManager.getType(tId)) {
		case EnumMenuTypes.SmsMenu: {
			SmsMenu ttmenu = new SmsMenu(tId);
			// tbyte[0] carries the SMS type, and tbyte[1] selects SuccessId when it equals 1 and
			// FailedId otherwise.
			byte[] tbyte = ttmenu.SendDataIfNotTextBox();
			if (tbyte[0] == EnumSmsTypes.SmsTextBox || tbyte[0] == EnumSmsTypes.ClaimSms
					|| tbyte[0] == EnumSmsTypes.ClaimReportSms
					|| tbyte[0] == EnumSmsTypes.SugestionSms) {
				// SMSTextBox
				Displayable current = MainCanvas.display.getCurrent();
				// Cleared right before the check, so a fresh form is built every time.
				MainCanvas.SmsForm = null;
				if (MainCanvas.SmsForm == null) {
					String headertext = "";
					if (tbyte[0] == EnumSmsTypes.ClaimSms) {
						headertext = ttmenu.GnerateClaimSmsHeader();
					} else if (tbyte[0] == EnumSmsTypes.ClaimReportSms) {
						headertext = ttmenu
								.GnerateAplicationIdSmsHeader((byte) 5);
					} else if (tbyte[0] == EnumSmsTypes.NazaratSms) {
						headertext = ttmenu
								.GnerateAplicationIdSmsHeader((byte) 7);
					} else if (tbyte[0] == EnumSmsTypes.SugestionSms) {
						headertext = ttmenu.GnerateAplicationIdSmsHeader((byte) 6);
					} else if (tbyte[0] == EnumSmsTypes.SmsTextBox) {
						// midlet name as header
						try {
							headertext = MainCanvas.BlueLinkMidlet
									.getAppProperty("MIDlet-Name");
						} catch (Exception ex) {
						}
					}
					// The displayable that was current is handed to the form. The position is
					// saved and the controls cleared, then the SMS menu becomes CurrentMenu.
					// ReturnId is read from the old menu before that replacement.
					MainCanvas.SmsForm = new SmsTextBoxForm(tId, current, ttmenu.PhoneNo,
							headertext);
					MainCanvas.display.setCurrent(MainCanvas.SmsForm.textBox);
					SavePosHistory(true);
					Clear();
					ttmenu.ReturnId = MainCanvas.CurrentMenu.menuitm;
					MainCanvas.CurrentMenu = ttmenu;

				}

			} else {
				if (tbyte[1] == 1) {
					paintSmsMen(ttmenu.SuccessId);
				} else {

					paintSmsMen(ttmenu.FailedId);
				}
			}
			break;
		}
		case EnumMenuTypes.JumpMenu: {
			JumpMenu tmenu = new JumpMenu(tId);
			// Jumps straight to the target menu without saving position or tracking.
			MainCanvas.InitMain(tmenu.TargetMenuID);
			break;
		}
		case EnumMenuTypes.ExitMenu: {
			ExitFunction();
			break;
		}
		case EnumMenuTypes.PhoneMenu: {
			// The phone, web and mail types each build their menu with the frame and call DoDial;
			// the menu stays as it is.
			PhoneMenu tpmenu = new PhoneMenu(tId, MainCanvas.Frame);
			tpmenu.DoDial();
			break;
		}
		case EnumMenuTypes.WebMenu: {
			WebMenu twmenu = new WebMenu(tId, MainCanvas.Frame);
			twmenu.DoDial();
			break;
		}

		case EnumMenuTypes.MailMenu: {
			MailMenu tmmenu = new MailMenu(tId, MainCanvas.Frame);
			tmmenu.DoDial();
			break;
		}

		case EnumMenuTypes.ReturnMenu: {
			GotoPreviosMenu();
			break;
		}
		case EnumMenuTypes.TimeryJumpMenu:
			break;

		case EnumMenuTypes.LinMenu:
			break;

		case EnumMenuTypes.UpMenu:
			ReturnFromMenu();
			break;
		default: {
			SavePosHistory(true);
			Clear();
			MainCanvas.InitMain(tId);
			GetPosHistory(tId);
			MainCanvas.MenuEnter = true;
			break;
		}

		}
	}

	/**
	 * -1 means no follow-up menu, and the current menu stays.
	 */
	private void paintSmsMen(short NextId) {
		if (NextId != -1) {
			SavePosHistory(true);
			Clear();
			MainCanvas.InitMain(NextId);
		}
	}

	/**
	 * Photo album and map menus go back through the tracked history. Alarm menus ignore the key,
	 * and Bluetooth menus only get their canceled flag set. Any other menu opens ParrentId, or
	 * exits when there is none.
	 */
	public void ReturnFromMenu() {

		short pId = this.ParrentId;
		switch (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm)) {
		case EnumMenuTypes.PhotoAlbumMenu:
		case EnumMenuTypes.MapMenu: {
			GotoPreviosMenu();
			MainCanvas.MenuReturn = true;
			break;
		}
		case EnumMenuTypes.AlarmMenu: {
			break;
		}
		case EnumMenuTypes.BluetoothMenu:
			((BluetoothMenu) MainCanvas.CurrentMenu).canceled = true;
			break;
		default: {
			if (pId == -1) {
				ExitFunction();
			} else {
				SavePosHistory(true);
				Clear();
				MainCanvas.InitMain(pId);
				GetPosHistory(pId);
				MainCanvas.MenuReturn = true;
			}
			break;
		}
		}

	}

	/**
	 * -1 means nothing to go back to: the root menu 0 opens without saving or restoring position.
	 * Otherwise the forward track is kept so GotoNextMenu can return.
	 */
	public void GotoPreviosMenu() {
		short pId = trackingPositionHistory.GetPreviousMenu();
		if (pId == -1) {
			Clear();
			MainCanvas.InitMain((short) 0);
			MainCanvas.MenuReturn = true;
		} else {
			SavePosHistory(false);
			Clear();

			MainCanvas.InitMain(pId);
			GetPosHistory(pId);
			MainCanvas.MenuReturn = true;

		}
	}

	/**
	 * Does nothing when the track has no next menu.
	 */
	private void GotoNextMenu() {
		short pId = trackingPositionHistory.GetNextMenu();
		if (pId != -1) {
			SavePosHistory(false);
			Clear();

			MainCanvas.InitMain(pId);
			GetPosHistory(pId);
			MainCanvas.MenuEnter = true;

		}
	}

	/**
	 * A menu with no saved entry starts at Ypos 0 with the first control selected.
	 */
	public void GetPosHistory(int tId) {

		PositionHistory.PositionHistoryItm historyItm = positionHistory.Get(tId);
		if (historyItm != null) {
			MainCanvas.CurrentMenu.Ypos = historyItm.Ypos;
			MainCanvas.CurrentMenu.SelectedControlIndex = historyItm.SelectedContrloIndex;
		} else {
			MainCanvas.CurrentMenu.Ypos = 0;
			MainCanvas.CurrentMenu.SelectedControlIndex = 0;
			MainCanvas.CurrentMenu.SelectedControlIndex = 0;
		}
	}

	/**
	 * Records the current menu's scroll and selection under its menuitm. New navigation passes
	 * true (SetAndResetNextTrackPos), while back, forward and in-place rebuilds pass false
	 * (SetTrackPos).
	 */
	public void SavePosHistory(boolean SaveTraking) {
		positionHistory.Add(MainCanvas.CurrentMenu.menuitm, MainCanvas.CurrentMenu.Ypos,
				MainCanvas.CurrentMenu.SelectedControlIndex);

		if (SaveTraking) {
			trackingPositionHistory.SetAndResetNextTrackPos(MainCanvas.CurrentMenu.menuitm);
		} else {
			trackingPositionHistory.SetTrackPos(MainCanvas.CurrentMenu.menuitm);
		}

	}

	/**
	 * Settings are saved and the record store closed first, ignoring failures, so a storage error
	 * never blocks exit.
	 */
	public void ExitFunction() {
		try {
			MainCanvas.registryMangment.SaveData();
			MainCanvas.readWriteRMS.closeRecStore();
		} catch (Exception Ex) {
		}
		mainCanvas.ExitFunction();

	}

	/**
	 * Map menus take the key themselves. Otherwise the next control's screen y is compared with
	 * the frame bottom. Example: FrameTop 20 and FrameHeight 280 give a limit of 300; y 150 moves
	 * only the selection, y 250 scrolls and moves, and y 320 only scrolls. On the last control it
	 * keeps scrolling until Ypos + 1 reaches MaxYpos.
	 */
	private void processKeyDown() {
		if (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu) {
			((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyDown);
		} else {
			int previousIndex = MainCanvas.CurrentMenu.SelectedControlIndex;
			if (MainCanvas.CurrentMenu.SelectedControlIndex < Controls.size() - 1) {
				// When one scroll step from MaxYpos, the selection moves without scrolling.
				if (MainCanvas.CurrentMenu.Ypos + 1 == MainCanvas.CurrentMenu.MaxYpos) {
					MainCanvas.CurrentMenu.SelectedControlIndex += 1;
				} else {

					SelectableControl NextControl;
					int NextYPoint;
					NextControl = GetControl(MainCanvas.CurrentMenu.SelectedControlIndex + 1);
					NextYPoint = NextControl.rect.y - MainCanvas.CurrentMenu.Ypos * (NextControl.rect.h);
					int buttonlimit = MainCanvas.screanSpec.FrameHeight
							+ MainCanvas.screanSpec.FrameTop;
					if (NextYPoint > buttonlimit) {
						MainCanvas.CurrentMenu.Ypos += 1;
					} else if (NextYPoint <= (buttonlimit - 90)) {
						MainCanvas.CurrentMenu.SelectedControlIndex += 1;
					} else if (NextYPoint < buttonlimit) {
						MainCanvas.CurrentMenu.Ypos += 1;
						MainCanvas.CurrentMenu.SelectedControlIndex += 1;
					} else {
						MainCanvas.CurrentMenu.Ypos += 1;
						MainCanvas.CurrentMenu.SelectedControlIndex += 1;
					}

				}
			} else {
				if (MainCanvas.CurrentMenu.Ypos + 1 < MainCanvas.CurrentMenu.MaxYpos) {
					MainCanvas.CurrentMenu.Ypos += 1;
				}
			}
			// Only a real change of selection notifies the new item: AfterFocused, then
			// AfterSelect, with failures swallowed.
			if (previousIndex != MainCanvas.CurrentMenu.SelectedControlIndex) {
				SelectableControl activeControl = GetActiveControl();
				if (activeControl.MenuInstance != null) {// SelectableControl does not have reference
												// to the base menu
					try {
						((BaseMenuItm) activeControl.MenuInstance).AfterFocused();
						((BaseMenuItm) activeControl.MenuInstance).AfterSelect();
					} catch (Exception ex) {
					}
				}

			}
		}
	}

	/**
	 * Mirrors processKeyDown against the frame top, taken as screen y 0. At Ypos 0 only the
	 * selection moves. A previous control above 0 makes it scroll only, one lower than 90 makes
	 * only the selection move, and anything between makes it do both. Example: Ypos 1, row height
	 * 40, previous rect.y 100 gives 60, so both happen.
	 */
	private void processKeyUp() {
		if (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu) {
			((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyUp);
		} else {
			int previousIndex = MainCanvas.CurrentMenu.SelectedControlIndex;
			if (MainCanvas.CurrentMenu.SelectedControlIndex > 0) {

				if (MainCanvas.CurrentMenu.Ypos == 0) {
					MainCanvas.CurrentMenu.SelectedControlIndex -= 1;
				} else {
					SelectableControl NextControl;
					int NextYPoint;
					NextControl = GetControl(MainCanvas.CurrentMenu.SelectedControlIndex - 1);
					NextYPoint = NextControl.rect.y - MainCanvas.CurrentMenu.Ypos * (NextControl.rect.h);

					if (NextYPoint < 0) {
						MainCanvas.CurrentMenu.Ypos -= 1;
					} else if (NextYPoint > (90)) {
						MainCanvas.CurrentMenu.SelectedControlIndex -= 1;
					} else if (NextYPoint > 0) {
						MainCanvas.CurrentMenu.Ypos -= 1;
						MainCanvas.CurrentMenu.SelectedControlIndex -= 1;
					} else {
						MainCanvas.CurrentMenu.Ypos -= 1;
						MainCanvas.CurrentMenu.SelectedControlIndex -= 1;
					}

				}
			} else {
				if (MainCanvas.CurrentMenu.Ypos > 0) {
					MainCanvas.CurrentMenu.Ypos -= 1;
				}

			}

			if (previousIndex != MainCanvas.CurrentMenu.SelectedControlIndex) {
				SelectableControl activeControl = GetActiveControl();
				if (activeControl.MenuInstance != null) {// SelectableControl does not have reference
												// to the base menu
					try {
						((BaseMenuItm) activeControl.MenuInstance).AfterFocused();
						((BaseMenuItm) activeControl.MenuInstance).AfterSelect();

					} catch (Exception ex) {
					}
				}

			}
		}

	}

	/**
	 * Returns the current menu when its Id matches. In an XmlMenu it searches the child items;
	 * otherwise it returns null.
	 */
	private BaseMenuItm GetActiveMenuItm(int Id) {
		BaseMenuItm Result = null;

		if (MainCanvas.CurrentMenu.Id == Id) {
			Result = MainCanvas.CurrentMenu;
		} else {
			switch (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm)) {
			case EnumMenuTypes.XmlMenu: {
				XmlMenu txmnu = (XmlMenu) MainCanvas.CurrentMenu;
				for (int i = 0; i < txmnu.XmlMenuItms.length; i++) {
					if (txmnu.XmlMenuItms[i].Id == Id) {
						Result = txmnu.XmlMenuItms[i];
						break;
					}
				}
				break;
			}
			default:
				break;
			}
		}

		return Result;

	}

	/**
	 * Left shows the next picture, either on a focused visible type 5 control or on a photo album
	 * menu with no controls. Anything else steps back in the tracked history.
	 */
	private void processKeyLeft() {

		if (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu) {
			((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyLeft);
		} else {
			if (Controls.size() > 0) {
				SelectableControl atvControl = GetActiveControl();
				if (atvControl != null && atvControl.IsVisibale()) {
					switch (atvControl.Type) {
					case 5: {
						PhotoAlbumMenu tmenuitm = (PhotoAlbumMenu) GetActiveMenuItm(atvControl.Id);
						tmenuitm.GotoNextPicture();
						return;
					}
					default:
						break;
					}
				}
			} else {
				switch (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm)) {
				case EnumMenuTypes.PhotoAlbumMenu: {
					PhotoAlbumMenu tmenuitm = (PhotoAlbumMenu) MainCanvas.CurrentMenu;
					tmenuitm.GotoNextPicture();
					return;
				}
				default: {
					break;
				}
				}
			}
			// nothing handled the key: go back in the menu history
			GotoPreviosMenu();
		}

	}

	/**
	 * Right mirrors processKeyLeft: it shows the previous picture, or steps forward in the tracked
	 * history.
	 */
	private void processKeyRight() {

		if (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm) == EnumMenuTypes.MapMenu) {
			((MapMenu) MainCanvas.CurrentMenu).ManageKey(EnumKeyCodes.KeyRight);
		} else {
			if (Controls.size() > 0) {
				SelectableControl atvControl = GetActiveControl();
				if (atvControl != null && atvControl.IsVisibale()) {
					switch (atvControl.Type) {
					case 5: {
						PhotoAlbumMenu tmenuitm = (PhotoAlbumMenu) GetActiveMenuItm(atvControl.Id);
						tmenuitm.GotoPreviosPicture();
						return;
					}
					default:
						break;
					}

				}
			} else {
				switch (MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm)) {
				case EnumMenuTypes.PhotoAlbumMenu: {
					PhotoAlbumMenu tmenuitm = (PhotoAlbumMenu) MainCanvas.CurrentMenu;
					tmenuitm.GotoPreviosPicture();
					return;
				}
				default: {
					break;
				}
				}

			}
			// nothing handled the key: go forward in the menu history
			GotoNextMenu();
		}

	}

	public void SetParrentId(short tId) {
		ParrentId = tId;
	}

	/**
	 * For a focused type 31 control, the keyboard handler is bound to that menu's text box and
	 * seeded with its current text, so typing continues from there.
	 */
	public void SetSelectedMenuParams() {
		SelectableControl atvctrl = GetActiveControl();
		switch (atvctrl.Type) {
		case 31: {
			MainCanvas.keyboardHandeler.textBox = ((TextBoxMenu) atvctrl.MenuInstance).textboBox;
			MainCanvas.keyboardHandeler.keyboardInput.setCurrentString(MainCanvas.keyboardHandeler.textBox.text);
			break;
		}
		default: {
			break;
		}
		}
	}

}
