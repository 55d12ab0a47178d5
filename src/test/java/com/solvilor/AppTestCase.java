package com.solvilor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.solvilor.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.auth.ApiClient;
import app.auth.ApiService;
import app.auth.BalanceApi;
import app.auth.LoginManager;
import app.auth.LogoutApi;
import app.auth.ProfileApi;
import cn.pedant.SweetAlert.SweetAlertDialog;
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
    private HttpServer fake;
    /** What the fake server answers on each path, such as "/order". */
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Each call the fake server got: its path, "?", and its form body. */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<>());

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
        if (fake != null) {
            fake.stop(0);
        }
        if (QueueProvider.instance != null) {
            QueueProvider.instance.queue().stop();
        }
    }

    /** Replaces the stand-in server with one that answers from replies (404 elsewhere) and notes the calls. */
    protected void useFakeServer() throws Exception {
        server.stop();
        URI base = URI.create(AppConstants.BASE_URL);
        fake = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        fake.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            calls.add(path + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(replies.containsKey(path) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
    }

    /** The login reply of an account of the stand-in server's data file (0 the retailer, 1 the dealer). */
    public static JSONObject loginReply(int account, String statuscode) throws Exception {
        JSONObject data = new JSONObject(new String(StandInServer.class.getResourceAsStream("accounts.json").readAllBytes(),
                StandardCharsets.UTF_8));
        JSONObject reply = data.getJSONArray("accounts").getJSONObject(account).getJSONObject("login");
        return reply.put("statuscode", statuscode).put("status", "Welcome").put("apiToken", "token-1")
                .put("notices", data.getJSONArray("accounts").getJSONObject(account).getJSONArray("notices"));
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

    /** Taps the view, then lets the fragment commit or drawer slide that follows settle. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The app's alert shown last, or null when the last dialog shown is not one. */
    public static SweetAlertDialog alert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof SweetAlertDialog ? (SweetAlertDialog) latest : null;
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
