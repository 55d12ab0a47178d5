// Stand-in for the app's alert dialog library (SweetAlertDialog style): only the members this app calls.
package ch;

import android.app.AlertDialog;
import android.content.Context;

public class c_2 {

    private final Context context;
    private String title;
    private String message;

    /** The type picks the alert's style; this stand-in shows every type alike. */
    public c_2(Context context, int type) {
        this.context = context;
    }

    /** Sets the title. */
    public c_2 p(String title) {
        this.title = title;
        return this;
    }

    /** Sets the message. */
    public c_2 n(String message) {
        this.message = message;
        return this;
    }

    /** Shows an alert with the title, the message and an OK button. */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
