/*
 * Robolectric tests for CustomMain, the screen shown after sign-in: its header balances, the
 * drawer's items, the bottom tabs, back handling, logout and offline behaviour. Most tests sign in
 * with login and waitFor, then build the activity and assert on its views, on the intents it
 * starts and on toasts. Tests that need other server answers first put a reply per path into
 * replies and switch with useFakeServer, then read the requests sent from calls. openMain, text
 * and tiles are public static so TabsTest can reuse them. Sign-in must finish before CustomMain is
 * built, because every helper waits for a non-empty login id first.
 */
package com.solvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.solvilor.activity.AboutUsActivity;
import com.solvilor.activity.ChangePasswordActivity;
import com.solvilor.activity.ContactUsActivity;
import com.solvilor.activity.CustomMain;
import com.solvilor.activity.DthTollfreeActivity;
import com.solvilor.activity.FeedbackActivity;
import com.solvilor.activity.KycActivity;
import com.solvilor.activity.LoginActivity;
import com.solvilor.activity.MainProfileActivity;
import com.solvilor.activity.ProfileActivity;
import com.solvilor.model.TabBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.AppConstants;
import network.QueueProvider;

public class MainScreenTest extends AppTestCase {

    /**
     * Signs in, builds a fully set-up CustomMain and returns it only once its start-up data has
     * arrived.
     */
    public static CustomMain openMain(String mobile, String password) {
        login(mobile, password);
        waitFor(() -> !session().getLoginId().isEmpty());
        CustomMain main = Robolectric.buildActivity(CustomMain.class).setup().get();
        // Waits until both the saved news and AppState.notices are non-empty, so the dashboard and
        // notification replies have been handled before any assertion reads the header or the home
        // list.
        waitFor(() -> !session().getNews().isEmpty() && !state.AppState.notices.isEmpty());
        return main;
    }

