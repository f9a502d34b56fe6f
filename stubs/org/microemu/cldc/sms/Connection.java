/*
 * Stand-in for the phone network behind the WMA API: MicroEmulator opens "sms://" URLs through
 * this class. A client connection (sms://<phone>:<port>) appends each sent message, with its
 * address, to the file "outbox"; a server connection (sms://:<port>) receives, oldest first, the
 * files dropped into the folder "inbox" (each file one text message, deleted once read) and tells
 * its listener of each one that arrives. Both lie in the folder named by the system property
 * bluelink.sms, by default target/sms.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private String url;
    private boolean closed;

    static File folder() {
        return new File(System.getProperty("bluelink.sms", "target/sms"));
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection conn = new Connection();
        conn.url = name;
        return conn;
    }

    /**
     * The type is ignored and a text message always comes back. WMA also makes binary and
     * multipart messages and throws IllegalArgumentException for an unknown type.
     */
    public Message newMessage(String type) {
        return newMessage(type, url.startsWith("sms://:") ? null : url);
    }

    public Message newMessage(String type, String address) {
        Text msg = new Text();
        msg.address = address;
        return msg;
    }

    /** Appends "To: <address>", the text, and a line "--" to the outbox. */
    public void send(Message msg) throws IOException {
        folder().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder(), "outbox"), true), "UTF-8");
        out.write("To: " + msg.getAddress() + "\n" + ((TextMessage) msg).getPayloadText() + "\n--\n");
        out.close();
    }

    /** Waits for a file in the inbox and returns its text (UTF-8), from "sms://<file name>". */
    public Message receive() throws IOException {
        File inbox = new File(folder(), "inbox");
        while (!closed) {
            File[] files = inbox.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files);
                RandomAccessFile in = new RandomAccessFile(files[0], "r");
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                in.close();
                files[0].delete();
                Text msg = new Text();
                msg.address = "sms://" + files[0].getName();
                msg.text = new String(data, "UTF-8");
                return msg;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        throw new InterruptedIOException("closed");
    }

    /** From a daemon thread, until close(), calls the listener once for each new file in the inbox. */
    public void setMessageListener(final MessageListener listener) {
        Thread watcher = new Thread() {
            public void run() {
                Set<String> before = new HashSet<String>();
                while (!closed) {
                    Set<String> now = new HashSet<String>();
                    String[] names = new File(folder(), "inbox").list();
                    for (int i = 0; names != null && i < names.length; i++) {
                        now.add(names[i]);
                        if (!before.contains(names[i])) {
                            listener.notifyIncomingMessage(Connection.this);
                        }
                    }
                    before = now;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * This always gives 1, where WMA returns the number of segments the message needs, or 0 if it
     * cannot be sent.
     */
    public int numberOfSegments(Message msg) {
        return 1;
    }

    public void close() {
        closed = true;
    }

    static class Text implements TextMessage {
        String address;
        String text;
        final Date time = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return time;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
