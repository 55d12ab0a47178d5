/*
 * Checks how LoginManager handles login and status requests. Some cases drive the login screen
 * against the test server, and others feed reply bodies straight to handleResponse and
 * onErrorResponse. Each case reads its outcome from the recorded callback results, from the alert
 * and the next activity on screen, or from what UserSession and the raw preferences hold
 * afterwards. The direct cases depend on manager() setting the fields that a real sendRequest
 * would set. They also depend on the reset before each test, which gives every test a new manager
 * and an empty session.
 */
package com.solvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.solvilor.activity.CustomMain;
import com.solvilor.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.auth.LoginManager;
import config.AppConstants;

public class LoginTest extends AppTestCase {
    /**
     * The callback text for a reply that lacks a key the parser needs.
     */
    private static final String BROKEN = "ERROR: Something wrong happening!!!";
    /**
     * Filled by the callback that manager() installs, with one "type: message" entry per call, in
     * arrival order.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    /** The shared LoginManager, as left by a sendRequest of the retailer with isLoggedIn true. */
    private LoginManager manager() {
        LoginManager manager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // The callback is replaced on the shared instance, so results sees only the calls made
        // after this point.
        manager.callback = (type, message) -> results.add(type + ": " + message);
        // Set by hand because handleResponse saves the login with these values, as the later
        // checks of getLoginId and loginaction show.
        manager.mobileNumber = VENDOR;
        manager.loginAction = "login";
        return manager;
    }

    private static JSONObject reply(String statuscode, String otpstatus) throws Exception {
        // The retailer's login reply (account 0) with both statuscode and otpstatus set; the two
        // together decide what handleResponse does.
        return loginReply(0, statuscode).put("otpstatus", otpstatus);
    }

    private static String stored(String key) {
        // Reads the user_session file directly, for keys that UserSession has no getter for.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void successfulLoginOpensMainAndSavesTheSession() {
        LoginActivity activity = login(VENDOR, "vendor123");
        // Waits for the login screen to finish, which is how a successful login ends here.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomMain.class.getName(), next.getComponent().getClassName());
        assertEquals(VENDOR, session().getLoginId());
        assertEquals("Sharma Mobile Store", session().getOutletName());
        assertFalse(session().getSessionId().isEmpty());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheDialog() {
        LoginActivity activity = login(VENDOR, "wrong");
        // A rejected login shows an alert, and the screen stays open.
        waitFor(() -> alert() != null);

        assertEquals("Oops!", alert().getTitleText());
        assertEquals("Invalid mobile number or password", alert().getContentText());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", session().getSessionId());
    }

    @Test
    public void brokenLoginReplyReportsNeitherTheReplyNorThePassword() throws Exception {
        // The fake server lets this test pick the exact login reply.
        useFakeServer();
        JSONObject noEmail = reply("SUCCESS", "false");
        noEmail.remove("email");
        replies.put("/login", noEmail.toString());
        login(VENDOR, "vendor123");
        waitFor(() -> alert() != null);

        // The alert shows the message without the ERROR prefix that the callback text carries.
        assertEquals("Something wrong happening!!!", alert().getContentText());
        // Joins the stack traces of every CrashReporter log entry, so the checks below cover
        // everything that was reported.
        String reports = ShadowLog.getLogsForTag("CrashReporter").stream()
                .map(item -> Log.getStackTraceString(item.throwable)).collect(Collectors.joining());
        assertTrue(reports, reports.contains(AppConstants.LOGIN_URL));
        // The report names the login URL but holds neither the reply's token nor the typed
        // password.
        assertFalse(reports, reports.contains("token-1") || reports.contains("vendor123"));
    }

    @Test
    public void overlappingRequestsAreEachAnsweredToTheirOwnCall() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        LoginManager manager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // Both requests are queued before either reply arrives, each with its own callback and
        // login flag. The retailer's request uses the right password and the dealer's a wrong one.
        manager.sendRequest((type, message) -> first.add(type), VENDOR, "0", true, AppConstants.LOGIN_URL,
                new HashMap<>(Map.of("mobile", VENDOR, "password", "vendor123")));
        manager.sendRequest((type, message) -> second.add(type), DEALER, "0", false, AppConstants.LOGIN_URL,
                new HashMap<>(Map.of("mobile", DEALER, "password", "wrong")));
        waitFor(() -> first.size() + second.size() >= 2);

        // Each result reaches only the callback of the call that made it, although both calls
        // share one manager.
        assertEquals(List.of("SUCCESS"), first);
        assertEquals(List.of("FAILED"), second);
        // The dealer's failed reply leaves the retailer's saved login in place.
        assertEquals(VENDOR, session().getLoginId());
        assertEquals("login", stored("loginaction"));
    }

