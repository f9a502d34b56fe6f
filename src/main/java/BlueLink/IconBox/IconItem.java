/*
 * Holds one icon record: the id comes from table bytes 2i+1 and 2i, and the tile offset is i*30,
 * so record 3 sits at x 90.
 */
package BlueLink.IconBox;

import BlueLink.Tools.Tools;

public class IconItem {
	
	public int IconID=0;
	public int IconPos=0;
	public IconItem()
	{
		
	}
	public IconItem(byte[] tContent,int i)
	{
		IconID=Tools.Dbytes2int(tContent[(i<<1)+1], tContent[(i<<1)+0]);
		IconPos=i*30;
	}
}
