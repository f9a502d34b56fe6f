/*
 * Loads the product catalogue from the /GoodsTable.b resource on construction and answers lookups
 * on it. The first byte gives the width of every ID, and GoodItm parses the records after it one
 * by one. The selection flags on the items are then read back as a list of IDs.
 */
package BlueLink.Goodspkg;

import java.io.InputStream;
import java.util.Vector;

public class GoodTable
{
    public GoodItm[] Gooditems;
    public int GoodIdByteCount = 2;
    /**
     * Returns the IDs of the selected items in table order, or an empty array when none are
     * selected. Gooditems must not be null, as it is when loading found no resource.
     */
    public int[] GetSelectedGoodsID()
    {
        Vector SelectedGoodsInds = new Vector();
        int i;
        for ( i = 0; i < Gooditems.length; i++)
        {
            if (Gooditems[i].IsSelected)
            {
                
                SelectedGoodsInds.addElement(new Integer(Gooditems[i].GoodID));
            }
        }
        int[] selctedIds=new int[SelectedGoodsInds.size()];
        for ( i=0;i<SelectedGoodsInds.size();i++){
        selctedIds[i]=  ((Integer)SelectedGoodsInds.elementAt(i)).intValue();
        }
        return selctedIds;
        
        

    }
    public String GetSelectedGoodsName()
    {
        String outstr="";
        for(int i=0;i<Gooditems.length;i++)
        {
         if (Gooditems[i].IsSelected)    
          outstr=outstr+"";   
        }
        return outstr;
    }
    public GoodTable( )
    {
        LoadGoodTableGood();
    }
    private void LoadGoodTableGood()
    {
        // Reads into a 30000-byte buffer until the stream ends, so the table must fit in it. A
        // missing resource leaves Gooditems null.
        byte[] temprd = new byte[30000];
        InputStream input = getClass().getResourceAsStream
            ("/GoodsTable.b");
        if (input != null)
        {
            try
            {
                int rd = input.read(temprd);
                int numRead = 0;
                // Keeps reading at offset rd until the stream ends or the buffer fills. If the
                // first read returns -1, rd stays -1 and nothing is parsed.
                while (rd > -1 && rd < temprd.length && (numRead = input.read(temprd, rd, temprd.length - rd)) >= 0)
                {
                    rd += numRead;
                }
                if (rd > -1)
                {
                    LoadGoodItmes(temprd,rd);
                }
            }
            catch
                (Exception e)
            {
            }
            try { input.close(); } catch (Exception e) { }
        }
    }
    private void LoadGoodItmes(byte[] tContent,int lng)
    {
       int NextItmStartIndex=1;
       // The first byte sets the ID width for every record, which is why parsing starts at index
       // 1.
       GoodIdByteCount=tContent[0];
       Vector tGooditmes=new Vector();
       // Parsing continues while the returned index is below the byte count read. The buffer is
       // zero-filled past that count, so a record running over lng but within the buffer reads
       // zeros instead of throwing.
       while(NextItmStartIndex<lng)
       {
          // A record that fails to parse ends the table; the records before it are kept.
          try{          
          GoodItm tGoodItm=new GoodItm();
          NextItmStartIndex=tGoodItm.GenrateGoodItem(tContent,GoodIdByteCount,NextItmStartIndex);
          tGooditmes.addElement(tGoodItm);
          }catch(Exception ex){break;}
       }
       Gooditems=new GoodItm[tGooditmes.size()];
       tGooditmes.copyInto(Gooditems);
    }
    
     /**
      * Linear search that returns the first item with the given ID, or null if none matches.
      */
     public GoodItm GetGoodbyId(int tId)
    {
         for (int i = 0; i < Gooditems.length; i++)
        {
          if(Gooditems[i].GoodID==tId)
            return Gooditems[i];
        }
        return null;
        
    }
}
