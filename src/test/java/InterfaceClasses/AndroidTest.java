package InterfaceClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import BlueLink.App;
import BlueLink.BLk;
import BlueLink.EventPkg.RegistryMangment;
import BlueLink.FileTableTools.FileTable;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.SmsMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.StringTools.MString;
import BlueLink.ThemeB.FontsN;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.ScreanSpec;
import BlueLink.Tools.ReadWriteRMS;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.microedition.io.Connector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Android pieces under Robolectric. The test plays the J2ME-on-Android bridge: it hands the
 * activity and the default adapter to the MIDlet and sets BLk.IsAndroid; the menus read the
 * shipped content.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidTest {
    @Before
    public void bridge() throws Exception {
        OnAndroid.bridge();
    }

    @Test
    public void wifiMenuAddsEnablesAndSavesTheNetworkFromTheScan() throws Exception {
        OnAndroid.wifiMenuAddsEnablesAndSavesTheNetworkFromTheScan();
    }

    @Test
    public void wifiMenuAddsAnOpenNetworkWithoutAKey() throws Exception {
        OnAndroid.wifiMenuAddsAnOpenNetworkWithoutAKey();
    }

    @Test
    public void smsGoesOutThroughSmsManagerToThePlainNumber() throws Exception {
        OnAndroid.smsGoesOutThroughSmsManagerToThePlainNumber();
    }

    @Test
    public void bluetoothMenuWritesTheRequestToTheRfcommSocket() throws Exception {
        OnAndroid.bluetoothMenuWritesTheRequestToTheRfcommSocket();
    }

    @Test
    public void aFailedConnectReachesTheCallerAsAnExceptionWithAMessage() throws Exception {
        OnAndroid.aFailedConnectReachesTheCallerAsAnExceptionWithAMessage();
    }

    @Test
    public void aSingleDigitChannelIsConnected() throws Exception {
        OnAndroid.aSingleDigitChannelIsConnected();
    }

    @Test
    public void discoveryFindsDevicesThroughTheAdapterAndGivesTheirUrls() throws Exception {
        OnAndroid.discoveryFindsDevicesThroughTheAdapterAndGivesTheirUrls();
    }

    /**
     * The tests' bodies. JUnit also loads the test class outside Robolectric's sandbox, where the
     * MIDlet stand-in (javax.*, never loaded by the sandbox) lives: Android classes loaded there
     * would clash with the sandbox's in the MIDlet's members, so only this class uses them.
     */
    static class OnAndroid {

        static void bridge() throws Exception {
            BLk.IsAndroid = true;
            BLk midlet = new BLk();
            midlet.attach(Robolectric.buildActivity(Activity.class).setup().get());
            midlet.mbtadaptor = BluetoothAdapter.getDefaultAdapter();
            shadowOf(midlet.mbtadaptor).setEnabled(true);
            MainCanvas.BlueLinkMidlet = midlet;
            MainCanvas.screanSpec = new ScreanSpec(240, 320, 0, 0, 240, 320);
            InputStream addr = AndroidTest.class.getResourceAsStream("/AddrA.b");
            byte[] head = new byte[6];
            addr.read(head);
            MenuItmManager.AddressArray = new byte[15 * ((head[4] & 0xFF) | (head[5] & 0xFF) << 8)];
            new DataInputStream(addr).readFully(MenuItmManager.AddressArray);
            MenuItmManager.DataArray = new byte[(head[0] & 0xFF) << 16 | (head[1] & 0xFF) << 8 | head[2] & 0xFF];
            new DataInputStream(AndroidTest.class.getResourceAsStream("/DataA.b")).readFully(MenuItmManager.DataArray);
            MenuItmManager.TotalMenus = MenuItmManager.TotalMenusLenght();
            MainCanvas.Fnt = new FontsN((byte) 0);
            MainCanvas.mstring = new MString(0, MenuItmManager.DataArray.length - 1, MenuItmManager.DataArray);
            MainCanvas.filetable = new FileTable();
        }

        static MenuFrame frame() {
            return new MenuFrame(0, 0, 240, 320, null);
        }

        static void wifiMenuAddsEnablesAndSavesTheNetworkFromTheScan() throws Exception {
            Activity activity = MainCanvas.BlueLinkMidlet.getActivity();
            WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(false);
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("mssd", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412)));
            shadowOf(wifi).setConnectionInfo(supplicant(SupplicantState.ASSOCIATING));
            new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                shadowOf(wifi).setConnectionInfo(supplicant(SupplicantState.COMPLETED));
            }).start();

            WifiMenu menu = new WifiMenu(App.itemOfType(34), frame());
            menu.run(); // its scan's results broadcast is delivered on the main looper
            shadowOf(Looper.getMainLooper()).idle();

            int id = shadowOf(wifi).getLastEnabledNetwork().first;
            WifiConfiguration added = shadowOf(wifi).getWifiConfiguration(id);
            assertEquals("\"mssd\"", added.SSID);
            assertTrue(shadowOf(wifi).isNetworkEnabled(id));
            assertTrue(shadowOf(wifi).wasConfigurationSaved());
            assertTrue(wifi.isWifiEnabled());
            String log = new String(menu.statusLog, "ISO-8859-1"); // newest line first
            String[] lines = {"### Change happen\n", "COMPLETED", "ASSOCIATING", "### 2 ### add Network returned " + id,
                    "seqmodePSK\n", "\u0641\u0639\u0627\u0644 \u06a9\u0631\u062f\u0646 \u0648\u0627\u06cc\u0641\u0627\u06cc"};
            int at = 0;
            for (String line : lines) {
                at = log.indexOf(new String(MainCanvas.binStrhandeler.StringToBinNw1(line), "ISO-8859-1"), at);
                assertTrue(line, at >= 0);
            }
            activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); // a later scan
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, wifi.getConfiguredNetworks().size());
        }

        static void wifiMenuAddsAnOpenNetworkWithoutAKey() throws Exception {
            WifiManager wifi = (WifiManager) MainCanvas.BlueLinkMidlet.getActivity().getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("mssd", "00:11:22:33:44:55", "[ESS]", -50, 2412)));
            shadowOf(wifi).setConnectionInfo(supplicant(SupplicantState.COMPLETED));
            new WifiMenu(App.itemOfType(34), frame()).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, wifi.getConfiguredNetworks().size());
            WifiConfiguration added = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
            assertEquals("{" + WifiConfiguration.KeyMgmt.NONE + "}", added.allowedKeyManagement.toString());
        }

        static WifiInfo supplicant(SupplicantState state) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSupplicantState(state);
            return info;
        }

        static void smsGoesOutThroughSmsManagerToThePlainNumber() throws Exception {
            short register = App.itemOfType(21, 2); // the Register item: SMS type 2
            MainCanvas.readWriteRMS = new ReadWriteRMS();
            MainCanvas.registryMangment = new RegistryMangment(MenuItmManager.getTextPart(App.itemOfType(20)));
            assertArrayEquals(new byte[]{2, 1}, new SmsMenu(register).SendDataIfNotTextBox());
            assertTrue(MainCanvas.registryMangment.Registerd);
            assertEquals("09001234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
            assertEquals("2;" + MainCanvas.MachinCode + ";" + MainCanvas.DepId + "*-t1-t2-t3",
                    shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        }

        static void bluetoothMenuWritesTheRequestToTheRfcommSocket() throws Exception {
            MainCanvas.filetable.fileitems[0].IsSelected = true;
            MainCanvas.filetable.fileitems[2].IsSelected = true;
            BluetoothMenu menu = new BluetoothMenu(App.itemOfType(6), frame());
            new Thread(menu).start();
            BluetoothSocket socket = null;
            for (int i = 0; i < 100 && socket == null; i++) {
                Thread.sleep(50);
                if (menu.con != null) {
                    Field f = menu.con.getClass().getDeclaredField("socket");
                    f.setAccessible(true);
                    socket = (BluetoothSocket) f.get(menu.con);
                }
            }
            InputStream sent = shadowOf(socket).getOutputStreamSink();
            byte[] header = new byte[25];
            new DataInputStream(sent).readFully(header);
            assertArrayEquals(new byte[]{2, 0, 25, 1, 0, 7, 'r', 'e', 'q', 'f', 'i', 'l', 'e', (byte) 0xC0, 0, 0, 0, 0, 19,
                    (byte) 0xC7, 0, 0, 0, 0, 0}, java.util.Arrays.copyOf(header, 25));
            shadowOf(socket).getInputStreamFeeder().write(new byte[]{(byte) 0x90, 0, 0});
            byte[] body = new byte[22];
            new DataInputStream(sent).readFully(body);
            assertEquals("\u0082\u0000\u0016guide.pdf\nsong.mp3\n", new String(body, "ISO-8859-1"));
        }

        static void aFailedConnectReachesTheCallerAsAnExceptionWithAMessage() throws Exception {
            BluetoothAdapter adapter = MainCanvas.BlueLinkMidlet.mbtadaptor;
            shadowOf(adapter).setEnabled(false);
            try {
                MyConnector.open(MainCanvas.BlueLinkMidlet, "btspp://000B0E000001:14;master=false", Connector.READ_WRITE, true);
                fail("connected with Bluetooth off");
            } catch (IOException e) {
                assertTrue(e.getMessage().trim().length() > 0);
            }
        }

        static void aSingleDigitChannelIsConnected() throws Exception {
            MyConnector.open(MainCanvas.BlueLinkMidlet, "btspp://000B0E000001:5;master=false", Connector.READ_WRITE, true).close();
        }

        static void discoveryFindsDevicesThroughTheAdapterAndGivesTheirUrls() throws Exception {
            Activity activity = MainCanvas.BlueLinkMidlet.getActivity();
            BluetoothAdapter adapter = MainCanvas.BlueLinkMidlet.mbtadaptor;
            BluetoothMenu menu = new BluetoothMenu(App.itemOfType(6), frame());
            menu.startScanBluetoothDevices();
            assertTrue(adapter.isDiscovering());
            BluetoothDevice device = adapter.getRemoteDevice("00:0B:0E:00:00:01");
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, menu.remote_device.size());
            assertTrue(menu.DevicesearchDone);
            menu.srchforservices();
            assertTrue(((String) menu.Urls.elementAt(0)).startsWith("btspp://000B0E000001:14;"));
        }
    }
}
