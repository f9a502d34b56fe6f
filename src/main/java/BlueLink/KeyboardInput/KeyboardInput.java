package BlueLink.KeyboardInput;

import BlueLink.Forms.MainCanvas;
import BlueLink.ThemeB.Rectangle;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Multi-tap text entry: repeated presses of one key within maxKeyDelay cycle a single char at the
 * caret.
 */
public class KeyboardInput
{
	byte[] CurrentBinChars;
	public boolean OnscreenHint=false;

	int clearKeyCode = 17;
	StringBuffer currentText = new StringBuffer();	
	public String currentString = new String();
	int lastPressedKey = Integer.MIN_VALUE;

	int currentKeyStep = 0; // index into the chars of the current key while
							// cycling through them

	Font inputFont = null;
	int inputWidth = 0; // the space availble to draw the text
	int inputHeight = 0;

	int inputTranslationX = 0; // the number of pixels that the string will be
								// moved so we can have both the blinking cursor
								// and the text in same place

	long lastKeyTimestamp = 0; // time of the last typing key press, compared
								// against maxKeyDelay

	long maxKeyDelay = 500; // the maximum time in milliseconds to accept no input
							// activity before moving to the next char

	// caret specific data

	int caretIndex = 0; // the index of the caret, if(isEmpty); so caretIndex =
						// 0;
	// caretIndex++ goes right
	// caretIndex-- goes left
	int caretLeft = 0; // the actual position where it should be drawn

	boolean caretBlinkOn = true; // synchronized with blinkdelay
	long caretBlinkDelay = 500; // in milliseconds, this is a half blink
	long lastCaretBlink = 0; // update this each time you change the visiblity
								// of the caret

	public boolean goToNextChar = true; // true when the next key press starts a
										// new char instead of cycling the
										// current one

	public KeyboardInput()
	{
		inputFont = Font.getDefaultFont();
		inputWidth = 200;
		inputHeight = inputFont.getHeight();
		// Cell width for the key-letter popup is the widest glyph plus 4 pixels.
		MaxCharLenght=MainCanvas.Fnt.GetMaxSize()+4;
	}
	/**
	 * Rebuilds the buffer char by char so the caret ends after the last char.
	 */
	public void setCurrentString(String currentString)
	{
		this.currentString = currentString;
		String tstr=currentString;
		this.currentText=new StringBuffer();
		caretIndex=0;
		if(tstr!=null)
		{
			for(int k=0;k<tstr.length();k++)
			{
				InsertChar(tstr.charAt(k));
			}
		}
	}
	/**
	 * Maps key codes 7..16 to digits 0..9; any other code gives null.
	 */
	public char[] getChars(int key)
	{
		// Both constants are 0, so this branch always wins and the Sony table is used; the else
		// branch is never reached.
		if(MainCanvas.keyboardType == EnumKeyboardType.Nokia){
			switch (key)
			{
				case 7:
					return EnumSonyKeyNumChars.KEY_NUM0_CHARS;
				case 8:
					return EnumSonyKeyNumChars.KEY_NUM1_CHARS;
				case 9:
					return EnumSonyKeyNumChars.KEY_NUM2_CHARS;
				case 10:
					return EnumSonyKeyNumChars.KEY_NUM3_CHARS;
				case 11:
					return EnumSonyKeyNumChars.KEY_NUM4_CHARS;
				case 12:
					return EnumSonyKeyNumChars.KEY_NUM5_CHARS;
				case 13:
					return EnumSonyKeyNumChars.KEY_NUM6_CHARS;
				case 14:
					return EnumSonyKeyNumChars.KEY_NUM7_CHARS;
				case 15:
					return EnumSonyKeyNumChars.KEY_NUM8_CHARS;
				case 16:
					return EnumSonyKeyNumChars.KEY_NUM9_CHARS;
				default:
					break;
			}
		}
		else if(MainCanvas.keyboardType == EnumKeyboardType.Nokia){
			switch (key)
			{
			case 7:
				return EnumNokiaKeyNumChars.KEY_NUM0_CHARS;
			case 8:
				return EnumNokiaKeyNumChars.KEY_NUM1_CHARS;
			case 9:
				return EnumNokiaKeyNumChars.KEY_NUM2_CHARS;
			case 10:
				return EnumNokiaKeyNumChars.KEY_NUM3_CHARS;
			case 11:
				return EnumNokiaKeyNumChars.KEY_NUM4_CHARS;
			case 12:
				return EnumNokiaKeyNumChars.KEY_NUM5_CHARS;
			case 13:
				return EnumNokiaKeyNumChars.KEY_NUM6_CHARS;
			case 14:
				return EnumNokiaKeyNumChars.KEY_NUM7_CHARS;
			case 15:
				return EnumNokiaKeyNumChars.KEY_NUM8_CHARS;
			case 16:
				return EnumNokiaKeyNumChars.KEY_NUM9_CHARS;
			default:
				break;
		}
		}
		return null;
	}

