/*
 * Runs the signed-in main screen: a drawer menu, a balance header, and a bottom bar that swaps
 * HomeFragment, RechargeFragment or ServiceMenuFragment into rootLayout. onCreate fills the header
 * from the stored UserSession. It then fires user-details, dashboard and notification requests,
 * passing this activity as the callback where one is given. Balance results come back through
 * onBalanceUpdate, which redraws the header, and a LOGOUT result comes through onResult, which
 * opens LoginActivity. Each request checks connectivity first and shows a warning when offline.
 * Each method logs exceptions to Crashlytics and does not rethrow them.
 */
package com.solvilor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvilor.R;
import com.solvilor.model.RechargeBean;

import app.fragments.HomeFragment;
import app.fragments.RechargeFragment;
import app.fragments.ServiceMenuFragment;

import app.auth.ApiClient;
import app.auth.BalanceApi;
import app.auth.LogoutApi;
import app.auth.ProfileApi;

import cn.pedant.SweetAlert.SweetAlertDialog;

import listener.PaymentCallback;
import listener.RequestCallback;

import session.UserSession;

import config.AppConstants;
import config.ConnectionUtils;
import config.LocalStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own drawer listener and request callback, so network replies and menu taps all land
 * on this one instance.
 */
public class CustomMain extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, RequestCallback, PaymentCallback {

    /**
     * Tag string sent with every Crashlytics log call in this class, so reports can be traced back
     * to this screen.
     */
    private static final String TAG = CustomMain.class.getSimpleName();

    /**
     * Holds this activity once onCreate runs. The repeated (Activity) context casts rely on that
     * and would throw if another Context were stored here.
     */
    Context context;
    private boolean isDrawerLocked = false;
    /**
     * Header views looked up in onCreate. onBalanceUpdate writes to them, so it must not run
     * before they are assigned.
     */
    TextView outletNameText, userIdText, nameText, emailText, balanceText, dmrBalanceText;

    /**
     * Both are set to this activity in onCreate. balanceListener is the callback passed to the
     * logout, user-details and notification requests.
     */
    RequestCallback balanceListener;
    PaymentCallback profileListener;

    UserSession session;
    LocalStore localStore;
    /**
     * Static, so it is shared by every instance of this activity and outlives recreation. It holds
     * the time of the last back press, used by the two-second exit check.
     */
    private static long lastBackPressTime = 0;
    ProgressDialog progressDialog;
    View headerView;

    NavigationView navigationView;

    /**
     * Copy of the onCreate bundle; nothing in this class reads it again.
     */
    Bundle savedState = null;
    private BottomNavigationView bottomNavigation;

    // each bottom tab can only be selected again after another tab was shown
    private boolean homeEnabled = true;
    /**
     * Exactly one of the three flags is false after a tab has been chosen, marking the tab
     * currently shown.
     */
    private boolean settingsEnabled = true;
    private boolean smsEnabled = true;

