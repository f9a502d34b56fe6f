/*
 * Stand-in for the BlueLink device that the app's Bluetooth item (BluetoothMenu) asks for files.
 * It runs on BlueCove's emulated radio (-Dbluecove.stack=emulator) with the address in /ma.b and
 * offers the RFCOMM service CSP_Blk_Service on channel 14, the first the app tries: the emulator
 * hands out channels from 1 up, so it keeps 1..13 taken. It reads each packet (opcode, 16-bit
 * length, body), answers 0x90 to the header and 0x91 to the final packet (0x82) and prints the
 * requested file names.
 */
package device;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.MicroeditionConnector;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class BlueLinkDevice {

    /** The file names of every request received, in order. */
    public static final Vector received = new Vector();

    public static volatile boolean ready;

    public static void main(String[] args) throws Exception {
        InputStream ma = BlueLinkDevice.class.getResourceAsStream("/ma.b");
        byte[] addr = new byte[12];
        new DataInputStream(ma).readFully(addr);
        BlueCoveImpl.setConfigProperty("bluecove.deviceAddress", new String(addr));
        String uuid = "fd2a8f3a46284c91887d772396327144";
        for (int ch = 1; ch < 14; ch++) {
            MicroeditionConnector.open("btspp://localhost:" + uuid + ";name=Channel" + ch);
        }
        StreamConnectionNotifier service = (StreamConnectionNotifier) MicroeditionConnector.open(
                "btspp://localhost:" + uuid + ";name=CSP_Blk_Service;authenticate=false;encrypt=false");
        System.out.println("BlueLink device " + new String(addr) + ": CSP_Blk_Service on channel 14");
        ready = true;
        while (true) {
            StreamConnection conn = service.acceptAndOpen();
            DataInputStream in = conn.openDataInputStream();
            OutputStream out = conn.openOutputStream();
            try {
                while (true) {
                    int op = in.readUnsignedByte();
                    byte[] body = new byte[in.readUnsignedShort() - 3];
                    in.readFully(body);
                    if (op == 0x02) {
                        System.out.println("request " + new String(body, 3, body[2]));
                    } else {
                        String names = new String(body);
                        System.out.print("files:\n" + names);
                        received.addElement(names);
                    }
                    out.write(new byte[]{(byte) (op == 0x82 ? 0x91 : 0x90), 0, 3});
                    out.flush();
                }
            } catch (Exception e) {
                conn.close();
            }
        }
    }
}
