package com.solvilor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.solvilor.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.auth.ApiClient;
import app.auth.ApiService;
import app.auth.BalanceApi;
import app.auth.LoginManager;
import app.auth.LogoutApi;
import app.auth.ProfileApi;
import config.AppConstants;
import data.AppData;
import network.QueueProvider;
import server.StandInServer;
import session.UserSession;
import state.AppState;

/**
 * Every test starts from a fresh app: the singletons and shared lists are reset, and the stand-in
 * server answers on AppConstants.BASE_URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String VENDOR = "9876543210";
    public static final String DEALER = "9123456780";
    protected StandInServer server;

    @Before
    public void startApp() {
        LoginManager.instance = null;
        QueueProvider.instance = null;
        ApiClient.instance = null;
        ApiService.instance = null;
        BalanceApi.instance = null;
        LogoutApi.instance = null;
        ProfileApi.instance = null;
        api.ApiRequest.instance = null;
        AppState.notices = new ArrayList();
        AppData.paymentRequestList = new ArrayList();
        AppConstants.MAIN_LISTENER = null;
        server = StandInServer.start();
    }

    @After
    public void stopApp() {
        server.stop();
        if (QueueProvider.instance != null) {
            QueueProvider.instance.queue().stop();
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive on it. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static UserSession session() {
        return new UserSession(RuntimeEnvironment.getApplication());
    }

    /** Types the mobile number and password on the login screen and taps Login. */
    public static LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }
}
