// Stand-in for the image loader's configuration (ImageLoaderConfiguration): only the members this app calls.
package fb;

import android.content.Context;

public class e_2 {

    final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    /** The default configuration; it holds the application context. */
    public static e_2 a(Context context) {
        Context app = context.getApplicationContext();
        return new e_2(app != null ? app : context);
    }
}
