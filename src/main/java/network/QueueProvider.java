/*
 * Builds one Volley request queue on the first call to from and hands that same queue to every
 * later caller, whatever context they pass.
 */
package network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, started on first use.
 */
public class QueueProvider {
    public static QueueProvider instance;
    private final RequestQueue requestQueue;

    private QueueProvider(Context context) {
        // The application context keeps the queue from holding on to whichever activity asked for
        // it first.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static QueueProvider from(Context context) {
        if (instance == null) {
            instance = new QueueProvider(context);
        }
        return instance;
    }

    public RequestQueue queue() {
        return requestQueue;
    }
}
