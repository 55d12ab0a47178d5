// Stand-in for AndroidX's Fragment: only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Activity host;

    void setHost(Activity activity) {
        host = activity;
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) {
            host = (Activity) context;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Called once the view is in its container. */
    public void onResume() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The host activity, or null when detached. */
    public Activity getActivity() {
        return host;
    }

    public Activity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public Resources getResources() {
        return requireActivity().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }
}
