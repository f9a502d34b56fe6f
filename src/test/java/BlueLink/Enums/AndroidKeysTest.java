/*
 * Switches a started app to Android key handling and checks that D-pad down, then centre, opens
 * the second row's menu, whose item type is 30.
 */
package BlueLink.Enums;

import static org.junit.Assert.assertEquals;

import BlueLink.App;
import BlueLink.BLk;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;

import org.junit.Test;

public class AndroidKeysTest {

    /** On Android the bridge passes the D-pad's own codes: 20 down, 23 centre. */
    @Test
    public void dpadDownAndCentreOpenTheSecondRow() throws Exception {
        MainCanvas canvas = App.start();
        BLk.IsAndroid = true;
        canvas.keyReleased(20);
        canvas.keyReleased(23);
        // The menu may open later, so this polls for up to five seconds for the root, id 0, to be
        // left.
        for (int i = 0; i < 50 && MainCanvas.CurrentMenu.Id == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(30, MenuItmManager.getType(MainCanvas.CurrentMenu.menuitm));
    }
}
