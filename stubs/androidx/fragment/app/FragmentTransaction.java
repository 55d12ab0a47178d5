// Stand-in for AndroidX's FragmentTransaction: only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Integer> containerIds = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Replaces the fragment shown in the container. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        containerIds.add(containerId);
        fragments.add(fragment);
        return this;
    }

    /** Commits at once. */
    public void commit() {
        Activity activity = manager.activity;
        for (int i = 0; i < containerIds.size(); i++) {
            int containerId = containerIds.get(i);
            Fragment fragment = fragments.get(i);
            ViewGroup container = activity.findViewById(containerId);

            Fragment old = manager.shown.remove(containerId);
            if (old != null) {
                old.onDestroyView();
                old.setHost(null);
            }
            container.removeAllViews();

            fragment.setHost(activity);
            fragment.onAttach(activity);
            fragment.onCreate(null);
            View view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
            if (view != null) {
                container.addView(view);
            }
            manager.shown.put(containerId, fragment);
            fragment.onResume();
        }
    }
}
