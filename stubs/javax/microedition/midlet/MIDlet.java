/*
 * Stand-in for the MIDlet class of the J2ME-on-Android bridge that the Android port was built
 * against. It keeps the MIDP 2.0 members and adds the bridge's getActivity() and mbtadaptor. On
 * the desktop it hands itself to MicroEmulator through MIDletBridge, so MicroEmulator starts,
 * pauses and ends it; on Android the bridge's activity calls attach() and sets mbtadaptor to the
 * default adapter. Its own code calls no Android API. It must come before
 * MicroEmulator's jar on the classpath.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import javax.microedition.io.ConnectionNotFoundException;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Unlike MIDP 2.0's MIDlet, this stub has no notifyPaused, resumeRequest or checkPermission.
 */
public abstract class MIDlet {

    /** The Bluetooth adapter the bridge's activity hands in; null on the desktop. */
    public BluetoothAdapter mbtadaptor;

    private Activity activity;

    protected MIDlet() {
        MIDletBridge.registerMIDletAccess(new MIDletAccess(this) {
            public void startApp() throws MIDletStateChangeException {
                MIDletBridge.setCurrentMIDlet(midlet);
                midlet.startApp();
            }

            public void pauseApp() {
                midlet.pauseApp();
            }

            public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
                midlet.destroyApp(unconditional);
            }
        });
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /** Called by the bridge's activity on Android, which also sets mbtadaptor. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public final String getAppProperty(String key) {
        return MIDletBridge.getAppProperty(key);
    }

    public final void notifyDestroyed() {
        MIDletBridge.notifyDestroyed();
    }

    public final boolean platformRequest(String url) throws ConnectionNotFoundException {
        return MIDletBridge.platformRequest(url);
    }
}
