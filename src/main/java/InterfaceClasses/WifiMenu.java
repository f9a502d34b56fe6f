/*
 * A menu screen that turns on Wi-Fi, scans, and tries to join one network, showing each step as
 * status text. When the menu is painted, start launches run on a thread, which enables Wi-Fi if
 * needed, registers WifiReceiver for scan results and starts a scan. The receiver's first
 * broadcast stores the scan list and calls connectToAP, which picks settings with
 * getScanResultSecurity, adds and enables the network, and polls the supplicant state until it
 * reaches COMPLETED. Every step goes through Repstate into the shared statusLog bytes, which
 * paintXml draws.
 */
package InterfaceClasses;

import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.ShortTextMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiMenu extends ShortTextMenu implements Runnable {

    /**
     * Set on the first start call so later paints never launch a second thread; it is set even
     * when Bluetooth is busy, so in that case no thread is started by later calls either.
     */
    private boolean mnustarted = false;
    public boolean canceled = false;
    StringBuilder sb = new StringBuilder();
    short SuccessMenuID;
    short FailedMenuId;
    Thread thread;
    /**
     * Encoded status text with the newest message first; read by paintXml and grown by Repstate.
     */
    byte[] statusLog;

    WifiManager mainWifi;
    WifiReceiver receiverWifi;
    /**
     * Filled by WifiReceiver before connectToAP walks it, so connectToAP relies on a scan having
     * finished first.
     */
    List<ScanResult> wifiList;

    public WifiMenu(short tId, MenuFrame tframe) {
        super(tId, tframe);
        // The constructor seeds statusLog with a status string so paintXml has text to measure on
        // the first paint.
        Repstate(".");
    }

    private synchronized void Repstate(String statstr) {
        // Each status string is prepended, so the newest text comes first: after "." then "a",
        // statusLog holds "a.".
        statusLog = concat(MainCanvas.binStrhandeler.StringToBinNw1(statstr), statusLog);
        // Asks for a repaint so the new status is drawn.
        MainCanvas.RunNeedPaint = true;
    }

    String TAG = "sdfsd";

    // Returns first followed by second; a null first leaves second unchanged.
    private byte[] concat(byte[] first , byte[] second) {
        // Without braces this if governs the whole if/else below, so a null first skips straight
        // to returning second.
        if (first != null)
        if (second == null ){
            second =  first;
        }else{
            byte[] combined = new byte[first.length + second.length];
            System.arraycopy(first,0,combined,0         ,first.length);
            System.arraycopy(second,0,combined,first.length,second.length);
            second =  combined;
        }
        return second;
    }

    private void initNextMenus() {
        byte[] ttxtprt;

        // The text part must hold at least four bytes for the reads below.
        ttxtprt = MenuItmManager.getTextPart(menuitm);
        // The first two bytes of the text part give SuccessMenuID and the next two give
        // FailedMenuId. In each pair the higher-index byte is passed first.
        SuccessMenuID = Tools.Dbytes2int(ttxtprt[1], ttxtprt[0]);
        FailedMenuId = Tools.Dbytes2int(ttxtprt[3], ttxtprt[2]);
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The first scan-results broadcast unregisters the receiver and starts the one
            // connectToAP pass over the fresh list.
            c.unregisterReceiver(this);
            sb = new StringBuilder();
            wifiList = mainWifi.getScanResults();
            connectToAP("mssd", "PASSWORD_PLACEHOLDER");
        }
    }

    @Override
    public void run() {
        // The service comes from the activity held by MainCanvas, so run needs that activity to
        // exist.
        mainWifi = (WifiManager) MainCanvas.BlueLinkMidlet.getActivity().getSystemService(Context.WIFI_SERVICE);
        try {
            Repstate("sfsfd کردن وایفای");
            if(mainWifi.isWifiEnabled()==false)
            {
                Repstate("فعال کردن وایفای");
                mainWifi.setWifiEnabled(true);
            }
            receiverWifi = new WifiReceiver();
            // Registered without a Handler, onReceive is delivered on the app's main thread, so
            // connectToAP and its polling loop run there rather than on this thread.
            MainCanvas.BlueLinkMidlet.getActivity().registerReceiver(receiverWifi, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mainWifi.startScan();
        } catch (Exception ex){
                // String.valueOf turns a null message into the text "null" instead of failing.
                Repstate(String.valueOf(ex.getMessage()));
        }
    }

    public void start() {
        if (!mnustarted) {
            mnustarted = true;
            if (!MainCanvas.BluetoothBusy) {
                thread = new Thread(this);
                thread.start();
            }

        }
    }

    @Override
    public void paintXml() {
        Rectangle rect;

        // The drawing area is shifted up by the scrolled item offset and down by DrownPos, inset 5
        // pixels on each side.
        rect = new Rectangle(frame.Left + 5, frame.Top - Ypos * ItmHeight + DrownPos, frame.Width - 10, frame.Height, MenuItmManager.getAlign(menuitm));
        // The shared string object is pointed at statusLog just for this draw and restored to
        // MenuItmManager.DataArray afterwards, so other menus keep reading their own data.
        MainCanvas.mstring.Contents = statusLog;
        MainCanvas.mstring.SetString(0, statusLog.length - 1, MenuItmManager.getFontByte(menuitm));
        DrownPos = DrawMultiLinString(0, 0, statusLog.length - 1, -1, MenuItmManager.getFontByte(menuitm), rect.x, rect.y, rect.w, rect.h, rect.Align);
        MainCanvas.mstring.Contents = MenuItmManager.DataArray;
        // The height returned by DrawMultiLinString is overwritten here, so DrownPos always ends
        // as Height plus the frame top.
        DrownPos = Height + frame.Top;
    }

    @Override
    public void paintBody() {
        MainCanvas.theme.paintBody();
        start();
        // Every paint prepends another dot, so the status grows while the menu stays visible.
        Repstate(".");
        paintXml();
    }

    public void connectToAP(String networkSSID,String networkPass)
    {

        // One configuration object is reused for every scan result that matches the SSID, so
        // fields set for one match carry over to the next.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        for(ScanResult scResult : wifiList){
            if(scResult.SSID.equals(networkSSID)){
              String securityMode =   getScanResultSecurity(scResult);
                Repstate("seqmode" + securityMode + "\n");
            int res = 0;
                // PSK and EAP both fall to the last branch and get WPA pre-shared-key settings.
                if(securityMode.equalsIgnoreCase("OPEN")){

                    // WifiConfiguration expects an ASCII SSID wrapped in double quotes.
                    wifiConfig.SSID = "\"" + networkSSID + "\"";
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    res = mainWifi.addNetwork(wifiConfig);
                    Repstate("# add Network returned " + res + "\n");

                    boolean b = mainWifi.enableNetwork(res, true);
                    Repstate("# enableNetwork returned " + String.valueOf(b) + "\n");

                    mainWifi.setWifiEnabled(true);

                }else if(securityMode.equalsIgnoreCase("WEP")) {

                    wifiConfig.SSID = "\"" + networkSSID + "\"";
                    wifiConfig.wepKeys[0] = "\"" + networkPass + "\"";
                    wifiConfig.wepTxKeyIndex = 0;
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    res = mainWifi.addNetwork(wifiConfig);
                    Repstate("### 1 ### add Network returned " + res + "\n");

                    boolean b = mainWifi.enableNetwork(res, true);
                    Repstate("# enableNetwork returned " + String.valueOf(b) + "\n");

                    mainWifi.setWifiEnabled(true);

                }else{
                // WPA/WPA2 settings, applied for the other security modes
                wifiConfig.SSID = "\"" + networkSSID + "\"";
                wifiConfig.preSharedKey = "\"" + networkPass + "\"";
                wifiConfig.hiddenSSID = true;
                wifiConfig.status = WifiConfiguration.Status.ENABLED;
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                res = mainWifi.addNetwork(wifiConfig);
                Repstate("### 2 ### add Network returned " + String.valueOf(res) + "... \n");
                }
                // For open and WEP networks this is a second enable of the same id; for the WPA
                // branch it is the only one.
                mainWifi.enableNetwork(res, true);
                WifiInfo info = mainWifi.getConnectionInfo();
                SupplicantState state = info.getSupplicantState();
                Repstate(state.name());
                // The loop only ends when the supplicant reports COMPLETED; it checks every 100 ms
                // and logs the state name and a dot each time, and exceptions inside it are
                // swallowed so polling simply continues.
                while(state != SupplicantState.COMPLETED){
                    try {
                        Thread.sleep(100);
                        info = mainWifi.getConnectionInfo();
                        state = info.getSupplicantState();
                        Repstate(state.name());
                        Repstate(".");
                    }catch (Exception ex){}
                }
                Repstate(info.getSSID() + "\n");
                boolean changeHappen = mainWifi.saveConfiguration();
                // addNetwork returns -1 when it fails, so success is reported only when the
                // network was added and saveConfiguration returned true.
                if(res != -1 && changeHappen) {Repstate("### Change happen\n");}
                else Repstate("*** Change NOT happen");
                mainWifi.setWifiEnabled(true);
            }
        }
    }

    public String getScanResultSecurity(ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        final String[] securityModes = { "WEP", "PSK", "EAP" };
        // Modes are checked from last to first, so EAP wins over PSK and PSK over WEP;
        // capabilities "[WPA2-PSK-CCMP][ESS]" give "PSK", and a string holding none of the three
        // gives "OPEN".
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";
    }
}
