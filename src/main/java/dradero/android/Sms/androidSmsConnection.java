/*
 * Connection whose close does nothing; it holds no state or resources.
 */
package dradero.android.Sms;

import java.io.IOException;

import javax.microedition.io.Connection;

public class androidSmsConnection implements Connection {

    

    public void close() throws IOException {
    }
    
    
}
