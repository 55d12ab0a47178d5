package listener;

/**
 * Told when a request shown in a list has changed, so the list can be reloaded.
 */
public interface StateListener {
    void onRequestUpdate(String requestType, String response, String message);
}
