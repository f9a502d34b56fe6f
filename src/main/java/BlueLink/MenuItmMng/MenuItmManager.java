/*
 * Reads menu definitions from two static byte arrays. AddressArray holds one fixed 15-byte record
 * per menu, indexed by the id passed in, and DataArray holds each menu's variable-length fields at
 * the address stored in that record. The fields follow one another in a fixed order: name, title
 * and the right, middle and left cmd fields with one-byte lengths, then the ticker and the text
 * part with two-byte lengths. Each getter starts at the address and skips every earlier field by
 * its length prefix. The *Inds methods return a field's first and last data index instead of a
 * copy.
 */
package BlueLink.MenuItmMng;

public class MenuItmManager {
   /**
    * Record layout: bytes 0-2 hold the data address (first byte highest); 3-4 the stored id and
    * 5-6 the parent id (second byte highest); 7 the type; 8 the icon; 9 the sound; 10 the align
    * (low 4 bits) and blink period (high 4 bits); 11 the font; and 12-14 the color (byte 14
    * highest).
    */
   public static byte[] AddressArray;
   public static byte[] DataArray;
   /**
    * Length in bytes of one menu record in AddressArray.
    */
   static final short MenuItmConfigLng = 15;
   /**
    * Stays 0 until the constructor runs; getAlign and getParrentId compare ids against it, so
    * before that they return 0 for any non-negative id.
    */
   public static short TotalMenus = 0;

   public MenuItmManager() {
      // The division drops a trailing partial record; for example, 150 bytes give 10 menus.
      // AddressArray must be assigned before construction.
      TotalMenus = (short)(AddressArray.length / MenuItmConfigLng);
   }

   /**
    * Recomputes the count from AddressArray on each call without updating TotalMenus.
    */
   public static short TotalMenusLenght() {
      return (short)(AddressArray.length / MenuItmConfigLng);
   }

   /**
    * The length is the unsigned byte at index (0 to 255), and the data starts right after it.
    */
   private static byte[] GetOneByteData(int index) {
      int dtlng = DataArray[index] & 255;
      byte[] tbyte = new byte[dtlng];
      System.arraycopy(DataArray, index + 1, tbyte, 0, dtlng);
      return tbyte;
   }

   /**
    * The length has two bytes, the second one highest. A length of 32768 or more turns negative in
    * the short, and the allocation throws.
    */
   private static byte[] GetTowByteData(int index) {
      int dtlng = Dbytes2int(DataArray[index + 1], DataArray[index]);
      byte[] tbyte = new byte[dtlng];
      System.arraycopy(DataArray, index + 1 + 1, tbyte, 0, dtlng);
      return tbyte;
   }

   public static byte[] getName(short ID) {
      int index = getAddress(ID);
      return GetOneByteData(index);
   }

   /**
    * Returns the inclusive first and last index of the name bytes: a name of length 3 at address
    * 100 gives {101, 103}, and a length of 0 gives an end one below the start.
    */
   public static int[] getNameInds(short ID) {
      int index = getAddress(ID);
      int dtlng = DataArray[index] & 255;
      return new int[]{index + 1, index + dtlng};
   }

   public static byte[] getTitle(short ID) {
      int index = getAddress(ID);
      // The title starts right after the name, at the address plus the name length plus its one
      // length byte.
      return GetOneByteData(index + (DataArray[index] & 255) + 1);
   }

