/*
 * Sends the logout request and, on SUCCESS, overwrites the stored login details with the logout
 * flag and default values.
 */
package app.auth;

import android.content.Context;

import org.json.JSONObject;

import config.AppConstants;
import listener.RequestCallback;
import session.UserSession;

/**
 * Ends the session on the server: on success the stored login is reset and the listener gets
 * LOGOUT.
 */
public class LogoutApi extends BaseApi {
    public static LogoutApi instance;

    private LogoutApi(Context context) {
        super(context);
    }

    public static LogoutApi getInstance(Context context) {
        if (instance == null) {
            instance = new LogoutApi(context);
        }
        return instance;
    }

    @Override
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        if (statuscode.equals("SUCCESS")) {
            new UserSession(context).setLoginDetails(AppConstants.SESSION_FLAG, AppConstants.SESSION_DEFAULT, AppConstants.SESSION_DEFAULT);
            // The listener gets LOGOUT rather than SUCCESS, so callers must test for LOGOUT. Any
            // other statuscode, failures included, arrives as sent and leaves the stored login
            // untouched.
            result(listener, "LOGOUT", status);
        } else {
            result(listener, statuscode, status);
        }
    }
}
