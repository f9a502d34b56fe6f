/*
 * Checks the menu shown at start-up against the raw data. The root's item data holds two bytes per
 * child. Each child's Id must match the low byte that opens its pair. The first two children must
 * be the expected ShortTextMenu and TextMenu kinds.
 */
package BlueLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.ShortTextMenu;
import BlueLink.MenuClasses.TextMenu;
import BlueLink.MenuClasses.XmlMenu;
import BlueLink.MenuItmMng.MenuItmManager;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsMenuZeroBuiltFromTheData() throws Exception {
        MainCanvas canvas = App.start();
        assertEquals(0, MainCanvas.CurrentMenu.Id);
        XmlMenu root = (XmlMenu) MainCanvas.CurrentMenu;
        byte[] children = MenuItmManager.getTextPart((short) 0);
        // Two bytes per child, so a 6-byte part means three items.
        assertEquals(children.length / 2, root.XmlMenuItms.length);
        assertTrue(root.XmlMenuItms[0] instanceof ShortTextMenu);
        assertTrue(root.XmlMenuItms[1] instanceof TextMenu);
        for (int i = 0; i < root.XmlMenuItms.length; i++) {
            assertEquals(children[2 * i] & 0xFF, root.XmlMenuItms[i].Id);
        }
        assertTrue(canvas.isShown());
    }
}
