package listener;

/**
 * Receives the result of a server request: its type (the reply's statuscode, or ERROR, ELSE,
 * LOGOUT, REQ) and the message that came with it.
 */
public interface RequestCallback {
    void onResult(String type, String message);
}
