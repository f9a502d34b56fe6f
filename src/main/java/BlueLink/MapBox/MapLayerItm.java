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

    public int GenrateImagItm(byte[] tContent, int StartIndex) {
        int index = StartIndex;
        MapLayerId = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        MapID = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        int mapcurimgno = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index += 2;
        try {

            // A missing or unreadable image is ignored, which leaves MapCursor null.
            MapCursor = Image.createImage("/" + String.valueOf(mapcurimgno) + ".png");
        } catch (Exception e) {
        }

        // The count gives the number of three-short entries that follow it.
        int lng = Tools.Dbytes2int(tContent[index + 1], tContent[index + 0]);
        index++;
        index++;

        // Each position entry consists of three little-endian shorts.
        final int PesianStartIndex = index;
        int d = lng * 3;
        PosPointers = new short[d];
        for (int i = 0; i < d; i += 3) {
            // Entry k starts at byte offset 6k from PesianStartIndex, since i equals 3k and each
            // short takes two bytes.
            PosPointers[i] = Tools.Dbytes2int(tContent[i * 2 + 1 + PesianStartIndex], tContent[i * 2 + PesianStartIndex]);
            PosPointers[i + 1] = Tools.Dbytes2int(tContent[(i * 2) + 3 + PesianStartIndex], tContent[i * 2 + 2 + PesianStartIndex]);
            PosPointers[i + 2] = Tools.Dbytes2int(tContent[i * 2 + 5 + PesianStartIndex], tContent[i * 2 + 4 + PesianStartIndex]);
        }
        // Skips 2 bytes per short read, e.g. lng 4 gives 12 shorts and 24 bytes.
        index += ((d) << 1);

        return index;

    }
}
