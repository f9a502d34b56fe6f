/*
 * Parses one variable-length record: a two-byte id, then name bytes up to the 0xFF terminator, and
 * returns the terminator's index.
 */
package BlueLink.ImageBox;

import BlueLink.Tools.Tools;

public class ImageItm {
public int ImageID=0;
public byte PersionName[];
public int GenrateImagItm(byte[] tContent,int StartIndex)
{
ImageID=Tools.Dbytes2int(tContent[StartIndex+1],tContent[StartIndex+0]);
int PesianStartIndex=StartIndex+2;
int i=PesianStartIndex;
// the name runs up to a 0xFF terminator byte
while(true)
{
if (tContent[i++]==(byte)0xff)
	break;
}
// For example, start 0 and terminator at 5 give name bytes 2 to 4, and 5 is returned.
PersionName=new byte[(i-1)-PesianStartIndex];
System.arraycopy(tContent,PesianStartIndex,PersionName,0,PersionName.length);
return i-1;
}

}
