/*
 * Fetches the dashboard through BaseApi. On SUCCESS it stores the reply's five fields in
 * UserSession, then passes statuscode and status on unchanged.
 */
package app.auth;

import android.content.Context;

import org.json.JSONObject;

import listener.RequestCallback;
import session.UserSession;

/**
 * Asks for the dashboard: its news, marquee and offer are saved.
 */
public class ApiClient extends BaseApi {
    public static ApiClient instance;

    private ApiClient(Context context) {
        super(context);
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    @Override
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        if (statuscode.equals("SUCCESS")) {
            // All five getString calls run before saveDashboard, so one missing key throws,
            // nothing is saved, and BaseApi turns the exception into ERROR for the listener.
            new UserSession(context).saveDashboard(reply.getString("news"), reply.getString("marquee"),
                    reply.getString("offertitle"), reply.getString("offercontent"), reply.getString("showoffer"));
        }
        result(listener, statuscode, status);
    }
}