    @Test
    public void successSavesAndCallsBackOnlyWhenOtpStatusIsFalse() throws Exception {
        LoginManager manager = manager();

        // SUCCESS with otpstatus true neither calls back nor saves anything.
        manager.handleResponse(reply("SUCCESS", "true").toString());
        assertEquals(List.of(), results);
        assertEquals("", session().getSessionId());

        // With otpstatus false, the same reply is saved and passed on with its status as the
        // message.
        manager.handleResponse(reply("SUCCESS", "false").toString());
        assertEquals(List.of("SUCCESS: Welcome"), results);
        assertEquals("token-1", session().getSessionId());
        assertEquals(VENDOR, session().getLoginId());
        assertEquals("login", stored("loginaction"));
        assertEquals("Sharma Mobile Store", session().getOutletName());
    }

    @Test
    public void loginOtpSavesLogoutAndFixedTokenOnlyWhenOtpStatusIsTrue() throws Exception {
        LoginManager manager = manager();

        // LOGINOTP works the other way round: otpstatus false does nothing.
        manager.handleResponse(reply("LOGINOTP", "false").toString());
        assertEquals(List.of(), results);
        assertEquals("", session().getSessionId());

        // With otpstatus true, the callback fires and the session holds the fixed token 00 and
        // loginaction logout, while the mobile number is still saved.
        manager.handleResponse(reply("LOGINOTP", "true").toString());
        assertEquals(List.of("LOGINOTP: Welcome"), results);
        assertEquals("00", session().getSessionId());
        assertEquals("logout", stored("loginaction"));
        assertEquals(VENDOR, session().getLoginId());
    }

    @Test
    public void otherRepliesArePassedOnWithoutSaving() throws Exception {
        LoginManager manager = manager();

        // FAILED keeps its type, while PENDING is reported as ERROR with the reply's status.
        manager.handleResponse(new JSONObject().put("statuscode", "FAILED").put("status", "Invalid").toString());
        manager.handleResponse(reply("PENDING", "false").put("status", "Try later").toString());
        // An empty body, a JSON null and a JSON array are none of them JSON objects, and each
        // gives the ELSE result.
        for (String body : new String[] {"", "null", "[]"}) {
            manager.handleResponse(body);
        }

        assertEquals(Arrays.asList("FAILED: Invalid", "ERROR: Try later", "ELSE: Server not Responding!",
                "ELSE: Server not Responding!", "ELSE: Server not Responding!"), results);
        assertEquals("", session().getSessionId());
    }

    @Test
    public void missingRequiredKeySavesNothingButTheGooglePlayFlag() throws Exception {
        LoginManager manager = manager();

        // A reply without email is reported as BROKEN and leaves no session id.
        JSONObject noEmail = reply("SUCCESS", "false").put("enablegoogleplayrecharge", true);
        noEmail.remove("email");
        manager.handleResponse(noEmail.toString());
        assertEquals(List.of(BROKEN), results);
        assertEquals("", session().getSessionId());

        // kycstatus is read after the flag is written
        JSONObject noKycStatus = reply("SUCCESS", "false").put("enablegoogleplayrecharge", true);
        noKycStatus.remove("kycstatus");
        // A missing kycstatus also fails, yet the flag ends up true while the outlet name and the
        // session id stay unsaved.
        manager.handleResponse(noKycStatus.toString());
        assertEquals(List.of(BROKEN, BROKEN), results);
        assertTrue(session().isGooglePlayEnabled());
        assertEquals("", session().getSessionId());
        assertEquals("", session().getOutletName());

        JSONObject noFlag = reply("SUCCESS", "false");
        noFlag.remove("enablegoogleplayrecharge");
        // A complete reply without the flag stores false, so an earlier true does not outlive a
        // later login.
        manager.handleResponse(noFlag.toString());
        assertEquals("SUCCESS: Welcome", results.get(2));
        assertFalse(session().isGooglePlayEnabled());
    }

    @Test
    public void kycIsStoredOnlyWhenItIsAnObject() throws Exception {
        LoginManager manager = manager();
        // The seven keys filled from the reply's kyc object.
        String[] keys = {"kycaadhaarnumber", "kycpancard", "kycaadhaarfilepath", "kycaadhaarfile2path",
                "kycpancardfilepath", "profilepicturepath", "shoppicturepath"};

        manager.handleResponse(reply("SUCCESS", "false").toString());
        assertEquals(Arrays.asList("XXXXXXXX4321", "ABCPS1234K", "uploads/kyc/9876543210/aadhaar_front.jpg",
                "uploads/kyc/9876543210/aadhaar_back.jpg", "uploads/kyc/9876543210/pancard.jpg",
                "uploads/kyc/9876543210/profile.jpg", "uploads/kyc/9876543210/shop.jpg"),
                Arrays.stream(keys).map(LoginTest::stored).toList());

        // With kyc set to JSON null, all seven keys are overwritten with empty strings instead of
        // keeping the values just saved.
        manager.handleResponse(reply("SUCCESS", "false").put("kyc", JSONObject.NULL).toString());
        assertEquals(Collections.nCopies(7, ""), Arrays.stream(keys).map(LoginTest::stored).toList());

        JSONObject noKyc = reply("SUCCESS", "false");
        noKyc.remove("kyc");
        // A reply with no kyc at all still succeeds, which makes three SUCCESS results in all.
        manager.handleResponse(noKyc.toString());
        assertEquals(Arrays.asList("SUCCESS: Welcome", "SUCCESS: Welcome", "SUCCESS: Welcome"), results);
    }

