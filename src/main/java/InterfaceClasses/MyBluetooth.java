package InterfaceClasses;

import BlueLink.BLk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;
import javax.microedition.midlet.MIDlet;

/**
 * Device and service search for BluetoothMenu: JSR-82 on J2ME, the Bluetooth adapter on Android.
 * Results go into the menu's remote_device, device_found and Urls.
 */
public class MyBluetooth {
    /**
     * With the short-UUID flag false, these 32 hex digits are read as a full 128-bit UUID.
     */
    private static final String CHATTANDO_UUID = "fd2a8f3a46284c91887d772396327144";
    private MIDlet midlet;
    private BluetoothMenu menu;

    public MyBluetooth(MIDlet midlet, BluetoothMenu menu) {
        this.midlet = midlet;
        this.menu = menu;
    }

    /**
     * Searches every device in menu.remote_device for the BlueLink service and returns when the
     * searches are done (about 13 seconds at most each).
     */
    public void srchforservices() {
        if (BLk.IsAndroid) {
            // No SDP on this path: each found device is offered on the channels the BlueLink
            // device listens on.
            for (int i = 0; i < menu.remote_device.size(); i++) {
                BluetoothDevice dev = (BluetoothDevice) menu.remote_device.elementAt(i);
                // The colons are removed so the address takes the 12-hex-digit form that btspp
                // URLs use.
                String addr = dev.getAddress().replace(":", "");
                // Each device gets seven entries, channels 14 to 20. device_found and Urls grow
                // together, so the same index in both refers to one entry.
                for (int ch = 14; ch <= 20; ch++) {
                    menu.device_found.addElement(dev);
                    menu.Urls.addElement("btspp://" + addr + ":" + ch + ";master=false;encrypt=false;authenticate=false");
                }
            }
            return;
        }
        // Any exception ends all remaining searches with no report.
        try {
            UUID[] uuids = new UUID[]{new UUID(CHATTANDO_UUID, false)};
            for (int i = 0; i < menu.remote_device.size(); i++) {
                // The flag is reset before each search, so a finished earlier search cannot end
                // this wait.
                menu.searchDone = false;
                // Attribute 0x100 is the SDP service name attribute.
                LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(new int[]{0x100}, uuids,
                        (RemoteDevice) menu.remote_device.elementAt(i), menu);
                long start = System.currentTimeMillis();
                synchronized (menu) {
                    while (!menu.searchDone && System.currentTimeMillis() - start < 13000) {
                        // wait releases the menu's lock so the listener can set searchDone. The
                        // one-second timeout re-checks the flag and the 13-second limit even
                        // without a notify.
                        menu.wait(1000);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts discovery with the adapter and returns at once; found devices are added to
     * menu.remote_device and the menu is told when discovery finishes.
     */
    public void startScanBluetoothDevices() {
        // The receiver registers itself and starts discovery in its constructor, so no reference
        // to it is kept.
        new DiscoveryReceiver();
    }

    /**
     * Android only: the desktop never loads it, so its Android types are not needed there.
     */
    private class DiscoveryReceiver extends BroadcastReceiver {
        DiscoveryReceiver() {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            midlet.getActivity().registerReceiver(this, filter);
            midlet.mbtadaptor.startDiscovery();
        }

        public void onReceive(Context c, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                menu.remote_device.addElement(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else {
                // Any action other than ACTION_FOUND is the discovery-finished broadcast, since
                // only those two are registered. Unregistering here means every scan needs a new
                // receiver.
                c.unregisterReceiver(this);
                menu.inquiryCompleted(DiscoveryListener.INQUIRY_COMPLETED);
            }
        }
    }
}
