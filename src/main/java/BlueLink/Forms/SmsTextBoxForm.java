/*
 * Lets the user type a text message and sends it by SMS to a fixed number, then returns to the
 * screen the form was opened from. The TextBox's Send and Exit commands arrive at commandAction.
 * That method calls promptAndSend for the first Send only and stores the result in IsSuccessed for
 * the caller to read.
 */
package BlueLink.Forms;

import InterfaceClasses.MyConnector;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsTextBoxForm implements CommandListener
{
    MessageConnection conn;
    public TextBox textBox;
    Command exitCommand = new Command("Exit", Command.EXIT, 2);
    Command okCommand = new Command("Send", Command.OK, 1);
    private Displayable rtnScreen=null;
    String pno="";
    public boolean IsSuccessed=false;
    public boolean inited=false;
    public short MenuId;
    String Headerstring="";
    /**
     * Counts the sends started. Once it is above 0, further Send presses do nothing.
     */
    int sndbusy = 0;
    public SmsTextBoxForm(short menuId,Displayable retscreen,String PNo,String Headerstring)
    {

        MenuId=menuId;
        rtnScreen=retscreen;
        sndbusy = 0;
        this.Headerstring=Headerstring;
        pno=PNo;
        // 65535 is the requested maximum length; the device may grant a smaller one.
        textBox = new TextBox(null, null, 65535, TextField.ANY);
        textBox.addCommand(okCommand);
        textBox.addCommand(exitCommand);

        textBox.setCommandListener(this);
    }
    public void commandAction(Command command, Displayable dis)
    {
        // Set on any command, so a caller can tell the user has acted on the form.
        inited=true;
        try
        {
            if
                (command == exitCommand)
            {
                MainCanvas.display.setCurrent(rtnScreen);
            }
            else if
                (command == okCommand&&sndbusy==0)
            {
                // sndbusy is raised after the attempt whether it succeeded or not, so a second
                // Send never resends.
                IsSuccessed = promptAndSend();
                sndbusy=sndbusy+1;
                MainCanvas.display.setCurrent(rtnScreen);
            }

        }
        catch
            (Exception ex)
        {
             IsSuccessed = false;
            MainCanvas.display.setCurrent(rtnScreen);
        }
    }

    /**
     * The address targets port 50000 on the number pno, and Headerstring is prefixed to the typed
     * text. Returns true only if the send and the close both complete without an exception.
     */
    private boolean promptAndSend()
    {
        boolean sent;
        String address = null;
        try
        {
            address = "sms://" + pno + ":50000";
            conn = (MessageConnection) MyConnector.open(address, Connector.READ_WRITE);
            TextMessage message = (TextMessage) conn.newMessage
                (MessageConnection.TEXT_MESSAGE);
            message.setAddress(address);
            message.setPayloadText(Headerstring+textBox.getString());
            conn.send(message);
            conn.close();
            conn = null;
            sent = true;
        }

        catch (Exception e)
        {
            sent = false;
             // On failure the display switches back here first; commandAction then switches to the
             // same screen again.
             MainCanvas.display.setCurrent(rtnScreen);
            try {
              if (conn != null) conn.close();
            } catch (IOException ex1) {
            }
        }

        return sent;
    }
}
