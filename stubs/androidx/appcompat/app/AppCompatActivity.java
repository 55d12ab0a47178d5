// Stand-in for AndroidX's AppCompatActivity / FragmentActivity: only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    private FragmentManager fragmentManager;

    /** This activity's fragment manager, made on first use. */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    /** As in AndroidX, the fragments shown lose their views with the activity. */
    @Override
    protected void onDestroy() {
        if (fragmentManager != null) {
            fragmentManager.destroyViews();
        }
        super.onDestroy();
    }
}
