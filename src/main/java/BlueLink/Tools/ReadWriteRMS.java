package BlueLink.Tools;

import javax.microedition.rms.RecordStore;

/**
 * Reads and writes records of the app's record store, opened on first use.
 */
public class ReadWriteRMS {
    private static final String STORE_NAME = "BlueLinkReg";
    private RecordStore recStore = null;

    private RecordStore getRecStore() throws Exception {
        if (recStore == null) {
            // The true argument creates the store when it does not exist yet. The handle stays
            // open until closeRecStore.
            recStore = RecordStore.openRecordStore(STORE_NAME, true);
        }
        return recStore;
    }

    /**
     * The record's bytes, or an empty array when the store or record is missing.
     */
    public byte[] readRecord(int id) {
        try {
            byte[] data = getRecStore().getRecord(id);
            if (data != null) {
                return data;
            }
        } catch (Exception e) {
        }
        return new byte[0];
    }

    /**
     * Replaces record id, adding records until it exists.
     */
    public void writeRecord(int id, byte[] data) {
        try {
            RecordStore rs = getRecStore();
            // Record ids are given out in order by getNextRecordID, so empty records are added
            // until id exists. setRecord on an id that does not exist throws.
            while (rs.getNextRecordID() <= id) {
                rs.addRecord(new byte[0], 0, 0);
            }
            rs.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
        }
    }

    public void closeRecStore() {
        try {
            if (recStore != null) {
                recStore.closeRecordStore();
            }
        } catch (Exception e) {
        }
        // The handle is cleared even when closing fails, so the next call opens the store again.
        recStore = null;
    }
}
