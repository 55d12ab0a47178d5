/*
 * A lazily created single instance that sends a request through BaseApi.serverRequest and keeps
 * the default reply handling, so the listener gets the reply's own statuscode and status.
 */
package api;

import android.content.Context;

import java.util.Map;

import app.auth.BaseApi;
import listener.RequestCallback;

/**
 * Sends an order: the listener gets the reply's statuscode and status.
 */
public class ApiRequest extends BaseApi {
    public static ApiRequest instance;

    private ApiRequest(Context context) {
        super(context);
    }

    /**
     * The first caller's context builds the instance and later contexts are ignored; BaseApi keeps
     * only the application context.
     */
    public static ApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    public void sendRequest(RequestCallback listener, String url, Map<String, String> params) {
        serverRequest(listener, url, params);
    }
}
