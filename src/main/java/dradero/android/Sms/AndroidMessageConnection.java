/*
 * Sends SMS text through Android's SmsManager behind the MessageConnection interface, acting as
 * its own message: newMessage stores the address and returns this, the caller sets payload text on
 * it, and send transmits that shared buffer to the stored address, ignoring its argument.
 * newMessage must be called before send.
 */
package dradero.android.Sms;

import android.telephony.SmsManager;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class AndroidMessageConnection extends androidTextMessage implements MessageConnection {

    public AndroidMessageConnection(){
        
    }
    @Override
    public void close() throws IOException {
       
    }

    @Override
    public Message newMessage(String type) {
        // The argument is kept as the destination address.
        messaddr= type;
        messtype = "text";
        return this;
    }

    @Override
    public void send(Message msg) throws IOException, InterruptedIOException {
         // A null or empty payload is replaced by a fixed placeholder text.
         if(buffer == null || buffer.equals("")){buffer="پیام بدون متن";}
         SmsManager.getDefault().sendTextMessage(messaddr.replace("sms://", "").replace(":50000", ""), null, buffer, null, null);         
    }

    @Override
    public int numberOfSegments(Message msg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Message receive() throws IOException, InterruptedIOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setMessageListener(MessageListener l) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Message newMessage(String type, String dest) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
