package j2ab.android.Sms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import javax.microedition.io.StreamConnection;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;

/**
 * Bluetooth StreamConnection backed by an RFCOMM socket. If connecting fails, socket is null and
 * every stream call will then throw.
 */
public class AndroidBlueToothConnection implements StreamConnection {

    
    BluetoothSocket socket = null;
    MIDlet mid = null;
    public AndroidBlueToothConnection(MIDlet mid,String url) {
        
        try{
        // the url carries a 12 digit hex address followed by the channel and any parameters
        String Mac = url.substring(8, 20);
        // Worked example: from index 8, characters 8-19 are the twelve hex digits, index 20 is
        // skipped as a separator, and from 21 up to the first ';' is parsed as the decimal channel.
        int Channel = Integer.parseInt(url.substring(21).split(";")[0]);
        
        String Mac2 = null;
        // Rebuilds the address as six colon separated pairs, e.g. "001122AABBCC" becomes
        // "00:11:22:AA:BB:CC", the form getRemoteDevice accepts.
        Mac2 = ""+Mac.substring(0,2);
        Mac2+=":";
        
        Mac2+=(Mac.substring(2, 4));
        Mac2+=":";
        Mac2+=(Mac.substring(4, 6));
        Mac2+=":";
        Mac2+=(Mac.substring(6, 8));
        Mac2+=":";
        Mac2+=(Mac.substring(8, 10));
        Mac2+=":";
        Mac2+=(Mac.substring(10, 12));

        mid.mbtadaptor.getRemoteDevice(Mac2);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Mac2);
        // createRfcommSocket is looked up by reflection so a fixed channel can be used instead of
        // a service lookup.
        Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
        socket = (BluetoothSocket) m.invoke(device, Channel);           
            
        
            // Blocks until connected. Any exception from parsing, reflection or connecting is
            // swallowed, so the object is still created, without a socket.
            socket.connect();
            
        }catch(Exception ex){
            socket = null;
        }
    }
    
    
    @Override
    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public DataInputStream openDataInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DataOutputStream openDataOutputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    public void send(Message msg) throws IOException, InterruptedIOException {
        
    }

    public int numberOfSegments(Message msg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Message receive() throws IOException, InterruptedIOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Message newMessage(String type, String address) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
}
