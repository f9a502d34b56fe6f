/*
 * Byte codes for phone keyboard layouts, compared against MainCanvas.keyboardType.
 */
package BlueLink.KeyboardInput;

public class EnumKeyboardType 
{
	public static final byte SonyEricson = 0;
	public static final byte Nokia = 0;
}
