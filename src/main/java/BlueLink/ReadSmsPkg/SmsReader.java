/*
 * Opens a read-only SMS connection on port 50000 and registers the main canvas as its message
 * listener. Each run blocks for a single message, formats a binary payload as hex text and then
 * repaints the canvas.
 */
package BlueLink.ReadSmsPkg;

import BlueLink.Forms.MainCanvas;

import InterfaceClasses.MyConnector;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsReader implements Runnable{

	public boolean done;
	Message msg;
	MessageConnection smsconn=null;
	String smsPort = "50000";

	MainCanvas mainCanvas;
	public SmsReader(MainCanvas mainCanvas) {
		smsPort = "50000";
		this.mainCanvas = mainCanvas;
		try {
			smsconn = (MessageConnection)MyConnector.open("sms://:"+smsPort,Connector.READ);
			smsconn.setMessageListener(mainCanvas);
		} catch (Throwable e) {

		}
	}

	public void run() {
		try {

			// Blocks until a message arrives on the connection, so this must run on its own
			// thread.
			msg = smsconn.receive();
			if (msg != null && !(msg instanceof TextMessage)) {
				StringBuffer buf = new StringBuffer();
				byte[] data = ((BinaryMessage) msg).getPayloadData();

				for (int i = 0; i < data.length; i++) {
					// Masking gives a value from 0 to 255. Values below 0x10 get a leading zero,
					// so every byte becomes two hex digits and a space; for example, 0x0A becomes
					// "0a ".
					int intData = data[i] & 0xFF;
					if (intData < 0x10) {
						buf.append("0");
					}
					buf.append(Integer.toHexString(intData));
					buf.append(' ');
				}

			}
			
		} catch (IOException e) {
			
		}
		
		// Runs whether or not receiving threw an IOException.
		mainCanvas.repaint();

	}
}
