/*
 * Robolectric tests for CustomMain's Recharge tab (navigation_setting) and Services tab
 * (navigation_sms), for the RechargeFragment's order and payment-return requests, and for
 * PaymentRequestActivity's list. Tests change behaviour by writing flags straight into the
 * "user_session" preferences with set, then call show, which rebuilds the tab so it reads the new
 * values. tapEachTile checks a whole grid from one table: the tile titles in order, then for each
 * tile the toast, the started screen and its string extras. Server answers come from replies after
 * useFakeServer, and callsTo filters the recorded calls by path.
 */
package com.solvilor;

import static com.solvilor.MainScreenTest.openMain;
import static com.solvilor.MainScreenTest.text;
import static com.solvilor.MainScreenTest.tiles;
import static config.AppConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilor.activity.*;
import com.solvilor.clare.clareactivity.ClareMoneyActivity;
import com.solvilor.ekodmr.eko.MoneyActivity;
import com.solvilor.ipaydmr.activity.MoneyIPayActivity;
import com.solvilor.ipaykyc.KYCIPayActivity;
import com.solvilor.usingupi.activity.UsingMobRobUPIActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.fragments.RechargeFragment;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TabsTest extends AppTestCase {
    /**
     * Title of the padding tiles at the end of a grid; tapping one shows nothing and starts
     * nothing.
     */
    private static final String FILLER = "\n\n";

    /** Shows the tab (via Home, so a shown tab is rebuilt), drops earlier starts, gives the tab's root. */
    private static View show(CustomMain main, int tab) {
        tap(main, R.id.navigation_home);
        tap(main, tab);
        // Each getNextStartedActivity call pops one intent, so the loop ends once the queue is
        // empty and later started() calls see only starts caused by the test.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the start-up permission request
        }
        return main.findViewById(R.id.rootLayout);
    }

    private static RechargeFragment recharge(CustomMain main) {
        View fab = show(main, R.id.navigation_setting).findViewById(R.id.fab);
        // The fab's click listener is the RechargeFragment itself, so casting the listener yields
        // the live fragment.
        return (RechargeFragment) shadowOf(fab).getOnClickListener();
    }

    private static String pref(String key) {
        // Reads the same preferences file the app's session uses, in private mode; a missing key
        // reads as "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_session", 0).getString(key, "");
    }

    /**
     * Takes key, value pairs; an odd number of arguments throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static void set(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // commit writes synchronously, so the next show or request sees the new value at once.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_session", 0).edit()
                    .putString(keysAndValues[i], keysAndValues[i + 1]).commit();
        }
    }

    private static String started(Activity activity) {
        // Pops the next started intent and gives its class name; throws NullPointerException if
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String reply(String statuscode, String status) throws Exception {
        // Builds the smallest reply the app handles: a JSON object with only statuscode and
        // status.
        return new JSONObject().put("statuscode", statuscode).put("status", status).toString();
    }

    private static String dialogMessage() {
        return alert().getContentText();
    }

    private List<String> callsTo(String path) {
        // Filters a copy of calls, and requires "?" after the path, so "/status" matches
        // "/status?sessionid=..." but "/logout" does not match "/logoutall?...".
        return new ArrayList<>(calls).stream().filter(c -> c.startsWith(path + "?")).collect(Collectors.toList());
    }

    /** Rows: title, screen (null: coming-soon toast only; "none": nothing), extra key, value, ... */
    private static void tapEachTile(CustomMain main, View root, Object[][] rows) {
        // First checks that the grid holds exactly the table's titles in the table's order.
        assertEquals(Arrays.stream(rows).map(row -> row[0]).collect(Collectors.toList()), tiles(root));
        GridView grid = root.findViewById(R.id.gridview);
        for (int i = 0; i < rows.length; i++) {
            String title = (String) rows[i][0];
            // Clearing toasts per tile makes each toast check see only that tile's toast.
            ShadowToast.reset();
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            // A null screen expects the "Coming soon" toast; a class or "none" expects no toast.
            assertEquals(title, rows[i][1] == null ? "Coming soon" : null, ShadowToast.getTextOfLatestToast());
            // Only a class expects a started screen of that class; null and "none" expect nothing
            // started.
            assertEquals(title, rows[i][1] instanceof Class ? ((Class<?>) rows[i][1]).getName() : null,
                    started == null ? null : started.getComponent().getClassName());
            // Rows for OperatorsActivity get implied extras: INTENT_TITLE and INTENT_TYPE both
            // equal to the title, so {"Gas", ops} checks title "Gas" and type "Gas".
            Object[] extras = rows[i][1] == OperatorsActivity.class
                    ? new Object[] {title, null, INTENT_TITLE, title, INTENT_TYPE, title} : rows[i];
            // Extras are read from index 2 in key, value pairs, after the title and the screen.
            for (int k = 2; k < extras.length; k += 2) {
                assertEquals(title + " " + extras[k], extras[k + 1], started.getStringExtra((String) extras[k]));
            }
        }
    }

    // 12. The Recharge tab

    @Test
    public void rechargeMarqueeShowsTheDashboardTextAndHidesOneCharacter() {
        CustomMain main = openMain(VENDOR, "vendor123");
        TextView marquee = show(main, R.id.navigation_setting).findViewById(R.id.marqueetext);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        // The marquee shows the saved marquee text as it is.
        assertEquals(pref("marquee"), marquee.getText().toString());

        set("marquee", "x");
        marquee = show(main, R.id.navigation_setting).findViewById(R.id.marqueetext);
        // A one-character marquee such as "x" hides the view.
        assertEquals(View.GONE, marquee.getVisibility());
    }

    @Test
    public void rechargeTilesFollowEveryFlagAndStartTheirScreens() {
        // A dealer with the five optional flags turned on sees every Recharge tile, including
        // Insurance, Jio Phone, Pancard, Clare Money Transfer and Bus.
        CustomMain main = openMain(DEALER, "dealer123");
        set("enableinsurance", "true", "enablejiophonebooking", "true", "enablepancardapplication", "true",
                "enableclareimps", "true", "enablebusbooking", "true");
        View root = show(main, R.id.navigation_setting);
        Object ops = OperatorsActivity.class;
        tapEachTile(main, root, new Object[][] {
                {"Add Money", UsingMobRobUPIActivity.class}, {"Prepaid", PrepaidActivity.class}, {"Postpaid", ops},
                {"DTH", DthActivity.class}, {"DTH Connection", ops}, {"Electricity", ops}, {"Insurance", ops},
                {"Datacard", ops},
                {"Google Play", DyanmicActivity.class, INTENT_TITLE, "Google Play", INTENT_TYPE,
                        "Google Play", INTENT_DYNAMIC_OPERATOR, "GLF", INTENT_DYNAMIC_CODE,
                        "GLF", INTENT_DYNAMIC_HINT, "Amount"},
                {"Broadband", ops}, {"Landline", ops}, {"Gas", ops}, {"Water", ops}, {"Utilities", ops},
                {"Jio Phone", JioBookingActivity.class}, {"ATM", null}, {"Pancard", PancardActivity.class},
                {"Money Transfer", MoneyIPayActivity.class}, {"Eko Money Transfer", MoneyActivity.class},
                {"Clare Money Transfer", ClareMoneyActivity.class}, {"Shopping", null}, {"Bus", null}, {"Train", null},
                {FILLER, "none"}, {FILLER, "none"}, {FILLER, "none"}, {FILLER, "none"}});

        root.findViewById(R.id.fab).performClick();
        // The Recharge tab's fab opens NotificationsActivity.
        assertEquals(NotificationsActivity.class.getName(), started(main));
    }

    @Test
    public void ipayTileOpensKycOnlyWhenMandatoryAndNotApproved() throws Exception {
        CustomMain main = openMain(DEALER, "dealer123");
        View root = show(main, R.id.navigation_setting);
        GridView grid = root.findViewById(R.id.gridview);
        int position = tiles(root).indexOf("Money Transfer");
        // The same JSONObject is changed and saved twice, so the second save keeps
        // isipaykycapproved "false" and only turns the mandatory flag off.
        JSONObject response = new JSONObject(pref("response"));

        set("response", response.put("ipaydmrkycmandatory", "true").put("isipaykycapproved", "false").toString());
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertEquals(KYCIPayActivity.class.getName(), started(main));
        // Before opening KYC, the tap also stores TYPE_IPAY_DMR as the money transfer type.
        assertEquals(TYPE_IPAY_DMR, pref("moneytransfertype"));

        set("response", response.put("ipaydmrkycmandatory", "false").toString());
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Once KYC is no longer mandatory, the tile opens the transfer screen even though KYC is
        // still not approved.
        assertEquals(MoneyIPayActivity.class.getName(), started(main));
    }

    // 13. The order request

    @Test
    public void orderSuccessRefreshesTheBalanceHeader() throws Exception {
        CustomMain main = openMain(VENDOR, "vendor123");
        RechargeFragment tab = recharge(main);
        useFakeServer();
        replies.put("/order", reply("SUCCESS", "Order placed"));
        set("balance", "999");

        tab.submitOrderRequest();
        // The progress dialog is shown before the request returns and hidden once its reply is
        // handled.
        assertTrue(tab.progressDialog.isShowing());
        waitFor(() -> !tab.progressDialog.isShowing());

        assertEquals("₹999.0", text(main.getWindow().getDecorView(), R.id.bal));
        String call = callsTo("/order").get(0);
        // The order request carries the saved apiToken as sessionid and asks for format=json.
        assertTrue(call, call.contains("sessionid=" + pref("apiToken")) && call.contains("format=json"));
    }

    @Test
    public void orderLoginOtpOrFailedSendsToLoginAndFinishesTheHost() throws Exception {
        openMain(VENDOR, "vendor123");
        useFakeServer();
        for (String code : new String[] {"LOGINOTP", "FAILED"}) {
            // Each code gets a fresh activity because the previous one is left finishing.
            CustomMain main = Robolectric.buildActivity(CustomMain.class).setup().get();
            RechargeFragment tab = recharge(main);
            replies.put("/order", reply(code, "Please sign in"));
            tab.submitOrderRequest();
            waitFor(main::isFinishing);
            assertEquals(code, LoginActivity.class.getName(), started(main));
        }
    }

    @Test
    public void orderErrorsShowTheirMessageOrTheServerString() {
        CustomMain main = openMain(VENDOR, "vendor123");
        RechargeFragment tab = recharge(main);
        // onResult is called directly, without a request; 101 and ERROR show the server's status
        // text.
        tab.onResult("101", "Low balance");
        assertEquals("Low balance", dialogMessage());
        tab.onResult("ERROR", "Order limit reached");
        assertEquals("Order limit reached", dialogMessage());
        tab.onResult("LOGOUT", "Session expired");
        // LOGOUT here shows the app's server string and, unlike LOGINOTP and FAILED on an order,
        // neither finishes the host nor starts any screen.
        assertEquals(main.getString(R.string.server), dialogMessage());
        assertTrue(!main.isFinishing() && shadowOf(main).getNextStartedActivity() == null);
    }

    // 14. The payment return

    @Test
    public void paymentReturnRefreshesTheSessionThroughTheStatusRequest() throws Exception {
        CustomMain main = openMain(VENDOR, "vendor123");
        RechargeFragment tab = recharge(main);
        String token = pref("apiToken");
        useFakeServer();

        replies.put("/status", loginReply(0, "SUCCESS").put("apiToken", token).put("balance", "777").toString());
        // Request code 10923 with RESULT_OK sends a /status request whose reply is saved as the
        // session, so the saved balance becomes 777.
        tab.onActivityResult(10923, Activity.RESULT_OK, new Intent().putExtra("result", "paid"));
        waitFor(() -> pref("balance").equals("777"));
        String call = callsTo("/status").get(0);
        // The status request reuses the login action with the current token.
        assertTrue(call, call.contains("sessionid=" + token) && call.contains("action=login"));

        replies.put("/status", loginReply(0, "SUCCESS").put("apiToken", token).put("balance", "888").toString());
        tab.onActivityResult(10924, Activity.RESULT_OK, new Intent().putExtra("result", "paid"));
        tab.onActivityResult(10923, Activity.RESULT_CANCELED, null);
        waitFor(() -> pref("balance").equals("888"));
        // Of a 10924 result and a cancelled 10923 result, exactly one more /status request
        // follows, two in all, and its reply sets the balance to 888.
        assertEquals(2, callsTo("/status").size());
    }

    // 15. The Services tab

    @Test
    public void servicesTilesAndFabForSuperDealerStartTheirScreens() {
        CustomMain main = openMain(DEALER, "dealer123");
        View root = show(main, R.id.navigation_sms);
        // The header names the super dealer role with the HEADER_SDEALER text.
        assertEquals(HEADER_SDEALER, text(root, R.id.panel));
        tapEachTile(main, root, new Object[][] {
                {"Create User", CreateUsersActivity.class}, {"Credit / Debit", CreditAndDebitActivity.class},
                {"Commission", CommActivity.class}, {"Master Dealers", UserListActivity.class, USER_TYPE, "MDealer"},
                {"Dealers", UserListActivity.class, USER_TYPE, "Dealer"},
                {"Retailers", UserListActivity.class, USER_TYPE, "Vendor"}, {"History", HistoryActivity.class},
                {"DMR History", DMRHistoryActivity.class}, {"Downline", DownActivity.class},
                {"Bank Details", BankDetailsActivity.class}, {"Account Fills", AccountFillsActivity.class},
                {"DMR Account Fills", DMRAccountFillsActivity.class}, {"Payment Request", PaymentRequestActivity.class},
                {"User Payment Requests", UserPaymentRequestActivity.class}});

        root.findViewById(R.id.fab).performClick();
        // The Services tab's fab opens ReportActivity.
        assertEquals(ReportActivity.class.getName(), started(main));
    }

    /** Shows the Services tab: the header's text (null: hidden) and the tiles. */
    private static void assertServices(CustomMain main, String header, String... titles) {
        View root = show(main, R.id.navigation_sms);
        assertEquals(header == null ? View.GONE : View.VISIBLE, root.findViewById(R.id.panel).getVisibility());
        // A hidden header is also expected to hold empty text.
        assertEquals(header == null ? "" : header, text(root, R.id.panel));
        assertEquals(Arrays.asList(titles), tiles(root));
    }

    @Test
    public void servicesHeaderAndTilesFollowTheUserTypeAndFlags() {
        CustomMain main = openMain(DEALER, "dealer123");
        set("role", "Vendor");
        // A Vendor gets no header and only its own history, commission, bank and payment tiles.
        assertServices(main, null, "History", "DMR History", "Commission", "Bank Details", "Account Fills",
                "DMR Account Fills", "Payment Request");
        set("role", "API Member", "separatedmrbalance", "false");
        // An API Member gets a shown but empty header, and separatedmrbalance "false" drops both
        // DMR tiles.
        assertServices(main, "", "History", "Bank Details", "Account Fills", "Payment Request");
        set("role", "MDealer", "allowreversebalance", "false", "separatedmrbalance", "true");
        // A master dealer with allowreversebalance "false" gets a "Credit" tile in place of
        // "Credit / Debit".
        assertServices(main, "Master Dealer", "Create User", "Credit", "Dealers", "Retailers", "Commission",
                "Bank Details", "History", "DMR History", "Downline", "Account Fills", "DMR Account Fills",
                "Payment Request", "User Payment Requests");
        set("role", "Dealer", "allowaddbalance", "false", "allowrequestpayment", "false",
                "allowupdatepaymentrequests", "false", "separatedmrbalance", "false");
        // With adding balance, payment requests and updating requests turned off, a Dealer loses
        // Credit, Payment Request and User Payment Requests, and the DMR tiles are gone again.
        assertServices(main, "Dealer", "Create User", "Retailers", "History", "Downline", "Commission",
                "Bank Details", "Account Fills");
    }

    // 16. My payment requests

    @Test
    public void paymentRequestsAreListedUnderTheirDates() {
        login(VENDOR, "vendor123");
        // Waits for the saved apiToken, which the list request needs, before opening the screen.
        waitFor(() -> !pref("apiToken").isEmpty());
        Activity activity = Robolectric.buildActivity(PaymentRequestActivity.class).setup().get();
        StickyListHeadersListView list = activity.findViewById(R.id.activity_stickylistheaders_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);

        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row's header view is built from the adapter and read for its date, giving one
            // date per request.
            dates.add(text(adapter.getHeaderView(i, null, list), R.id.date));
        }
        assertEquals(Arrays.asList("2024-05-14", "2024-05-14", "2024-05-12", "2024-05-12"), dates);
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Rows of the same date share a header id, and the id changes when the date changes, which
        // is what groups them under one sticky header.
        assertTrue(adapter.getHeaderId(1) != adapter.getHeaderId(2));
        // With records present, the list's background is a plain gray color.
        assertEquals(activity.getColor(R.color.gray), ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void paymentRequestErrorsShowADialog() throws Exception {
        useFakeServer();
        replies.put("/paymentrequests", reply("ERROR", "Server busy"));
        Robolectric.buildActivity(PaymentRequestActivity.class).setup();
        // The error reply's status is shown in an alert dialog.
        waitFor(() -> alert() != null);
        assertEquals("Server busy", dialogMessage());
    }

    @Test
    public void noPaymentRequestsShowNoRecordsAndSwipeOrUpdateReloads() throws Exception {
        useFakeServer();
        replies.put("/paymentrequests", "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"requests\":[]}");
        set("mobile", VENDOR);
        Activity activity = Robolectric.buildActivity(PaymentRequestActivity.class).setup().get();
        StickyListHeadersListView list = activity.findViewById(R.id.activity_stickylistheaders_listview);
        waitFor(() -> list.getBackground() != null);
        // An empty requests array shows the no_records drawable as the list background, with no
        // rows.
        assertEquals(R.drawable.no_records, shadowOf(list.getBackground()).getCreatedFromResId());
        assertEquals(0, list.getAdapter().getCount());
        String call = callsTo("/paymentrequests").get(0);
        // The list request asks for the signed-in user's own requests, by the saved mobile and
        // type=my.
        assertTrue(call, call.contains("userid=" + VENDOR) && call.contains("type=my"));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swirefersh);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 down to y 400 is a full pull, which must start the refresh spinner.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(swipe.isRefreshing());
        // The widget tells its listener when the spinner's slide has been drawn to its end; no
        // frames are drawn here, so that last step is taken for it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh sends a second list request.
        waitFor(() -> callsTo("/paymentrequests").size() == 2);
        // A request update, here an approval, reloads the list once more, making three requests.
        paymentRequestListener.onRequestUpdate("APPROVED", "ok", "Approved");
        waitFor(() -> callsTo("/paymentrequests").size() == 3);
    }
}
