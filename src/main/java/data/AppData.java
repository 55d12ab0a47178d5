package data;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists loaded from the server and shared by the screens.
 */
public class AppData {
    // The user's payment requests, replaced by each reply of the list request
    public static List paymentRequestList = new ArrayList();
}
