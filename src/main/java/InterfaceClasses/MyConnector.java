/*
 * Chooses how to open a connection for a URL. On Android, SMS and Bluetooth go through the Android
 * wrapper classes; elsewhere both calls hand the URL to Connector.open.
 */
package InterfaceClasses;

import BlueLink.BLk;

import dradero.android.Sms.AndroidMessageConnection;

import j2ab.android.Sms.AndroidBlueToothConnection;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;

/**
 * Opens connections through the Generic Connection Framework, or through the Android classes
 * when the app runs on Android.
 */
public class MyConnector {

    public static Connection open(String url, int mode) throws IOException {
        // On Android the url and mode are not used: each call gets a new message connection.
        if (BLk.IsAndroid) {
            return new AndroidMessageConnection();
        }
        return Connector.open(url, mode);
    }

    public static Connection open(MIDlet midlet, String url, int mode, boolean timeouts) throws IOException {
        if (BLk.IsAndroid) {
            AndroidBlueToothConnection conn = new AndroidBlueToothConnection(midlet, url);
            // Opening the input stream here makes a failed Bluetooth connect show up now, as an
            // IOException carrying the url, rather than at the first read.
            try {
                conn.openInputStream();
            } catch (Exception e) {
                throw new IOException("connect failed: " + url);
            }
            return conn;
        }
        return Connector.open(url, mode, timeouts);
    }
}
