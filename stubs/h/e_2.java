// Stand-in for AndroidX's AppCompatDelegate: only the members this app calls.
package h;

public class e_2 {

    private static boolean vectorsFromResources = false;

    /** Turns the use of vector drawables from resources on or off. */
    public static void G(boolean enabled) {
        vectorsFromResources = enabled;
    }
}
