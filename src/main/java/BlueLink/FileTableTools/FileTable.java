/*
 * Loads the file table resource at construction into an array of FileItem, then answers queries
 * about selected entries and lookups by ID.
 */
package BlueLink.FileTableTools;

import java.io.InputStream;
import java.util.Vector;

public class FileTable {
    public FileItem[] fileitems;

    public FileTable(){
        LoadFileTableFile();
    }

    /**
     * Gathers the IDs in table order through a Vector, then copies them into an int array; no
     * selection gives a zero-length array.
     */
    public int[] GetSelectedFilesID(){
        Vector SelectedFilesInds = new Vector();
        int i;
        for (i = 0; i< fileitems.length; i++ ){
            if (fileitems[i].IsSelected){
                SelectedFilesInds.addElement(new Integer(fileitems[i].FileID));
            }
        }
        int[] selctedIds = new int[SelectedFilesInds.size()];
        for (i = 0; i< SelectedFilesInds.size(); i++ ){
            selctedIds[i] = ((Integer)SelectedFilesInds.elementAt(i)).intValue();
        }
        return selctedIds;
    }

    /**
     * Every name, the last included, ends with a newline; no selection gives an empty string.
     */
    public String GetSelectedFilesEnglishName(){
        String outstr = "";
        for (int i = 0; i< fileitems.length; i++ ){
            if (fileitems[i].IsSelected){
                outstr += (fileitems[i].EnglishName + "\n");
            }
        }
        return outstr;
    }

    /**
     * Reads until the stream ends or the 60000-byte buffer is full.
     */
    private void LoadFileTableFile(){
        byte[] temprd = new byte[60000];
        InputStream input = this.getClass().getResourceAsStream("/FileTable.b");
            // If the resource is missing, or the read throws, or the stream is empty (rd is -1),
            // nothing is parsed and fileitems stays null.
            if (input!=null) {
            try {
                int rd = input.read(temprd);
                int numRead = 0;
                while (rd > -1 && rd < temprd.length && (numRead = input.read(temprd, rd, temprd.length - rd)) >= 0) {
                    rd += numRead;
                }
                if (rd > -1){
                    LoadFileItmes(temprd,rd);

                }
            }catch (Exception e) {
            }
            // The stream is closed in its own try, so a failed read still closes it.
            try { input.close(); } catch (Exception e) { }

        }
    }

    private void LoadFileItmes(byte[] tContent,int lng){
        int NextItmStartIndex = 0;
        FileItem tfilitm;
        Vector tfileitmes = new Vector();
        // Next item starts one past the previous 255 marker; a parse exception ends the table.
        while(NextItmStartIndex < lng){
            try{
                tfilitm = new FileItem();
                NextItmStartIndex = tfilitm.GenrateFileItem(tContent, NextItmStartIndex) + 1;
                tfileitmes.addElement(tfilitm);
            }catch(Exception e){
                break;
            }
            
        }
        fileitems = new FileItem[tfileitmes.size()];
        tfileitmes.copyInto(fileitems);
    }

    public FileItem GetFilebyId(int tId){
        for (int i = 0; i< fileitems.length;i++){
            // Returns the first entry with that ID, or null when none matches.
            if (fileitems[i].FileID == tId){
                return fileitems[i];
            }
        }

        return null;
    }
}
