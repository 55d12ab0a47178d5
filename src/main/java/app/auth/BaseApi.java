package app.auth;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.util.Map;

import config.AppConstants;
import listener.RequestCallback;
import network.ApiRequest;
import network.QueueProvider;

/**
 * What the API clients share: the request is sent on the app's queue with LoginManager's retry
 * policy, and its reply is read by the client. A reply that fails to parse and a Volley error both
 * reach the listener as ERROR. The listener may be null; it then gets nothing.
 */
public abstract class BaseApi {
    protected final Context context;

    protected BaseApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public void serverRequest(final RequestCallback listener, String url, Map<String, String> params) {
        Request request = new ApiRequest(url, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject reply = new JSONObject((String) response);
                    handleReply(reply, reply.getString("statuscode"), reply.getString("status"), listener);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    result(listener, "ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FirebaseCrashlytics.getInstance().recordException(error);
                result(listener, "ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueProvider.from(context).queue().add(request);
    }

    /**
     * Reads what the reply carries beyond its statuscode and status. By default the listener gets
     * both as they came.
     */
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        result(listener, statuscode, status);
    }

    protected static void result(RequestCallback listener, String type, String message) {
        if (listener != null) {
            listener.onResult(type, message);
        }
    }
}
