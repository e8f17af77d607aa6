package unnamed;

/**
 * Posted on the EventBus when statuses were saved or deleted, so every list reloads.
 */
public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
