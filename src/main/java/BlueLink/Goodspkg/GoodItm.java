/*
 * Holds one product from the goods table together with its selection state for a check list.
 * GenrateGoodItem decodes one binary record and returns where the next one begins, so GoodTable
 * can parse records back to back. GetCheckImage and ReversSelection support toggling the item on
 * screen.
 */
package BlueLink.Goodspkg;

import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Image;

public class GoodItm
{
    public int GoodID = 0;
    public byte[] GoodName;
    public byte[] GoodBarcod;
    public int GoodPrice = 0;
    public byte[] Gooddescription;
    public boolean IsSelected = false;
    public GoodItm()
    {
    }
    // Parses one item starting at StartIndex and returns the index of the next one
    public int GenrateGoodItem(byte[] tContent, int IdLng, int StartIndex)
    {

        // The record holds the ID in IdLng bytes and a 4-byte price, then name, barcode and
        // description, each as a 2-byte length followed by that many bytes. Tools receives the
        // highest-offset byte first. For IdLng 2, a 5-byte name, a 3-byte barcode and an empty
        // description: 2+4+2+5+2+3+2 = 20 bytes, returning StartIndex+20. An IdLng other than 2, 3
        // or 4 reads no ID bytes and leaves GoodID at 0. A record cut short by the array end
        // throws ArrayIndexOutOfBoundsException.
        int index = StartIndex;
        switch (IdLng)
        {
        case 2:
            GoodID = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
            index += 2;
            break;
        case 3:
            GoodID = Tools.threebyte2int(tContent[index + 2], tContent[index + 1], tContent[index]);
            index += 3;
            break;
        case 4:
            GoodID = Tools.Fourbyte2int(tContent[index + 3], tContent[index + 2], tContent[index + 1], tContent[index]);
            index += 4;
            break;

        }
        GoodPrice=Tools.Fourbyte2int(tContent[index + 3], tContent[index + 2], tContent[index + 1], tContent[index]);
        index += 4;
        int lng = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
        index += 2;
        GoodName=new byte[lng];
        System.arraycopy(tContent, index, GoodName, 0, lng);
        index += lng;
        lng = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
        index += 2;
        GoodBarcod=new byte[lng];
        System.arraycopy(tContent, index, GoodBarcod, 0, lng);
        index += lng;
        lng = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
        index += 2;
         Gooddescription=new byte[lng];
        System.arraycopy(tContent, index, Gooddescription, 0, lng);
        index += lng;
        return index;
    }
    public Image GetCheckImage()
    {
        // Both images are static fields of MainCanvas, shared by every item.
        return IsSelected ? MainCanvas.CheckedImage : MainCanvas.NotCheckedImage;

    }
    public void ReversSelection(){
    
       IsSelected = ! IsSelected; } 
    
}
