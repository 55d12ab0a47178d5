/*
 * Turns the notices array of a SUCCESS reply into NoticeBean objects. It publishes them in
 * AppState.notices, which HomeFragment lists and StartApp waits on, and also stores them in
 * UserSession.
 */
package app.auth;

import android.content.Context;

import com.solvilor.model.NoticeBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import listener.RequestCallback;
import session.UserSession;
import state.AppState;

/**
 * Asks for the user's notifications: they become the notices the app shows.
 */
public class ProfileApi extends BaseApi {
    public static ProfileApi instance;

    private ProfileApi(Context context) {
        super(context);
    }

    public static ProfileApi getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileApi(context);
        }
        return instance;
    }

    @Override
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        if (statuscode.equals("SUCCESS")) {
            JSONArray array = reply.getJSONArray("notices");
            List notices = new ArrayList();
            // The whole array is read before anything is published, so a missing message or type
            // throws and both the shared list and the stored copy keep their previous contents.
            for (int i = 0; i < array.length(); i++) {
                NoticeBean notice = new NoticeBean();
                notice.setMessage(array.getJSONObject(i).getString("message"));
                notice.setType(array.getJSONObject(i).getString("type"));
                notices.add(notice);
            }
            // An empty array replaces the notices with an empty list.
            AppState.notices = notices;
            new UserSession(context).setNotices(notices);
        }
        result(listener, statuscode, status);
    }
}