	boolean isClearKey(int key)
	{
		// Key codes -8 and 17 both delete.
		return key == -8 | key==17;
	}

	/**
	 * Deletes the char left of the caret; does nothing at index 0 or on empty text.
	 */
	public void clearChar()
	{
		if (currentText.length() > 0)
		{
			if (caretIndex > 0)
			{
				caretIndex--;
				currentText.deleteCharAt(caretIndex);
				currentString = currentText.toString();
			}
		}
	}

	/**
	 * Shifts inputTranslationX just enough to keep the caret within 0..inputWidth pixels.
	 */
	void updateCaretPosition()
	{
		caretLeft = inputFont.substringWidth(currentString, 0, caretIndex);
		if (caretLeft + inputTranslationX < 0)
		{
			inputTranslationX = -caretLeft;
		}
		else if (caretLeft + inputTranslationX > inputWidth)
		{
			inputTranslationX = inputWidth - caretLeft;
		}
	}

	/**
	 * 21 moves the caret left, 22 right; other codes outside 7..16 are ignored.
	 */
	public void keyPressed(int key)
	{
		if (isClearKey(key))
		{
			clearChar();
			lastPressedKey = key;
			updateCaretPosition();
			goToNextChar = true;
		}
		else if (key >= 7 && key <= 16)
		{
			writeKeyPressed(key);
		}
		else if (key == 21)
		{
			if (caretIndex > 0)
			{

				caretIndex--;
				updateCaretPosition();
				goToNextChar = true;
			}
		}
		else if (key == 22)
		{
			if (caretIndex < currentText.length())
			{
				// While a char is pending, the caret already sits after it, so only the pending
				// state is ended.
				if (goToNextChar) // should mv caret 1 place to right
					caretIndex++;
				updateCaretPosition();
				goToNextChar = true;
			}
		}
	}
	int MaxCharLenght=16;
	/**
	 * Draws the key's chars as a row of cells in reverse order, the current one highlighted; the
	 * row is moved up 50 pixels if it would overlap the text box.
	 */
	public void paintkeyleters(Graphics g)
	{
		
		int ty=MainCanvas.keyboardHandeler.textBox.rect.y;
		// Example: 5 chars with 16-pixel cells give an 80-pixel row.
		int TotWidth=MaxCharLenght*CurrentBinChars.length;
		int leftPos=((MainCanvas.screanSpec.FrameWidth-MainCanvas.screanSpec.FrameLeft)/2)-(TotWidth/2);
		int TopPos=50+MainCanvas.screanSpec.FrameTop+20;
		if(ty<TopPos+30&ty>TopPos-30)TopPos-=50;
		
		int midof=(30 - MainCanvas.Fnt.FontHeight) / 2;	
		//paint frame
		g.setClip(leftPos,TopPos,TotWidth,30);
		g.setColor(255,255,255);
		g.fillRect(leftPos,TopPos,TotWidth,30);
		g.setColor(220,220,220);
		int totalbytes=CurrentBinChars.length;
		// Cells are drawn right to left, so step 0 is the rightmost cell.
		g.setClip((((totalbytes-currentKeyStep-1))*MaxCharLenght)+leftPos ,TopPos,MaxCharLenght,30);
		g.fillRect(((totalbytes-currentKeyStep-1)*MaxCharLenght)+leftPos ,TopPos,MaxCharLenght,30);			
		for (int i = 0; i < totalbytes ; i++)
		{
			int chrsiz = MainCanvas.Fnt.FontSizArray[CurrentBinChars[totalbytes - i - 1] & 0xFF];
			int ofs=((MaxCharLenght-chrsiz)/2);
			Rectangle rect=new Rectangle(MaxCharLenght*i+leftPos-ofs,TopPos+midof,MaxCharLenght,30,(byte)0);
			MainCanvas.mstring.DrawLineString(new byte[]
					{CurrentBinChars[totalbytes - i - 1]}, 0xFF000000, 0, -1,MainCanvas.ScreenGraphic, MainCanvas.Fnt.GetByte(), rect);
		}
		
		//paint border
		
		for (int i = 0; i < totalbytes ; i++)
		{
			g.setClip(MaxCharLenght*i+leftPos ,TopPos,MaxCharLenght,30);
			g.drawRect(MaxCharLenght*i+leftPos ,TopPos,MaxCharLenght,30);			
		}
	}
	short WidthCharsOfkey=0;
	/**
	 * Converts the key's chars to font byte codes for the popup; null chars leave the old array in
	 * place.
	 */
	public void UpdateKeyCharArray(char[] CurrentChars)
	{
		WidthCharsOfkey=0;
		if(CurrentChars!=null)
		{

			CurrentBinChars=new byte[CurrentChars.length];
			for(int i=0;i<CurrentChars.length;i++)
			{
				CurrentBinChars[i] = MainCanvas.binStrhandeler.StringToBinNw1(String.valueOf(CurrentChars[i]))[0];
				WidthCharsOfkey+=MainCanvas.Fnt.FontSizArray[CurrentBinChars[i] & 0xFF];
			}
		}
	}
	public void writeKeyPressed(int key)
	{		
		char[] chars = getChars(key);
		// The char array is rebuilt only when a different key is pressed.
		if (key != lastPressedKey)
		{
			UpdateKeyCharArray(chars);
		}
		if (!goToNextChar && key == lastPressedKey)
			currentKeyStep++;
		else
		{
			// u may add a char or save changes to an old one
			goToNextChar = true;
			lastPressedKey = key;
			currentKeyStep = 0;
		}
		if (chars != null)
		{
			// Wraps the step: on a 3-char key the fourth press returns to index 0.
			if (currentKeyStep >= chars.length)
				currentKeyStep -= chars.length;
			if (goToNextChar)
			{
				currentText.insert(caretIndex, chars[currentKeyStep]);
				caretIndex++;
			}
			else
			{
				// Cycling replaces the char just inserted, left of the caret.
				currentText.setCharAt(caretIndex - 1, chars[currentKeyStep]);
			}
			currentString = currentText.toString();
			lastKeyTimestamp = System.currentTimeMillis();
			// Leaves the char open to cycling until timeout, a different key, or caret moves.
			goToNextChar = false;
			
		}
	}
	
	public void InsertChar(char tchr)
	{
		currentText.insert(caretIndex, tchr);
		caretIndex++;
		currentString = currentText.toString();		
	}

	public void checkTimestamps() // toggles the caret blink and, after maxKeyDelay
									// without input, moves on to the next char
	{
		long currentTime = System.currentTimeMillis();
		// Flips the caret every 500 ms, giving a one-second blink period.
		if (lastCaretBlink + caretBlinkDelay < currentTime)
		{
			caretBlinkOn = !caretBlinkOn;
			lastCaretBlink = currentTime;
		}
		if (!goToNextChar)
		{
			// After 500 ms with no key, the pending char is committed.
			if (lastKeyTimestamp + maxKeyDelay < currentTime)
			{
				goToNextChar = true;
			}
		}
	}

	public void paint(Graphics g)
	{
		// Any drawing failure, such as a popup with no chars yet, is silently ignored.
		try
		{	
			paintkeyleters(g);
		}
		catch(Exception e){}
	}
	
}
