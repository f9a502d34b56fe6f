/*
 * Keeps a back-and-forward history of menu ids in a fixed array of 100 shorts, where -1 marks an
 * empty slot and TrackIndex is the cursor. SetAndResetNextTrackPos records a visit and clears
 * every slot after it. GetPreviousMenu and GetNextMenu move the cursor past entries equal to the
 * current menu and return the id they stop on, or -1.
 */
package BlueLink.SelectableControls;

import BlueLink.Forms.MainCanvas;

public class TrackingPositionHistory {

    public short TrackIndex = 0;
    public final short Capacity = 100;
    public short[] TrackPoses = new short[Capacity];

    public TrackingPositionHistory() {

        for (int i = TrackIndex; i < Capacity; TrackPoses[i++] = -1) ;


    }

    public void SetTrackPos(short MenuId) {
    }

    public void SetAndResetNextTrackPos(short MenuId) {
        if ((TrackIndex < Capacity)) {
            TrackPoses[TrackIndex] = MenuId;
            for (int i = TrackIndex + 1; i < Capacity; TrackPoses[i++] = -1) ;
        } else {
            // When the array is full, every entry shifts one slot left, dropping the oldest, and
            // the new id goes in the last slot, so TrackIndex ends at Capacity again.
            for (int i = 0; i < Capacity - 1; i++) {
                TrackPoses[i] = TrackPoses[i + 1];
            }
            TrackIndex--;
            TrackPoses[TrackIndex] = MenuId;
        }
        ++TrackIndex;
    }


    public short GetPreviousMenu() {
        short s = -1;

        short index = TrackIndex;


        // The current menu is stored at the cursor first so that going forward can return to it.
        // For example, with [5, 7, -1], cursor 2 and current menu 7, it stores 7, walks back over
        // both 7s and returns 5 with the cursor at 0.
        if ((index < Capacity)) {
            if (TrackPoses[index] == -1) {
                TrackPoses[index] = MainCanvas.CurrentMenu.Id;
            }
        } else {
            for (int i = 0; i < Capacity - 1; i++) {
                TrackPoses[i] = TrackPoses[i + 1];

            }
            TrackIndex--;
            TrackPoses[TrackIndex] = MainCanvas.CurrentMenu.Id;
        }
        try {

            // Walking below index 0 throws; the exception is caught, TrackIndex keeps its value
            // and -1 is returned.
            index = TrackIndex;
            while (TrackPoses[index] == MainCanvas.CurrentMenu.Id)
                index--;
            TrackIndex = index;
            s = TrackPoses[index];
        } catch (Exception e) {
        }
        return s;
    }

    public short GetNextMenu() {
        short index = TrackIndex;
        short s = -1;

        // Continuing the example, cursor 0 with current menu 5 returns 7. Reaching a -1 slot
        // returns -1 with the cursor left on that slot, and running past the end returns -1 with
        // the cursor unchanged.
        try {
            while (TrackPoses[index] == MainCanvas.CurrentMenu.Id)
                index++;
            TrackIndex = index;
            s = TrackPoses[index];
        } catch (Exception e) {
        }
        return s;
    }
}
