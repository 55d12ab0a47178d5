package listener;

import com.solvilor.model.RechargeBean;

import session.UserSession;

/**
 * Told when the balance in the session has changed, so the balance header can be redrawn.
 */
public interface PaymentCallback {
    void onBalanceUpdate(UserSession userSession, RechargeBean rechargeBean, String status, String message);
}
