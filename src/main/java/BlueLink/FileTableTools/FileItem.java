/*
 * Parses one file entry from the packed file table and exposes its name, size, selection flag and
 * matching check image.
 */
package BlueLink.FileTableTools;

import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Image;

public class FileItem {
    public int FileID = 0;
    public byte[] PersionName;
    public int FileSize = 0;
    public String EnglishName = "";
    public boolean IsSelected = false;

    public byte[] getFullPersionName() {
        // The size and a fixed suffix are converted by binStrhandeler and appended to the stored
        // name bytes.
        String sizeText = " " + String.valueOf(FileSize) + " \u06a9\u064a\u0644\u0648\u0628\u0627\u064a\u062a ";
        byte[] sizeBytes = MainCanvas.binStrhandeler.StringToBinNw1(sizeText);
        return Tools.concat(PersionName, sizeBytes);
    }

    /**
     * Entry layout: an ID pair, a size pair, the English name up to a 254 byte, then the other
     * name up to a 255 byte; the return value is the index of the 255. Starting from 0, bytes [x x
     * x x a b 254 c d 255] give a 2-byte English name and return 9. A missing marker throws once
     * the scan passes the end of the array.
     */
    public int GenrateFileItem(byte[] tContent, int StartIndex) {

        FileID = Tools.Dbytes2int(tContent[StartIndex + 1], tContent[StartIndex + 0]);
        FileSize = Tools.Dbytes2int(tContent[StartIndex + 3], tContent[StartIndex + 2]);

        int index = StartIndex + 4;
        do {
            index++;
        } while (tContent[index] != (byte) 254);
        EnglishName = new String(tContent, StartIndex + 4, index - StartIndex - 4);
        int PesianStartIndex = index + 1;
        do {
            index++;
        }while(tContent[index] != (byte)255);    
        PersionName = new byte[index - (PesianStartIndex)];
        System.arraycopy(tContent, PesianStartIndex, PersionName, 0, PersionName.length);    
        return index;
    }

    public Image GetCheckImage()
    {
        if (IsSelected){
            return MainCanvas.CheckedImage;
        }else{        
            return MainCanvas.NotCheckedImage;
        }
    }

    public void ReversSelection(){
        IsSelected = !IsSelected;
    }
}
