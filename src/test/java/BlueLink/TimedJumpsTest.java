/*
 * Reads each item's settings from its data part, found through its type. It then checks what the
 * app does with them over time. The jump test moves the clock close to the jump's seconds and
 * waits for the target menu to open. The prompt test asks the registry for each next prompt time
 * in turn.
 */
package BlueLink;

import static BlueLink.PopupsTest.setClock;
import static BlueLink.PopupsTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import BlueLink.EventPkg.RegistryMangment;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuItmMng.MenuItmManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The type-18 timed jump and the type-20 registry prompts. */
public class TimedJumpsTest {
    @BeforeClass
    public static void start() throws Exception {
        App.start();
    }

    static byte[] data(int type) {
        return MenuItmManager.getTextPart(App.itemOfType(type));
    }

    @Test
    public void timedJumpOpensItsTargetAfterItsSeconds() throws Exception {
        byte[] jump = data(18); // seconds, target
        // The target is stored little-endian in bytes 2 and 3, so 0x05, 0x00 gives menu 5.
        int target = (jump[2] & 0xFF) | (jump[3] & 0xFF) << 8;
        setClock(((jump[0] & 0xFF) | (jump[1] & 0xFF) << 8) - 3);
        // The target must not be open yet; otherwise the wait below would pass without any jump.
        assertNotEquals(target, MainCanvas.CurrentMenu.Id);
        assertTrue(within(5000, () -> MainCanvas.CurrentMenu.Id == target));
    }

    @Test
    public void promptsComeAtTheFirstTimeThenEveryPeriodUpToTheCount() {
        RegistryMangment registry = new RegistryMangment(data(20)); // first 150 s, count 2, period 120 s
        long[] times = {registry.GetNextPromptTime(0), registry.GetNextPromptTime(150),
                registry.GetNextPromptTime(270), registry.GetNextPromptTime(390)};
        // Each answer is 120 s after the time asked; at 390 none is left, so the answer is -1.
        assertEquals("[150, 270, 390, -1]", java.util.Arrays.toString(times));
    }
}
