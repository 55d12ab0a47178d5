/*
 * On a SUCCESS reply for the user's details, stores both balances in UserSession, tells the main
 * listener if one is set, and then passes statuscode and status on.
 */
package app.auth;

import android.content.Context;

import org.json.JSONObject;

import config.AppConstants;
import listener.RequestCallback;
import session.UserSession;

/**
 * Asks for the user's details: the balances are saved and the balance header is told.
 */
public class BalanceApi extends BaseApi {
    public static BalanceApi instance;

    private BalanceApi(Context context) {
        super(context);
    }

    public static BalanceApi getInstance(Context context) {
        if (instance == null) {
            instance = new BalanceApi(context);
        }
        return instance;
    }

    @Override
    protected void handleReply(JSONObject reply, String statuscode, String status, RequestCallback listener) throws Exception {
        if (statuscode.equals("SUCCESS")) {
            UserSession session = new UserSession(context);
            // The balance is saved before dmrbalance is read, so a reply without dmrbalance leaves
            // the new balance saved while the listener gets ERROR.
            session.setBalance(reply.getString("balance"));
            session.setDmrBalance(reply.getString("dmrbalance"));
            // MAIN_LISTENER stays null until CustomMain assigns it, so a reply that arrives
            // earlier only stores the balances.
            if (AppConstants.MAIN_LISTENER != null) {
                AppConstants.MAIN_LISTENER.onBalanceUpdate(session, null, statuscode, status);
            }
        }
        result(listener, statuscode, status);
    }
}
