// Stand-in for AndroidX's ContextCompat: only the members this app calls.
package i0;

import android.content.Context;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this context. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
