package state;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app holds in memory while it runs.
 */
public class AppState {
    // The notices of the latest login or notifications reply
    public static List notices = new ArrayList();
}