    public static String text(View root, int id) {
        // The cast expects a TextView at that id; any other view type throws ClassCastException,
        // and a missing id throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the titles from the grid's adapter rather than from its child views, so the list holds
     * every tile the adapter has, laid out or not, in adapter order; each item must be a TabBean.
     */
    public static List<String> tiles(View root) {
        GridView grid = root.findViewById(R.id.gridview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TabBean) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Signs the retailer in on the stand-in server, then lets the fake server answer. */
    private CustomMain openOnFakeServer() throws Exception {
        login(VENDOR, "vendor123");
        waitFor(() -> !session().getLoginId().isEmpty());
        useFakeServer();
        // The activity is built only after the switch, so its start-up requests, such as
        // /userdetails, /dashboard and /notifications, get the replies the test put in the map.
        return Robolectric.buildActivity(CustomMain.class).setup().get();
    }

    /**
     * Finds the first menu item whose title equals the text exactly, fires its action as a tap
     * would, and lets the drawer finish closing; the test fails if no title matches.
     */
    private static void tapDrawer(CustomMain main, String title) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                slideDrawer(main);
                return;
            }
        }
        fail("no drawer item " + title);
    }

    /** Lets the drawer's slide run to its end, as the frames drawn meanwhile would. */
    private static void slideDrawer(CustomMain main) {
        // The settle calls around computeScroll let posted work run before and after the drawer's
        // scroll is stepped, so isDrawerOpen reflects the final state.
        settle();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).computeScroll();
        settle();
    }

    private static Class<?> started(CustomMain main) throws Exception {
        // Each call pops one intent from the shadow's queue, so two calls in a row check two
        // successive starts; if nothing was started, getComponent throws NullPointerException.
        return Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static ListView homeList(CustomMain main) {
        return main.findViewById(R.id.list);
    }

    @Test
    public void retailerMainScreenShowsTheSavedSession() {
        CustomMain main = openMain(VENDOR, "vendor123");

        // The retailer's id is shown masked, with only its last four digits readable.
        assertEquals("Sharma Mobile Store", text(main.getWindow().getDecorView(), R.id.outlet_name));
        assertEquals("XXXXXX3210", text(main.getWindow().getDecorView(), R.id.userid));
        TextView balance = main.findViewById(R.id.bal);
        assertEquals("₹150.0", balance.getText().toString());
        // getTextSize gives pixels; dividing by scaledDensity converts back to sp, so the balance
        // must be set at 18sp.
        assertEquals(18f, balance.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(View.GONE, main.findViewById(R.id.dmr_bal).getVisibility());
        assertEquals(10, ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(((ListView) main.findViewById(R.id.list)).getCount() > 0);

        tap(main, R.id.navigation_setting);
        // The tile list ends with four "\n\n" entries that carry no title of their own.
        assertEquals(Arrays.asList("Add Money", "Prepaid", "Postpaid", "DTH", "Electricity", "Broadband", "Utilities",
                "ATM", "Shopping", "Train", "\n\n", "\n\n", "\n\n", "\n\n"), tiles(main.findViewById(R.id.rootLayout)));
    }

    @Test
    public void dealerHeaderShowsBothBalances() {
        CustomMain main = openMain(DEALER, "dealer123");

        TextView balance = main.findViewById(R.id.bal);
        TextView dmr = main.findViewById(R.id.dmr_bal);
        // A dealer gets two labelled balances, and both are set in a smaller 16sp than the
        // retailer's single balance.
        assertEquals("Main: ₹5000.0", balance.getText().toString());
        assertEquals("DMR: ₹1200.0", dmr.getText().toString());
        assertEquals(View.VISIBLE, dmr.getVisibility());
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(16f, balance.getTextSize() / density, 0.01);
        assertEquals(16f, dmr.getTextSize() / density, 0.01);
        assertFalse(main.isFinishing());
    }

    @Test
    public void userDetailsReplyUpdatesTheBalanceAndLogoutReplySignsOut() throws Exception {
        replies.put("/userdetails", "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"balance\":\"275.5\",\"dmrbalance\":\"0\"}");
        CustomMain main = openOnFakeServer();
        // The first /userdetails reply sets the header balance to ₹275.5; a LOGOUT reply to a
        // later fetch must finish the activity and start LoginActivity.
        waitFor(() -> text(main.findViewById(R.id.drawer_layout), R.id.bal).equals("₹275.5"));

        replies.put("/userdetails", "{\"statuscode\":\"LOGOUT\",\"status\":\"Session expired\"}");
        main.fetchUserDetails();
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class, started(main));
    }

    @Test
    public void dashboardIsSavedAndItsOfferOpensOnTheNextStart() throws Exception {
        replies.put("/dashboard", "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"news\":\"n\",\"marquee\":\"m\","
                + "\"offertitle\":\"Big offer\",\"offercontent\":\"<b>2%</b>\",\"showoffer\":\"true\"}");
        openOnFakeServer();
        waitFor(() -> session().getShowOffer().equals("true"));
        // The first start saves the offer flag but shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A second CustomMain built afterwards reads the saved flag and shows the offer dialog,
        // titled from offertitle.
        Robolectric.buildActivity(CustomMain.class).setup();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("Big offer", ((TextView) offer.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void notificationsReplyFillsTheHomeList() throws Exception {
        replies.put("/notifications", "{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"notices\":[{\"message\":\"Server moved\",\"type\":\"info\"}]}");
        CustomMain main = openOnFakeServer();
        // The single notice's message becomes the only row of the home list once Home is shown
        // again.
        waitFor(() -> state.AppState.notices.size() == 1);

        tapDrawer(main, "Home");
        assertEquals(1, homeList(main).getCount());
        assertEquals("Server moved", homeList(main).getAdapter().getItem(0));
    }

    @Test
    public void drawerOpensAndItsItemsStartTheirScreens() throws Exception {
        CustomMain main = openMain(VENDOR, "vendor123");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(main, R.id.side_menu);
        slideDrawer(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        tapDrawer(main, "Profile");
        assertEquals(ProfileActivity.class, started(main));
        // Choosing an item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        tapDrawer(main, "KYC");
        Intent kyc = shadowOf(main).getNextStartedActivity();
        assertEquals(KycActivity.class.getName(), kyc.getComponent().getClassName());
        // KycActivity gets the extra as the string "false", not as a boolean.
        assertEquals("false", kyc.getStringExtra(AppConstants.EXTRA_KYC));

        Class<?>[] screens = {ChangePasswordActivity.class, ContactUsActivity.class, DthTollfreeActivity.class,
                AboutUsActivity.class, FeedbackActivity.class};
        String[] items = {"Change Password", "Contact Us", "DTH Toll Free", "About Us", "Share Feedback"};
        for (int i = 0; i < items.length; i++) {
            tapDrawer(main, items[i]);
            assertEquals(screens[i], started(main));
        }

        // Saving a login reply with profileapproved "false" sends both the Profile item and the
        // header's edit button to MainProfileActivity instead of ProfileActivity.
        session().saveResponse(loginReply(0, "SUCCESS").put("profileapproved", "false").toString());
        tapDrawer(main, "Profile");
        assertEquals(MainProfileActivity.class, started(main));
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.edit).performClick();
        assertEquals(MainProfileActivity.class, started(main));

        ListView home = homeList(main);
        tapDrawer(main, "Home");
        // Home replaces the home fragment, so the list found afterwards is a new view instance.
        assertTrue(home != homeList(main));
    }

    @Test
    public void logoutAndLogoutAllCallTheirUrlAndSignOut() throws Exception {
        replies.put("/logout", "{\"statuscode\":\"SUCCESS\",\"status\":\"Logged out\"}");
        replies.put("/logoutall", "{\"statuscode\":\"SUCCESS\",\"status\":\"Logged out everywhere\"}");
        // Each item runs on a freshly signed-in app; stopApp and startApp at the end of the loop
        // reset it for the next item.
        for (String item : new String[]{"Logout", "Logout All Devices"}) {
            CustomMain main = openOnFakeServer();
            // Clearing calls after start-up makes calls.get(0) the logout request itself; matching
            // "/logout?" with the "?" keeps "/logoutall?" apart.
            calls.clear();
            tapDrawer(main, item);
            waitFor(main::isFinishing);
            assertTrue(calls.get(0), calls.get(0).startsWith(item.equals("Logout") ? "/logout?" : "/logoutall?"));
            assertEquals(LoginActivity.class, started(main));
            assertEquals("", session().getLoginId());
            assertEquals(item.equals("Logout") ? "Logged out" : "Logged out everywhere", ShadowToast.getTextOfLatestToast());
            stopApp();
            startApp();
        }
    }

    @Test
    public void bottomTabsSwitchAndTheShownTabStays() throws Exception {
        CustomMain main = openMain(VENDOR, "vendor123");
        ViewGroup root = main.findViewById(R.id.rootLayout);
        tap(main, R.id.navigation_setting);
        View recharge = root.getChildAt(0);
        assertTrue(tiles(root).contains("Prepaid"));
        tap(main, R.id.navigation_setting);
        // Tapping the tab already shown keeps the same child view instead of rebuilding it.
        assertSame(recharge, root.getChildAt(0));

        tap(main, R.id.navigation_sms);
        assertTrue(tiles(root).contains("History"));
        tap(main, R.id.navigation_home);
        assertTrue(root.getChildAt(0).findViewById(R.id.list) != null);
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithinTwoSeconds() throws Exception {
        // lastBackPressTime is a static field (set with a null target), so it is reset to 0 first;
        // a value left by an earlier test could otherwise make the first press count as the
        // second.
        Field last = CustomMain.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        CustomMain main = openMain(VENDOR, "vendor123");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        slideDrawer(main);
        // While the drawer is open, back only closes it and shows no exit toast.
        main.onBackPressed();
        slideDrawer(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowToast.getLatestToast());

        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Moving the last press 2500 ms into the past puts the next press outside the two-second
        // window, so it only shows the toast again; the press right after it is within the window
        // and finishes the activity.
        last.setLong(null, System.currentTimeMillis() - 2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndSendsNothing() {
        login(VENDOR, "vendor123");
        waitFor(() -> !session().getLoginId().isEmpty());
        // instance is cleared and the active network removed before the activity is built, so the
        // assertion at the end shows that the offline path never creates the request queue.
        QueueProvider.instance = null;
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        CustomMain main = Robolectric.buildActivity(CustomMain.class).setup().get();
        // With no network, logout shows the network_conn alert instead of sending a request.
        main.logout(true);
        assertEquals(main.getString(R.string.network_conn), alert().getContentText());
        assertNull(QueueProvider.instance);
    }
}
