/*
 * Text message keeping its payload in a public buffer field, which the SMS connection reads when
 * sending.
 */
package dradero.android.Sms;

import javax.wireless.messaging.TextMessage;

/**
 * پیاده سازی کلاس پیام متنی
 */
public class androidTextMessage extends androidMessage implements TextMessage {

    
    public String buffer;

    public String getPayloadText() {
        return buffer;
    }

    public void setPayloadText(String text) {
        buffer = text;
    }

    
}
