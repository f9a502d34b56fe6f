package BlueLink.FileTableTools;

import java.io.InputStream;
import java.util.Vector;

public class FileTable {
    public FileItem[] fileitems;

    public FileTable(){
        LoadFileTableFile();
    }

    /**
     * Ids are returned in table order.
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
     * Reads at most one read() call into a 60000-byte buffer; a stream returning fewer bytes
     * leaves the rest of the table unread.
     */
    private void LoadFileTableFile(){
        byte[] temprd = new byte[60000];
        InputStream madjf = this.getClass().getResourceAsStream("/FileTable.b");
            if (madjf!=null) {
            try {
                int rd = madjf.read(temprd);
                if (rd > -1){
                    LoadFileItmes(temprd,rd);

                }
            }catch (Exception e) {
            }

        }
    }

    private void LoadFileItmes(byte[] tContent,int lng){
        int NextItmStartIndex = 0;
        FileItem tfilitm;
        Vector tfileitmes = new Vector();
        // Next item starts one past the previous 255 marker; a parse exception leaves the index
        // unchanged.
        while(NextItmStartIndex < lng){
            try{
                tfilitm = new FileItem();
                NextItmStartIndex = tfilitm.GenrateFileItem(tContent, NextItmStartIndex) + 1;
                tfileitmes.addElement(tfilitm);
            }catch(Exception e){

            }
            
        }
        fileitems = new FileItem[tfileitmes.size()];
        tfileitmes.copyInto(fileitems);
    }

    /**
     * Returns the first item with that id, or null.
     */
    public FileItem GetFilebyId(int tId){
        for (int i = 0; i< fileitems.length;i++){
            if (fileitems[i].FileID == tId){
                return fileitems[i];
            }
        }

        return null;
    }
}
