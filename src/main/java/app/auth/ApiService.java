/*
 * Fetches the payment request list through a lazily created single instance. A SUCCESS reply
 * becomes PaymentRequestBean objects that replace AppData.paymentRequestList, and the listener
 * then gets REQ or ELSE instead of SUCCESS. Any other statuscode is passed on unchanged.
 */
package app.auth;

import android.content.Context;

import com.solvilor.model.PaymentRequestBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import data.AppData;
import listener.RequestCallback;

/**
 * Asks for the user's payment requests: they replace the shared list, and the listener gets REQ,
 * or ELSE when there are none.
 */
public class ApiService extends BaseApi {
    public static ApiService instance;

    private ApiService(Context context) {
        super(context);
    }

    public static ApiService getInstance(Context context) {
        if (instance == null) {
            instance = new ApiService(context);
        }
        return instance;
    }

    public void request(RequestCallback listener, String url, Map<String, String> params) {
        serverRequest(listener, url, params);
    }

    @Override
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        if (statuscode.equals("SUCCESS")) {
            JSONArray array = reply.getJSONArray("requests");
            List list = new ArrayList();
            // Each item must carry all six keys. One missing key throws before the assignment
            // below, so the shared list keeps its old contents and BaseApi reports ERROR.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new PaymentRequestBean(item.getString("id"), item.getString("amount"), item.getString("mode"),
                        item.getString("date"), item.getString("status"), item.getString("remark")));
            }
            AppData.paymentRequestList = list;
            // An empty array still replaces the shared list. Zero items give ELSE; two items give
            // REQ.
            result(listener, list.isEmpty() ? "ELSE" : "REQ", status);
        } else {
            result(listener, statuscode, status);
        }
    }
}
