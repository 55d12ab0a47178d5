// Stand-in for AndroidX's ActivityCompat: only the members this app calls.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    /** Asks for the permissions; the answer arrives in onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
