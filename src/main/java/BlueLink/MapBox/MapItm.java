/*
 * Decodes one fixed six-byte map record into public fields and builds the map's resource folder
 * path from its id. MapTable chains records through the returned index.
 */
package BlueLink.MapBox;

import BlueLink.Tools.Tools;

public class MapItm {

    public int MapID = 0;
    public int xMax = 0;
    public int yMax = 0;
    public String mapadr;

    public MapItm() {
    }

    // Reads one record of three little-endian shorts: id, xMax, yMax.
    public int GenrateMapItm(byte[] tContent, int StartIndex) {
        int index = StartIndex;
        MapID = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
        index += 2;
        xMax = Tools.Dbytes2int(tContent[index + 1], tContent[index]);
        index += 2;
        yMax = Tools.Dbytes2int(tContent[index + 1], tContent[index]);

        mapadr = "/map" + String.valueOf(MapID) + "/";

        index += 2;

        // Points to the next record, which is always StartIndex + 6.
        return index;

    }
}
