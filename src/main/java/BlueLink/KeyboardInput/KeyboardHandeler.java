/*
 * Connects a TextBox with the multi-tap KeyboardInput. keyPressed forwards key codes, and
 * checkTimestamps is polled so a cycling character is committed after the key delay. Paint draws
 * the key's character popup and the text box, and copies the typed string into textBox.text. A
 * text box must be set before Paint dereferences it. For search menus, each repaint re-runs the
 * search through MainCanvas.searchHandeler.
 */
package BlueLink.KeyboardInput;

import BlueLink.Enums.EnumMenuTypes;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.SearchMenu;
import BlueLink.MenuClasses.TextBoxMenu;

import javax.microedition.lcdui.Graphics;

public class KeyboardHandeler
{
	public TextBox textBox;
	public boolean ClearPaintedChars=false;
	public int MenuId=-1;
	public byte menuType=EnumMenuTypes.TextBoxMenu;
	public KeyboardInput keyboardInput = new KeyboardInput();
	/**
	 * Replaces the input object, dropping its text, caret and cycling state.
	 */
	public KeyboardInput setKeyboardInput()
	{
		keyboardInput = new KeyboardInput();
		return keyboardInput;
	}
	/**
	 * Unlike the menu overloads, this leaves the input's text, MenuId and menuType unchanged.
	 */
	public void setTextBox(TextBox textBox)
	{
		this.textBox = textBox;
	}
	public void setTextBox(TextBoxMenu textBoxmnu)
	{
		this.textBox = textBoxmnu.textboBox;
		MenuId=textBoxmnu.menuitm;
		keyboardInput.setCurrentString(textBox.text);	
		// A text box menu falls to the default branch in Paint, so no search runs.
		menuType=EnumMenuTypes.TextBoxMenu;
	}
	public void setTextBox(SearchMenu smnu)
	{
		this.textBox = smnu.textBox;
		MenuId=smnu.menuitm;
		keyboardInput.setCurrentString(textBox.text);	
		// A search menu makes Paint re-run the search after each repaint.
		menuType=EnumMenuTypes.SearchMenu;		
	}
	public void Paint(Graphics g) 
	{
		// Redraws only while a character is still cycling, right after a clear key (-8 or 17), or
		// while an on-screen hint is pending.
		if (keyboardInput != null && (!keyboardInput.goToNextChar | keyboardInput.isClearKey(keyboardInput.lastPressedKey)|keyboardInput.OnscreenHint))
		{
			keyboardInput.paint(g);
			ClearPaintedChars=true;
			textBox.text=keyboardInput.currentString;
			textBox.paint(g);
			// Once the character is committed, forgetting the key stops the clear-key test above
			// from repainting again. It also makes the next press reload that key's characters.
			if(keyboardInput.goToNextChar){
				keyboardInput.lastPressedKey=-1;
			}
			MainCanvas.keyboardHandeler.keyboardInput.OnscreenHint = false;
			switch(menuType)
			{
			case EnumMenuTypes.SearchMenu:
				MainCanvas.searchHandeler.DoSearch();
				if(!MainCanvas.keyboardHandeler.keyboardInput.currentString.equals(""))
				{
					MainCanvas.searchHandeler.InitSelectableControls(MainCanvas.screanSpec.FrameTop);
				}
				else
				{
					// An empty query goes back to the menu given by CurrentMenu.Id instead of
					// showing results.
					MainCanvas.InitMain(MainCanvas.CurrentMenu.Id);				
				}
				break;
			default:
				break;
				
			}
		}
	}
	public void checkTimestamps()
	{
		if (keyboardInput != null)
		{
			if (!keyboardInput.goToNextChar)
			{
				keyboardInput.checkTimestamps();
			}
			else if(ClearPaintedChars)
			{				
				// This runs once per committed character: clearing the flag and requesting a
				// repaint removes the popup left on screen.
				ClearPaintedChars=false;
				MainCanvas.RunNeedPaint=true;
				boolean prv=false;				
				if(prv&&
							MainCanvas.searchHandeler!=null)
				{
					MainCanvas.searchHandeler.DoSearch();
					if(!MainCanvas.keyboardHandeler.keyboardInput.currentString.equals(""))
					{
						MainCanvas.searchHandeler.InitSelectableControls(MainCanvas.screanSpec.FrameTop);
					}
					else
					{
						MainCanvas.InitMain(MainCanvas.CurrentMenu.Id);				
					}
				}				
			}
		}
	}
	public void keyPressed(int keyCode)
	{
		if (keyboardInput != null)
		{
			keyboardInput.keyPressed(keyCode);
		}
	}
}
