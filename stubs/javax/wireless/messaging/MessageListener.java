/* Stand-in for the WMA (JSR-120) API, which no registry serves: only the members this app calls or implements. */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection conn);
}
