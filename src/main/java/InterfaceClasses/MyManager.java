package InterfaceClasses;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Creates media players for the app's bundled sounds.
 */
public class MyManager {

    /**
     * An unstarted player for resource "/" + name; throws if the sound is missing or unsupported.
     */
    public static Player createPlayer(MIDlet midlet, String name, String mime) throws Exception {
        // A leading "/" makes the path start at the classpath root rather than the MIDlet's
        // package, e.g. "beep.wav" becomes "/beep.wav".
        String path = name.startsWith("/") ? name : "/" + name;
        return Manager.createPlayer(midlet.getClass().getResourceAsStream(path), mime);
    }
}
