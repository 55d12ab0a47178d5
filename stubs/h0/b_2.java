// Stand-in for AndroidX's ActivityCompat: only the members this app calls.
package h0;

import android.app.Activity;

public class b_2 {

    /** Asks for the permissions; the answer arrives in onRequestPermissionsResult. */
    public static void o(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
