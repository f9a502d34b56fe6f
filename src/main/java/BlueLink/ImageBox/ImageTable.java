/*
 * Loads /ImageTable.b at construction and parses it into back-to-back ImageItm records. Lookups
 * then find a record, or its name bytes, by id.
 */
package BlueLink.ImageBox;

import java.io.InputStream;
import java.util.Vector;

public class ImageTable {

	public ImageItm ImagItms[];
	public ImageTable()
	{
	 LoadImageTableImage();
	}
	private void LoadImageTableImage() {
	// Reads up to 20000 bytes, until the stream ends; any content beyond them is not parsed.
	byte temprd[]=new byte[20000];
	int rd=-1;
	InputStream input =getClass().getResourceAsStream("/ImageTable.b") ; 
	if (input!=null)
	{
		try 
		{
			rd= input.read(temprd);
			int numRead=0;
			while (rd>-1 && rd<temprd.length && (numRead=input.read(temprd,rd,temprd.length-rd))>=0)
				rd+=numRead;
			if (rd>-1)
				LoadImageItmes(temprd,rd);
		}
		catch(Exception e)
		{
			
		}
		try { input.close(); } catch(Exception e) {}
	 }
	}

	private void LoadImageItmes(byte[] tContent, int lng)
	{
	 int NextItmStartIndex=0;
	 Vector tImageitmes=new Vector();
	 while (NextItmStartIndex<lng)
	 {
		try
		{
	 ImageItm tImagItm=new ImageItm();
	 // The next record begins just past the terminator the previous one stopped at.
	 NextItmStartIndex=tImagItm.GenrateImagItm(tContent,NextItmStartIndex)+1;
	 tImageitmes.addElement(tImagItm);
		}catch(Exception en)
		{break;}
	 }
	 ImagItms=new ImageItm[tImageitmes.size()];
	 tImageitmes.copyInto(ImagItms);
	}
public ImageItm GetImagebyId(int tId)
{
// The first match wins and no match returns null; ImagItms stays null if the resource could not be
// read.
for (int i=0;i<ImagItms.length;i++)
   {
	if (ImagItms[i].ImageID==tId)
		return ImagItms[i];
   }
		return null;
}

public byte[] GetNameId(int tId)
{
for (int i=0;i<ImagItms.length;i++)
   {
	if (ImagItms[i].ImageID==tId)
		return ImagItms[i].PersionName;
   }
		return null;
}

}
