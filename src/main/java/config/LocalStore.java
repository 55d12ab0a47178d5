package config;

import android.content.Context;

/**
 * The app's local store. The screens of this build only open it.
 */
public class LocalStore {
    public LocalStore(Context context) {
    }
}
