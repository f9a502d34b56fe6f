/*
 * Loads the map table and the map layer table from two bundled binary resources on construction,
 * and looks records up by id. Each resource is read whole into a buffer and then split into
 * records. Each record's parser is called with the index the previous one returned. If a resource
 * is missing or yields no bytes, its array field stays null.
 */
package BlueLink.MapBox;

import java.io.InputStream;
import java.util.Vector;

public class MapTable {
    public MapItm MapItms[];
    public MapLayerItm mapLayerItms[];

    public MapTable() {
    LoadMapTable();                    
    LoadMaplayerTable();
    }
    
    private void LoadMaplayerTable() {
        

        // Reads into this 20000-byte buffer until the stream ends; only what fits is parsed.
        byte temprd[] = new byte[20000];
        InputStream input = getClass().getResourceAsStream("/MapLayerTable.b");
        int rd;
        if (input != null) {
            try {
                // A first read of -1 means an empty stream, so rd stays -1 and nothing is parsed.
                rd = input.read(temprd);
                int numRead = 0;
                // Keeps appending until read returns -1 or the buffer is full, so bytes past 20000
                // are never read.
                while (rd > -1 && rd < temprd.length && (numRead = input.read(temprd, rd, temprd.length - rd)) >= 0) {
                    rd += numRead;
                }
                if (rd > -1) {
                    LoadMapLayerItmes(temprd, rd);
                }
            } catch (Exception e) {
            }
            // The stream is closed whether reading or parsing succeeded or failed.
            try { input.close(); } catch (Exception e) { }
        }
    }

    
    private void LoadMapTable() {
        

        byte temprd[] = new byte[20000];
        InputStream input = getClass().getResourceAsStream("/MapTable.b");
        int rd;
        if (input != null) {
            try {
                rd = input.read(temprd);
                int numRead = 0;
                while (rd > -1 && rd < temprd.length && (numRead = input.read(temprd, rd, temprd.length - rd)) >= 0) {
                    rd += numRead;
                }
                if (rd > -1) {
                    LoadMapItmes(temprd, rd);
                }
            } catch (Exception e) {
            }
            try { input.close(); } catch (Exception e) { }
        }
    }

    private void LoadMapItmes(byte[] tContent, int lng) {
        int NextItmStartIndex = 0;
        Vector tMapitmes = new Vector();
        // The loop stops once the returned index reaches the byte count; a record throwing midway
        // ends the table.
        while (NextItmStartIndex < lng) {
              {
                try {
                    MapItm tMapItm = new MapItm();
                    // Each MapItm takes six bytes, so 18 bytes give three items.
                    NextItmStartIndex = tMapItm.GenrateMapItm(tContent, NextItmStartIndex);
                    tMapitmes.addElement(tMapItm);
                } catch (Exception e) {
                    break;
                }
            }
            
        }
        // The array is sized to the parsed count, so a table with no records gives a zero-length
        // array, not null.
        MapItms = new MapItm[tMapitmes.size()];
        tMapitmes.copyInto(MapItms);
    }

    private void LoadMapLayerItmes(byte[] tContent, int lng) {
        int NextItmStartIndex = 0;
        Vector tMapLayerItmes = new Vector();
        while (NextItmStartIndex < lng) {
              {
                try {
                    MapLayerItm tMapLayerItm = new MapLayerItm();
                    // Layer records vary in length, so the next start comes only from the returned
                    // index. An index past the buffer throws and ends the table.
                    NextItmStartIndex = tMapLayerItm.GenrateMapLayerItm(tContent, NextItmStartIndex);
                    tMapLayerItmes.addElement(tMapLayerItm);
                } catch (Exception e) {
                    break;
                }
            }
            
        }
        mapLayerItms = new MapLayerItm[tMapLayerItmes.size()];
        tMapLayerItmes.copyInto(mapLayerItms);
    }

    /**
     * Linear search that returns the first layer with this id, or null if none matches. It throws
     * if the layer table was never loaded.
     */
    public MapLayerItm GetMapLayerbyId(int tId) {
        for (int i = 0; i < mapLayerItms.length; i++) {
            if (mapLayerItms[i].MapLayerId == tId) {
                return mapLayerItms[i];
            }

        }
        return null;
    }

    /**
     * Same first-match search, run over the map records.
     */
    public MapItm GetMapbyId(int tId) {
        for (int i = 0; i < MapItms.length; i++) {
            if (MapItms[i].MapID == tId) {
                return MapItms[i];
            }

        }
        return null;
    }

}
