// Stand-in for AndroidX's AppCompatDelegate: only the members this app calls.
package androidx.appcompat.app;

public class AppCompatDelegate {

    private static boolean vectorsFromResources = false;

    /** Turns the use of vector drawables from resources on or off. */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        vectorsFromResources = enabled;
    }
}
