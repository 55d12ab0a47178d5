// Stand-in for the crash reporter, Firebase Crashlytics: only the members this app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "CrashReporter";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /** The one instance. */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Notes a breadcrumb. */
    public void log(String message) {
        Log.i(TAG, message);
    }

    /** Records an exception. */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }
}
