/*
 * Loads icon ids from /IconBox.b and a strip image from /IconBox.png at construction, then returns
 * 30x30 tiles of the strip by id. Each two-byte record becomes one IconItem whose index fixes its
 * tile's x offset. Load failures are swallowed and leave the field null.
 */
package BlueLink.IconBox;

import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class IconBoxManaging {
	public IconItem Iconitems[]; 
	public Image IconImage=null;
	
	public IconBoxManaging()
	{
		LoadIconTableIcon();
	}
	private void LoadIconTableIcon() {
		// Reading into this 300-byte buffer takes at most 300 bytes, so at most 150 two-byte icon
		// records are loaded.
		byte temprd[]=new byte[300];
		int rd=-1;
		InputStream input =getClass().getResourceAsStream("/IconBox.b") ; 
		if (input!=null)
		{
			try 
			{
				rd= input.read(temprd);
				int numRead=0;
				// Reading continues until the buffer is full or the stream ends; an empty stream
				// leaves rd at -1.
				while (rd>-1 && rd<temprd.length && (numRead=input.read(temprd,rd,temprd.length-rd))>=0)
					rd+=numRead;
				if (rd>-1)
					LoadIconItmes(temprd,rd);
			}
			catch(Exception e)
			{
				
			}
			try { input.close(); } catch(Exception e) {}
		 }
		try 
		{
			IconImage  = Image.createImage( "/IconBox.png" );
		 }catch(Exception es){}
	
	}
	private void LoadIconItmes(byte[] tContent, int lng) {
	  // An odd trailing byte is dropped, so 5 bytes give 2 records.
	  int length=lng/2;
		Iconitems=new IconItem[length];
		for (int i=0;i<length;i++)
		{
			Iconitems[i]=new IconItem(tContent,i);
		}
		}
	public Image GetIconbyId(int tId)
	{
		// The first match wins; no match returns null.
		for (int i=0;i<Iconitems.length;i++)
		{
			if (Iconitems[i].IconID==tId)
			{
				return Image.createImage(IconImage,Iconitems[i].IconPos,0, 30, 30, Sprite.TRANS_NONE);
			}
		}
		return null;
	}
	
}