   public static int[] getTitleInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      int dtlng = DataArray[index] & 255;
      return new int[]{index + 1, index + dtlng};
   }

   public static byte[] getCmdRight(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      return GetOneByteData(index + (DataArray[index] & 255) + 1);
   }

   public static int[] getCmdRightInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      int dtlng = DataArray[index] & 255;
      return new int[]{index + 1, index + dtlng};
   }

   public static byte[] getCmdMidle(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      return GetOneByteData(index + (DataArray[index] & 255) + 1);
   }

   public static int[] getCmdMidleInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      int dtlng = DataArray[index] & 255;
      return new int[]{index + 1, index + dtlng};
   }

   public static byte[] getCmdLeft(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      return GetOneByteData(index + (DataArray[index] & 255) + 1);
   }

   public static int[] getCmdLeftInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      int dtlng = DataArray[index] & 255;
      return new int[]{index + 1, index + dtlng};
   }

   /**
    * After skipping the name, the title and the three cmd fields, the ticker is read with a
    * two-byte length.
    */
   public static byte[] getTicker(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      return GetTowByteData(index + (DataArray[index] & 255) + 1);
   }

   public static int[] getTickerInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      int dtlng = Dbytes2int(DataArray[index + 1], DataArray[index]);
      // The data begins after the two length bytes, so the range runs from index+2 to
      // index+1+length.
      return new int[]{index + 2, index + 1 + dtlng};
   }

   /**
    * Copies DataArray from stid up to, but not including, edid; an end below the start gives an
    * empty array. Unlike the *Inds results, this end is exclusive, so an inclusive end needs one
    * added.
    */
   public static byte[] getTextPart(int stid, int edid) {
      byte[] bs;
      if (edid >= stid) {
         bs = new byte[edid - stid];
         System.arraycopy(DataArray, stid, bs, 0, edid - stid);
      } else {
         bs = new byte[0];
      }

      return bs;
   }

   public static byte[] getTextPart(short ID) {
      // Skip name, title, the three commands and the ticker
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      // The ticker is skipped by its two-byte length plus its two length bytes.
      return GetTowByteData(index + Dbytes2int(DataArray[index + 1], DataArray[index]) + 1 + 1);
   }

   public static int[] getTextPartInds(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + Dbytes2int(DataArray[index + 1], DataArray[index]) + 1 + 1;
      int dtlng = Dbytes2int(DataArray[index + 1], DataArray[index]);
      return new int[]{index + 2, index + 1 + dtlng};
   }

   /**
    * Returns the index of the text part's two-byte length prefix, not of its first data byte.
    */
   public static int getTextPartAddress(short ID) {
      int index = getAddress(ID);
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      index = index + (DataArray[index] & 255) + 1;
      return index + Dbytes2int(DataArray[index + 1], DataArray[index]) + 1 + 1;
   }

   public static int getColor(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      // Bytes 12-14 form a 24-bit value with byte 14 highest; adding -16777216 sets the top eight
      // bits, which the masked value never uses.
      return -16777216 + Tbytes2int(AddressArray[AdrAdr + 14], AddressArray[AdrAdr + 13], AddressArray[AdrAdr + 12]);
   }

   public static byte getAlign(int Id) {
      byte b;
      if (TotalMenus > Id && Id >= 0) {
         int AdrAdr = Id * MenuItmConfigLng;
         // Out-of-range ids, negative ones included, give 0 instead of reading outside
         // AddressArray.
         b = (byte)(AddressArray[AdrAdr + 10] & 0xFF & 15);
      } else {
         b = 0;
      }

      return b;
   }

   public static byte getBlinkPeriod(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      // The byte is widened as unsigned before the shift, so the result is 0 to 15.
      return (byte)((AddressArray[AdrAdr + 10] & 0xFF) >> 4);
   }

   public static byte getFontByte(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return AddressArray[AdrAdr + 11];
   }

   public static short getIconNo(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return (short)(AddressArray[AdrAdr + 8] & 0xFF);
   }

   public static short getParrentId(int Id) {
      short s;
      // Only the upper bound is checked here.
      if (TotalMenus > Id) {
         int AdrAdr = Id * MenuItmConfigLng;
         s = Dbytes2int(AddressArray[AdrAdr + 6], AddressArray[AdrAdr + 5]);
      } else {
         s = 0;
      }

      return s;
   }

   public static byte getSoundNo(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return AddressArray[AdrAdr + 9];
   }

   public static short getId(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return Dbytes2int(AddressArray[AdrAdr + 4], AddressArray[AdrAdr + 3]);
   }

   public static byte getType(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return AddressArray[AdrAdr + 7];
   }

   /**
    * Unlike the other multi-byte fields, the address has its first byte highest; for example,
    * bytes 0x01, 0x02 and 0x03 give 66051.
    */
   public static int getAddress(int Id) {
      int AdrAdr = Id * MenuItmConfigLng;
      return Tbytes2int(AddressArray[AdrAdr], AddressArray[AdrAdr + 1], AddressArray[AdrAdr + 2]);
   }

   /**
    * Reads the byte as unsigned, 0 to 255.
    */
   public static short byte2int(byte in) {
      return (short)(in & 255);
   }

   /**
    * The 16-bit result is cast to short, so values of 0x8000 and above come out negative; for
    * example, 0x80 and 0x00 give -32768.
    */
   public static short Dbytes2int(byte HByte, byte LByte) {
      return (short)(((byte2int(HByte) << 8) + byte2int(LByte)) & '\uffff');
   }

   /**
    * Gives an unsigned 24-bit value, at most 16777215.
    */
   public static int Tbytes2int(byte HHByte, byte HByte, byte LByte) {
      return ((byte2int(HHByte) << 16) + (byte2int(HByte) << 8) + byte2int(LByte)) & 16777215;
   }
}
