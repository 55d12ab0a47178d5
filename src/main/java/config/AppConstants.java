/*
 * Holds the app's fixed values as static finals: endpoints built on one base address, request keys
 * with their fixed values, the values a logout writes, failure messages, labels, intent extra
 * names, service types and tile titles. Several constants share the same text under different
 * names, and each is still a separate constant. The three non-final static fields at the end are
 * shared mutable state, so readers must allow for them being null.
 */
package config;

import android.content.Context;

import listener.PaymentCallback;
import listener.StateListener;

/**
 * The app's constants: server addresses, request keys, screen titles and messages.
 */
public class AppConstants {

    public static final boolean DEBUG = false;

    // The server of this build runs on this machine (the stand-in server in stubs/).
    public static final String BASE_URL = "http://localhost:18089/";
    /**
     * Each endpoint is BASE_URL plus a path, so changing BASE_URL moves all of them together.
     * LoginActivity sends the sign-in to LOGIN_URL.
     */
    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String STATUS_URL = BASE_URL + "status";
    public static final String USER_DETAILS_URL = BASE_URL + "userdetails";
    public static final String DASHBOARD_URL = BASE_URL + "dashboard";
    public static final String NOTIFICATIONS_URL = BASE_URL + "notifications";
    public static final String LOGOUT_URL = BASE_URL + "logout";
    public static final String LOGOUT_ALL_URL = BASE_URL + "logoutall";
    public static final String ORDER_URL = BASE_URL + "order";
    /**
     * Unlike the others, this name does not end in _URL, but it is built the same way.
     */
    public static final String URL_PAYMENT_REQUEST_LIST = BASE_URL + "paymentrequests";

    // Request keys and their fixed values
    public static final String PARAM_CLIENT = "client";
    /**
     * PARAM_CLIENT and CLIENT_VALUE form one key and value pair. TYPE_VALUE, ACTION_VALUE,
     * PLATFORM_VALUE and DEFAULT_FORMAT pair the same way with the keys just above them.
     */
    public static final String CLIENT_VALUE = "android";
    /**
     * PARAM_SESSION_ID and KEY_SESSION_ID hold the same key text but are separate constants, so
     * editing one does not change the other.
     */
    public static final String PARAM_SESSION_ID = "sessionid";
    public static final String PARAM_USER_ID = "userid";
    public static final String PARAM_TYPE = "type";
    public static final String TYPE_VALUE = "my";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_ACTION = "action";
    public static final String ACTION_VALUE = "login";
    public static final String KEY_PLATFORM = "platform";
    public static final String PLATFORM_VALUE = "android";
    public static final String KEY_FORMAT = "format";
    public static final String DEFAULT_FORMAT = "json";

    // Session values written on logout
    public static final String SESSION_FLAG = "logout";
    /**
     * LogoutApi passes SESSION_FLAG as the first value to setLoginDetails and SESSION_DEFAULT for
     * the other two.
     */
    public static final String SESSION_DEFAULT = "";

    // Messages for failed requests
    public static final String MSG_NOT_FOUND = "Requested page not found";
    public static final String MSG_SERVER_ERROR = "Internal server error";
    public static final String MSG_UNAVAILABLE = "Service unavailable";
    public static final String MSG_GATEWAY_TIMEOUT = "Gateway timeout";
    /**
     * BaseApi sends this message with type ERROR whenever a reply cannot be parsed or Volley
     * reports an error; LoginActivity shows it in its warning dialog.
     */
    public static final String MSG_GENERIC_ERROR = "Something went wrong, please try again";

    // Balance header
    public static final String CURRENCY_SYMBOL = "₹";
    /**
     * These are the labels for the balance header. CURRENCY_SYMBOL above also prefixes each amount
     * in PaymentRequestAdapter.
     */
    public static final String MAIN_BALANCE_LABEL = "Main: ";
    public static final String DMR_BALANCE_LABEL = "DMR: ";

    // Intent extras
    public static final String INTENT_TITLE = "title";
    /**
     * INTENT_TYPE and PARAM_TYPE share the key text "type", but one names an intent extra and the
     * other a request key.
     */
    public static final String INTENT_TYPE = "type";
    public static final String INTENT_DYNAMIC_OPERATOR = "operator";
    public static final String INTENT_DYNAMIC_CODE = "code";
    public static final String INTENT_DYNAMIC_HINT = "hint";
    public static final String EXTRA_KYC = "kyc";
    public static final String USER_TYPE = "usertype";