    @Test
    public void nullLastRechargeStoresThePlaceholders() throws Exception {
        LoginManager manager = manager();

        manager.handleResponse(reply("SUCCESS", "false").toString());
        assertEquals("199", stored("lastrechargeamount"));
        assertEquals("Airtel", stored("providername"));

        // A JSON null lastrecharge stores fixed placeholders: the amount 0.0, the time as the text
        // null, and empty provider, mobile and status.
        manager.handleResponse(reply("SUCCESS", "false").put("lastrecharge", JSONObject.NULL).toString());
        assertEquals(List.of("SUCCESS: Welcome", "SUCCESS: Welcome"), results);
        assertEquals("0.0", stored("lastrechargeamount"));
        assertEquals("null", stored("lastrechargetime"));
        assertEquals("", stored("providername"));
        assertEquals("", stored("lastrechargemobile"));
        assertEquals("", stored("rechargestatus"));
    }

    @Test
    public void httpErrorsGiveTheirMessages() {
        LoginManager manager = manager();

        // Each HTTP status is wrapped in a VolleyError with an empty body. 404, 500, 503 and 504
        // each get their own message, and 418 gets the generic one.
        for (int code : new int[] {404, 500, 503, 504, 418}) {
            manager.onErrorResponse(new VolleyError(new NetworkResponse(code, new byte[0], new HashMap<>(), false)));
        }
        // An error with no network response at all also gets the generic message.
        manager.onErrorResponse(new VolleyError());

        assertEquals(Arrays.asList("ERROR: " + AppConstants.MSG_NOT_FOUND, "ERROR: " + AppConstants.MSG_SERVER_ERROR,
                "ERROR: " + AppConstants.MSG_UNAVAILABLE, "ERROR: " + AppConstants.MSG_GATEWAY_TIMEOUT,
                "ERROR: " + AppConstants.MSG_GENERIC_ERROR, "ERROR: " + AppConstants.MSG_GENERIC_ERROR), results);
    }

    @Test
    public void fromOneRebuildsTheParamsFromTheSession() throws Exception {
        useFakeServer();
        // The status reply carries a second token, so its save can be told apart from the first.
        replies.put("/status", reply("SUCCESS", "false").put("apiToken", "token-2").toString());
        LoginManager manager = manager();
        // Saves a session with token-1 first, because fromOne "1" builds the form from the
        // session.
        manager.handleResponse(reply("SUCCESS", "false").toString());
        manager.loginAction = "logout";

        // Null params with fromOne "1" make sendRequest build the form itself.
        manager.sendRequest(manager.callback, VENDOR, "1", true, AppConstants.STATUS_URL, null);
        // Two results are expected: one from the handleResponse above and one from the status
        // reply.
        waitFor(() -> results.size() == 2);

        Map<String, String> params = new HashMap<>();
        // The fake server recorded the path and the form body. The body is split on &, and each
        // pair is split on its first = before URL decoding.
        String call = calls.get(0);
        assertTrue(call, call.startsWith("/status?"));
        for (String pair : call.substring("/status?".length()).split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        // The rebuilt form holds the saved session id, the fixed action and platform values, and
        // this device's id and app version.
        assertEquals("token-1", params.get(AppConstants.KEY_SESSION_ID));
        assertEquals(AppConstants.ACTION_VALUE, params.get(AppConstants.KEY_ACTION));
        assertEquals(AppConstants.PLATFORM_VALUE, params.get(AppConstants.KEY_PLATFORM));
        assertEquals(session().getDeviceId(), params.get(AppConstants.KEY_DEVICE_ID));
        assertEquals(session().getAppVersion(), params.get(AppConstants.KEY_APP_VERSION));
        // Exactly these five keys are sent, so neither the mobile number nor the password goes
        // with the request.
        assertEquals(5, params.size());
        // The reply is saved with the rebuilt request's loginAction
        assertEquals("login", stored("loginaction"));
        // The status reply replaces the session id with its own token.
        assertEquals("token-2", session().getSessionId());
    }
}
