// Stand-in for AndroidX's FragmentManager: only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    final Activity activity;
    /** The fragment shown in each container id. */
    final Map<Integer, Fragment> shown = new HashMap<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Calls onDestroyView on the fragments shown, when their activity goes. */
    public void destroyViews() {
        for (Fragment fragment : shown.values()) {
            fragment.onDestroyView();
        }
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