    // Service types
    public static final String TYPE_RECHARGE = "Recharge";
    /**
     * Several service type values equal a tab title below, such as TYPE_RECHARGE and
     * RECHARGE_TITLE, yet they are separate constants.
     */
    public static final String TYPE_POSTPAID = "Postpaid";
    public static final String TYPE_LANDLINE = "Landline";
    public static final String TYPE_DATACARD = "Datacard";
    public static final String TYPE_ELECTRICITY = "Electricity";
    public static final String TYPE_GAS = "Gas";
    public static final String TYPE_DTH_CONNECTION = "DTH Connection";
    public static final String TYPE_INSURANCE = "Insurance";
    public static final String TYPE_WATER = "Water";
    public static final String TYPE_BROADBAND = "Broadband";
    public static final String TYPE_UTILITIES = "Utilities";
    public static final String TYPE_GOOGLE_PLAY = "Google Play";
    public static final String TYPE_IPAY_DMR = "IPay DMR";

    // Recharge tab titles
    public static final String RECHARGE_TITLE = "Recharge";
    /**
     * GOOGLE_PLAY_LABEL sits among the recharge tile titles but holds a field label, not a title.
     */
    public static final String PREPAID_TITLE = "Prepaid";
    public static final String POSTPAID_TITLE = "Postpaid";
    public static final String DTH_TITLE = "DTH";
    public static final String DTH_CONNECTION_TITLE = "DTH Connection";
    public static final String ELECTRICITY_TITLE = "Electricity";
    public static final String DATACARD_TITLE = "Datacard";
    public static final String GOOGLE_PLAY_TITLE = "Google Play";
    public static final String GOOGLE_PLAY_LABEL = "Amount";
    public static final String BROADBAND_TITLE = "Broadband";
    public static final String LANDLINE_TITLE = "Landline";
    public static final String GAS_TITLE = "Gas";
    public static final String WATER_TITLE = "Water";
    public static final String UTILITIES_TITLE = "Utilities";
    public static final String JIO_TITLE = "Jio Phone";
    public static final String ATM_TITLE = "ATM";
    public static final String PANCARD_TITLE = "Pancard";
    public static final String SHOPPING_TITLE = "Shopping";
    public static final String BUS_TITLE = "Bus";
    public static final String TRAIN_TITLE = "Train";

    // Services tab
    public static final String HEADER_SDEALER = "Super Dealer";
    /**
     * The first three are group headers for the services tab and the rest are its tile titles.
     * TAB_CREDIT_DEBIT_DEFAULT holds a single word beside the two-part TAB_CREDIT_DEBIT.
     */
    public static final String HEADER_MDEALER = "Master Dealer";
    public static final String HEADER_DEALER = "Dealer";
    public static final String TAB_CREATE_USER = "Create User";
    public static final String TAB_CREDIT_DEBIT = "Credit / Debit";
    public static final String TAB_CREDIT_DEBIT_DEFAULT = "Credit";
    public static final String TAB_MDEALER_LIST = "Master Dealers";
    public static final String TAB_DEALER_LIST = "Dealers";
    public static final String TAB_VENDOR_LIST = "Retailers";
    public static final String TAB_COMMISSION = "Commission";
    public static final String TAB_HISTORY = "History";
    public static final String TAB_DMR_HISTORY = "DMR History";
    public static final String TAB_DOWNLINE = "Downline";
    public static final String TAB_BANK_DETAILS = "Bank Details";
    public static final String TAB_ACCOUNT_FILLS = "Account Fills";
    public static final String TAB_DMR_ACCOUNT_FILLS = "DMR Account Fills";
    public static final String TAB_PAYMENT_REQUEST = "Payment Request";
    public static final String TAB_USER_PAYMENT_REQUEST = "User Payment Requests";

    // Set by CustomMain and MyPaymentRequestFragment when they start
    public static Context MAIN_CONTEXT;
    /**
     * These static fields stay null until the screens named above assign them. BalanceApi checks
     * MAIN_LISTENER for null before calling it, and any other reader needs the same check.
     */
    public static PaymentCallback MAIN_LISTENER;
    /**
     * Only an assignment by MyPaymentRequestFragment gives this a value; a later assignment
     * replaces the earlier listener.
     */
    public static StateListener paymentRequestListener;
}
