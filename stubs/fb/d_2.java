// Stand-in for the image loader (Universal Image Loader's ImageLoader): only the members this app calls.
package fb;

public class d_2 {

    private static d_2 instance;
    private e_2 configuration;

    private d_2() {
    }

    /** The one instance. */
    public static synchronized d_2 i() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** Is it set up. */
    public synchronized boolean k() {
        return configuration != null;
    }

    /** Sets it up with this configuration, once. */
    public synchronized void j(e_2 configuration) {
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }
}
