// Stand-in for the crash reporter (Firebase Crashlytics style): only the members this app calls.
package v7;

import android.util.Log;

public class h_2 {

    private static final String TAG = "CrashReporter";
    private static final h_2 INSTANCE = new h_2();

    private h_2() {
    }

    /** The one instance. */
    public static h_2 b() {
        return INSTANCE;
    }

    /** Notes a breadcrumb. */
    public void d(String message) {
        Log.i(TAG, message);
    }

    /** Records an exception. */
    public void e(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }
}
