/*
 * Base message holding a type and destination address in public fields that subclasses and the
 * connection read directly; only the address accessors work, while close and getTimestamp throw.
 */
package dradero.android.Sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;

public class androidMessage implements Message {

    public String messtype;
    public String messaddr;

    public androidMessage(String messtype, String messaddr) {
        this.messtype = messtype;
        this.messaddr = messaddr;
    }

    /**
     * Leaves both fields null until set.
     */
    public androidMessage() {
    }

    public void close() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getAddress() {
        return messaddr;
    }

    public void setAddress(String address) {
        messaddr = address;
    }

    public Date getTimestamp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
