/*
 * Decodes one variable-length map layer record: a layer id, a map id, a cursor image number, then
 * an entry count followed by that many three-short position entries. The cursor PNG is loaded from
 * the resource root by its number. The returned index lets MapTable read the next record.
 */
package BlueLink.MapBox;

import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Image;

public class MapLayerItm {

    public int MapLayerId = 0;
    public int MapID = 0;
    public Image MapCursor;
    public short[] PosPointers;

    public MapLayerItm() {
    }

    public int GenrateMapLayerItm(byte[] tContent, int StartIndex) {
        int index = StartIndex;
        MapLayerId = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        MapID = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        int mapcurimgno = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        try {

            // A missing or unreadable image is swallowed, which leaves MapCursor null.
            MapCursor = Image.createImage("/" + String.valueOf(mapcurimgno) + ".png");
        } catch (Exception e) {
        }

        int lng = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        // These two steps skip the two bytes of the count.
        index++;
        index++;

        // Each position entry consists of three little-endian shorts.
        final int PosStartIndex = index;
        int shortCount = lng * 3;
        PosPointers = new short[shortCount];
        for (int i = 0; i < shortCount; i += 3) {
            // Entry k starts at byte offset 6k from PosStartIndex, since i equals 3k and each
            // short takes two bytes.
            PosPointers[i] = Tools.Dbytes2int(tContent[i * 2 + 1 + PosStartIndex], tContent[i * 2 + PosStartIndex]);
            PosPointers[i + 1] = Tools.Dbytes2int(tContent[(i * 2) + 3 + PosStartIndex], tContent[i * 2 + 2 + PosStartIndex]);
            PosPointers[i + 2] = Tools.Dbytes2int(tContent[i * 2 + 5 + PosStartIndex], tContent[i * 2 + 4 + PosStartIndex]);
        }
        // Each short takes two bytes, so for lng 2 shortCount is 6 and the index moves 12 bytes
        // past the count.
        index += ((shortCount) << 1);

        return index;

    }
}