    static {
        // Runs once when the class loads, before any activity inflates layouts, so vector
        // drawables referenced from resources can be shown through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Posts the dashboard request with only the client parameter and no session id, and passes a
     * null callback, so no reply is routed back to this screen.
     */
    private void requestDashboardData() {
        try {
            // Offline, nothing is sent and the user gets a warning dialog instead; the same
            // pattern repeats in the other request methods.
            if (ConnectionUtils.Companion.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                ApiClient.getInstance(context).serverRequest(null, AppConstants.DASHBOARD_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            // Logs the tag first and then records the exception, so the report is labelled with
            // this class; the stack trace also goes to the console.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles drawer taps. The drawer closes after every branch, including logout. An exception
     * returns false, so the tapped item is not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();

            // Replaces whatever fragment is in rootLayout with a fresh HomeFragment; it does not
            // change the bottom-bar flags.
            if (id == R.id.nav_home) {
                HomeFragment fragment = HomeFragment.newInstance();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rootLayout, fragment);
                transaction.commit();
            } else if (id == R.id.nav_profile) {
                // The full profile screen is opened only when both stored flags are exactly the
                // string "true". Any other value, such as "false" or an empty string, goes to
                // MainProfileActivity.
                if (session.getProfileFilled().equals("true") && session.getProfileApproved().equals("true")) {
                    startActivity(new Intent(context, ProfileActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } else {
                    startActivity(new Intent(context, MainProfileActivity.class));
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }
            } else if (id == R.id.nav_kyc) {
                Intent intent = new Intent(context, KycActivity.class);
                // Always sends the KYC extra as the string "false" from this menu entry.
                intent.putExtra(AppConstants.EXTRA_KYC, "false");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (id == R.id.nav_change_password) {
                startActivity(new Intent(context, ChangePasswordActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (id == R.id.nav_contact_us) {
                startActivity(new Intent(context, ContactUsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (id == R.id.nav_dth_tollfree) {
                startActivity(new Intent(context, DthTollfreeActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (id == R.id.nav_about_us) {
                startActivity(new Intent(context, AboutUsActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (id == R.id.nav_share_feedback) {
                startActivity(new Intent(context, FeedbackActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (id == R.id.nav_logout) {
                // false selects LOGOUT_URL and true selects LOGOUT_ALL_URL inside logout; the
                // reply arrives later through onResult.
                logout(false);
            } else if (id == R.id.nav_logoutall) {
                logout(true);
            }
            // Looked up on each call rather than cached; a missing drawer_layout would throw into
            // the catch and return false.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Redraws the balance and name header. It uses the session passed in when there is one, and
     * otherwise falls back to the stored session field.
     */
    @Override
    public void onBalanceUpdate(UserSession userSession, RechargeBean rechargeBean, String status, String message) {
        try {
            if (userSession != null) {
                // With DMR enabled, two labelled lines are shown at 16sp. Otherwise the DMR line
                // is hidden and the main balance is shown alone, unlabelled, at 18sp.
                if (userSession.getDmrEnabled().equals("true")) {
                    // The balance string is parsed to a double and printed back, so "150" displays
                    // as 150.0. A non-numeric balance throws NumberFormatException and skips the
                    // rest of this update through the catch.
                    balanceText.setText(AppConstants.MAIN_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    dmrBalanceText.setVisibility(View.VISIBLE);
                    dmrBalanceText.setText(AppConstants.DMR_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(userSession.getDmrBalance()).toString());
                    dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    dmrBalanceText.setVisibility(View.GONE);
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(userSession.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                // When the drawer header exists, the name and email views are fetched again from
                // it. Otherwise the fields set earlier are reused.
                if (headerView != null) {
                    nameText = headerView.findViewById(R.id.name);
                    // The first name comes from the session passed in, but the last name is read
                    // from the stored session field.
                    nameText.setText(userSession.getFirstName() + " " + session.getLastName());
                    emailText = headerView.findViewById(R.id.email);
                    emailText.setText(userSession.getEmail());
                } else {
                    nameText.setText(userSession.getFirstName() + " " + session.getLastName());
                    emailText.setText(userSession.getEmail());

                }
            } else {
                // Same layout rules as above, driven by the stored session.
                if (session.getDmrEnabled().equals("true")) {
                    balanceText.setText(AppConstants.MAIN_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    dmrBalanceText.setVisibility(View.VISIBLE);
                    dmrBalanceText.setText(AppConstants.DMR_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getDmrBalance()).toString());
                    dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    dmrBalanceText.setVisibility(View.GONE);
                    balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                    balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                if (headerView != null) {
                    nameText = headerView.findViewById(R.id.name);
                    nameText.setText(session.getFirstName() + " " + session.getLastName());
                    emailText = headerView.findViewById(R.id.email);
                    emailText.setText(session.getEmail());
                } else {
                    nameText.setText(session.getFirstName() + " " + session.getLastName());
                    emailText.setText(session.getEmail());

                }
            }
            // Initialises the shared image loader with default settings the first time only; later
            // calls find it already initialised and skip this.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the session id and client value to one of two logout endpoints; all chooses
     * LOGOUT_ALL_URL over LOGOUT_URL.
     */
    public void logout(boolean all) {
        try {
            if (ConnectionUtils.Companion.isConnected(context)) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                if (all) {
                    // balanceListener is this activity, so the server's answer reaches onResult,
                    // where a LOGOUT result opens the login screen.
                    LogoutApi.getInstance(context).serverRequest(balanceListener, AppConstants.LOGOUT_ALL_URL, params);
                } else {
                    LogoutApi.getInstance(context).serverRequest(balanceListener, AppConstants.LOGOUT_URL, params);
                }
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the offers popup: a title-less dialog with a transparent background whose title and
     * HTML body come from the stored session.
     */
    public final void showOffersDialog() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the offers layout draw its own shape with no
            // default dialog frame behind it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);
            TextView titleText = dialog.findViewById(R.id.title);
            titleText.setText(session.getOfferTitle());
            WebView contentText = dialog.findViewById(R.id.content);
            // The stored offer content is rendered as HTML in the WebView rather than shown as
            // plain text.
            contentText.loadData(session.getOfferContent(), "text/html", "UTF-8");

            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests the user details with the session id. This method checks connectivity and builds
     * the API client with the application context rather than the activity.
     */
    public void fetchUserDetails() {
        try {
            if (ConnectionUtils.Companion.isConnected(getApplicationContext())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                BalanceApi.getInstance(getApplicationContext()).serverRequest(balanceListener, AppConstants.USER_DETAILS_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests notifications with the session id and client value, routing the reply to this
     * activity through balanceListener.
     */
    public final void fetchNotifications() {
        try {
            if (ConnectionUtils.Companion.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConstants.PARAM_SESSION_ID, session.getSessionId());
                params.put(AppConstants.PARAM_CLIENT, AppConstants.CLIENT_VALUE);
                ProfileApi.getInstance(getApplicationContext()).serverRequest(balanceListener, AppConstants.NOTIFICATIONS_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {

            // an open drawer is closed first; otherwise back must be pressed twice within two seconds to exit
            if (!isDrawerLocked) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                // An open drawer swallows the press without touching lastBackPressTime, so closing
                // the drawer does not count as the first of the two presses.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    return;
                }
                // Exits only if the previous press was under 2000 ms ago. For example, a press at
                // 10000 followed by one at 11500 exits because 12000 > 11500, while a second press
                // at 12500 only shows the toast again.
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
                }
                // Updated on every counted press, so a late second press starts a new two-second
                // window instead of exiting.
                lastBackPressTime = System.currentTimeMillis();
            } else {
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(context, getString(R.string.exit), Toast.LENGTH_LONG).show();
                }
                lastBackPressTime = System.currentTimeMillis();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Sets up the screen in order: window and session state first, then the header, the background
     * requests, the drawer, the bottom bar, the first fragment, offers and the permission request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate and setContentView, so the keyboard
        // stays hidden when the screen first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_main);
        savedState = savedInstanceState;

        // This session is built with the activity only to style the window and decor view; the
        // session field below uses the application context.
        UserSession userSession = new UserSession(CustomMain.this);
        userSession.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        // Publishes this activity as the app-wide main context and listener through static
        // AppConstants fields, so code elsewhere can reach it.
        AppConstants.MAIN_CONTEXT = this;
        balanceListener = this;
        profileListener = this;
        AppConstants.MAIN_LISTENER = this;
        session = new UserSession(getApplicationContext());
        localStore = new LocalStore(getApplicationContext());

        // Not cancelable, so a shown progress dialog cannot be dismissed by back or an outside
        // tap.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        try {

            outletNameText = (TextView) findViewById(R.id.outlet_name);
            outletNameText.setText(session.getOutletName());
            userIdText = (TextView) findViewById(R.id.userid);
            // Masks all but the tail of the login id. For example, "9876543210" shows as
            // XXXXXX3210. An id shorter than six characters throws, and the catch skips all setup
            // below.
            userIdText.setText("XXXXXX" + session.getLoginId().substring(6));
            balanceText = (TextView) findViewById(R.id.bal);
            dmrBalanceText = (TextView) findViewById(R.id.dmr_bal);
            if (session.getDmrEnabled().equals("true")) {
                balanceText.setText(AppConstants.MAIN_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dmrBalanceText.setVisibility(View.VISIBLE);
                dmrBalanceText.setText(AppConstants.DMR_BALANCE_LABEL + AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getDmrBalance()).toString());
                dmrBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                dmrBalanceText.setVisibility(View.GONE);
                balanceText.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getBalance()).toString());
                balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            // A non-empty stored value is written back through updateSavedValue; an empty one is
            // left alone.
            if (!session.getSavedValue().isEmpty()) {
                session.updateSavedValue(session.getSavedValue());
            }

            // Both requests start before the drawer header is looked up below, so an early balance
            // reply reaches onBalanceUpdate while headerView is still null.
            fetchUserDetails();
            requestDashboardData();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Clearing first keeps the drawer from holding duplicate entries if a menu was already
            // inflated from the layout.
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.drawer_navigation);

            // Index 0 is the first header view attached to the navigation view; the name, email
            // and edit button live inside it.
            headerView = navigationView.getHeaderView(0);
            nameText = headerView.findViewById(R.id.name);
            nameText.setText(session.getFirstName() + " " + session.getLastName());
            emailText = headerView.findViewById(R.id.email);
            emailText.setText(session.getEmail());

            headerView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same profile routing rule as the drawer's profile item, and also
                    // closes the drawer afterwards.
                    if (session.getProfileFilled().equals("true") && session.getProfileApproved().equals("true")) {
                        startActivity(new Intent(context, ProfileActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    } else {
                        startActivity(new Intent(context, MainProfileActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                }
            });

            bottomNavigation = findViewById(R.id.bottom_navigation);

            bottomNavigation.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // A tab rebuilds its fragment only while its flag is true. Choosing it
                            // sets its own flag false and the other two true, so tapping the tab
                            // already shown does nothing and returns false.
                            switch (menuItem.getItemId()) {
                                case R.id.navigation_home:
                                    if (homeEnabled) {
                                        HomeFragment homeFragment = HomeFragment.newInstance();
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.rootLayout, homeFragment);
                                        transaction.commit();
                                        // At startup Home is already shown but homeEnabled is
                                        // still true, so the first Home tap replaces it once more
                                        // before the flag blocks repeats.
                                        homeEnabled = false;
                                        settingsEnabled = true;
                                        smsEnabled = true;
                                        return true;
                                    }
                                    break;
                                case R.id.navigation_setting:
                                    if (settingsEnabled) {
                                        RechargeFragment rechargeFragment = RechargeFragment.newInstance();
                                        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                                        transaction2.replace(R.id.rootLayout, rechargeFragment);
                                        transaction2.commit();
                                        settingsEnabled = false;
                                        homeEnabled = true;
                                        smsEnabled = true;
                                        return true;
                                    }
                                    break;
                                case R.id.navigation_sms:
                                    if (smsEnabled) {
                                        ServiceMenuFragment serviceMenuFragment = ServiceMenuFragment.newInstance();
                                        FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                                        transaction3.replace(R.id.rootLayout, serviceMenuFragment);
                                        transaction3.commit();
                                        homeEnabled = true;
                                        settingsEnabled = true;
                                        smsEnabled = false;
                                        return true;
                                    }
                                    break;
                            }
                            // Reached when the tapped tab is the one already shown or has an
                            // unknown id; false tells the bottom bar not to change its selection.
                            return false;
                        }
                    });

            // Shows HomeFragment as the starting content without going through the bottom-bar
            // listener, so no flag is changed here.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rootLayout, HomeFragment.newInstance());
            transaction.commit();

            fetchNotifications();
            // The offers popup appears only when the stored flag is exactly "true".
            if (session.getShowOffer().equals("true")) {
                showOffersDialog();
            }

            // Notification permission is a runtime permission only from API 33. Earlier versions
            // skip the check, and the request uses code 100.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
                }
            }

            // The side_menu button opens the drawer from the start edge, the same edge that back
            // and menu taps close.
            findViewById(R.id.side_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.openDrawer(Gravity.START);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reacts only to a LOGOUT result: it opens the login screen, finishes this activity so back
     * cannot return to it, and shows the server message. Other results are ignored.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            if (result.equals("LOGOUT")) {
                startActivity(new Intent(context, LoginActivity.class));
                ((Activity) context).finish();
                // Prefixing an empty string turns a null message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


}
