/*
 * Keeps the signed-in user's details as strings in the private user_session preferences file and
 * reads them back by key. saveLoginDetails writes the positional login values under LOGIN_KEYS.
 * saveResponse keeps the whole login reply as JSON, and a few getters parse single values from it
 * each time they are called. The other setters write one or a few keys each. The context also
 * supplies the device id, the app version and the status bar setup.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import com.solvilor.model.NoticeBean;
import com.solvilor.model.UserBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The signed-in user's session, kept in the app's SharedPreferences. Every getter gives "" when
 * nothing is stored under its key.
 */
public class UserSession {

    // The keys of saveLoginDetails, in the order of its values
    private static final String[] LOGIN_KEYS = {
            "loginaction", "mobile", "password", "balance", "lastlogin", "lastactivity",
            "email", "showad", "addunitid", "apiToken", "bg", "firstname", "lastname", "enablemobile", "enablepostpaid", "enabledth", "enabledatacard", "enableelectricity",
            "enablegas", "enableinsurance", "enablelandline", "enablewaterbill", "outletname", "enablemoneytransferimps", "enabledthconnection", "enablebusbooking",
            "dob", "role", "providername", "lastrechargemobile", "lastrechargeamount", "lastrechargetime", "rechargestatus", "allowaddbalance", "allowreversebalance",
            "allowrequestpayment", "allowupdatepaymentrequests", "showbackground", "backgroundimagepath", "enableclareimps", "enableekoimps",
            "separatedmrbalance", "dmrbalance", "iconpath", "showcustomermobileinelectricity", "enablemembers", "aadhaarnumber", "pancard", "gstin",
            "isaadharverified", "ispancardverified", "isgstinverified", "aadhaarfilepath", "pancardfilepath", "validateaadharandpan", "tmtpin",
            "totalsuccess", "totalfailed", "totalpending", "totalrefund", "downlinemasterdistpackage",
            "downlinedistributorpackage", "downlineretailerpackage", "enabletranservedmr", "enableinstantpaydmr", "enablepancardapplication",
            "enablejiophonebooking", "utiusername", "utipassword", "pancardbookingopcode", "pancardbookingamount", "jiophonebookingopcode",
            "jiophonebookingamount", "kycaadhaarnumber", "kycpancard", "kycaadhaarfilepath", "kycaadhaarfile2path", "kycpancardfilepath", "profilepicturepath",
            "shoppicturepath", "enablekyc", "kycstatus", "kycremark", "saletarget", "totalsales", "remainingtarget", "pgminamt", "pgmaxamt",
            "enablepg", "enableaeps", "enableaepssettlement", "enablepgmain", "enablepgdmr", "razorpay_key", "razorpay_key_dmr",
            "enableupinative", "enablescantopay", "showqrcode", "pgupinativeminamt", "pgupinativemaxamt", "upinativeapi"};

    /**
     * Kept for the device id and app version lookups, which need its content resolver and package
     * manager.
     */
    private final Context context;
    private final SharedPreferences prefs;

    public UserSession(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Only string values can be read here: getString throws ClassCastException for a key
        // stored as another type, such as the boolean enablegoogleplayrecharge.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Stores each value under its own key, in the order LoginManager passes them: the login
     * action, the mobile number, the password, then the fields of the login reply.
     */
    public void saveLoginDetails(Context context, String... values) {
        // One editor holds every key, so the single apply below commits the login values together.
        SharedPreferences.Editor editor = prefs.edit();
        // The loop is bounded by LOGIN_KEYS, not by values. Fewer values than keys throws
        // ArrayIndexOutOfBoundsException before apply runs, so nothing is written, and extra
        // values are ignored. For example, values[3] lands under balance and values[9] under
        // apiToken.
        for (int i = 0; i < LOGIN_KEYS.length; i++) {
            editor.putString(LOGIN_KEYS[i], values[i]);
        }
        editor.apply();
    }

    public void setLoginDetails(String loginAction, String mobile, String password) {
        // Writes the same three keys that lead saveLoginDetails and leaves the rest of the session
        // as it is.
        prefs.edit().putString("loginaction", loginAction).putString("mobile", mobile).putString("password", password).apply();
    }

    // The whole login reply, for the values LoginManager does not parse
    public void saveResponse(String response) {
        put("response", response);
    }

    private JSONObject response() {
        try {
            // Parsed again on every call, so the getters below always see the reply saved last.
            return new JSONObject(get("response"));
        } catch (Exception e) {
            // When no reply is saved yet, or the text is not a JSON object, an empty object is
            // returned, so the optString getters give "" and getUser gets false flags.
            return new JSONObject();
        }
    }

    public void setNotices(List notices) {
        JSONArray array = new JSONArray();
        try {
            // A null list, or an element that is not a NoticeBean, throws into the catch below.
            // That stops the loop, but whatever was built is still stored: a failure at the third
            // notice stores the first two, and a null list stores an empty array.
            for (Object item : notices) {
                NoticeBean notice = (NoticeBean) item;
                array.put(new JSONObject().put("message", notice.getMessage()).put("type", notice.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("notices", array.toString());
    }

    public void saveDashboard(String news, String marquee, String offerTitle, String offerContent, String showOffer) {
        // One editor, so the five dashboard keys change together.
        prefs.edit().putString("news", news).putString("marquee", marquee).putString("offertitle", offerTitle)
                .putString("offercontent", offerContent).putString("showoffer", showOffer).apply();
    }

    public void setBalance(String balance) {
        put("balance", balance);
    }

    public void setDmrBalance(String dmrBalance) {
        put("dmrbalance", dmrBalance);
    }

    public void setGooglePlayRechargeEnabled(boolean enabled) {
        // Stored as a boolean, so it must be read with getBoolean, as isGooglePlayEnabled does,
        // and not with get.
        prefs.edit().putBoolean("enablegoogleplayrecharge", enabled).apply();
    }

    public boolean isGooglePlayEnabled() {
        return prefs.getBoolean("enablegoogleplayrecharge", false);
    }

    public void setMoneyTransferType(String type) {
        put("moneytransfertype", type);
    }

    public String getSavedValue() {
        return get("savedvalue");
    }

    public void updateSavedValue(String value) {
        put("savedvalue", value);
    }

    public String getLoginId() {
        // The login id is the mobile number saved at login.
        return get("mobile");
    }

    public String getSessionId() {
        // The session id is the apiToken of the login reply.
        return get("apiToken");
    }

    public String getBalance() {
        return get("balance");
    }

    public String getDmrBalance() {
        return get("dmrbalance");
    }

    public String getEmail() {
        return get("email");
    }

    public String getFirstName() {
        return get("firstname");
    }

    public String getLastName() {
        return get("lastname");
    }

    public String getOutletName() {
        return get("outletname");
    }

    public String getUserType() {
        // The user type is stored under role.
        return get("role");
    }

    public String getDmrEnabled() {
        // Backed by the separatedmrbalance key, not by an enable key.
        return get("separatedmrbalance");
    }

    public String getPrepaidEnabled() {
        return get("enablemobile");
    }

    public String getPostpaidEnabled() {
        return get("enablepostpaid");
    }

    public String getDthEnabled() {
        return get("enabledth");
    }

    public String getDthConnectionEnabled() {
        return get("enabledthconnection");
    }

    public String getElectricityEnabled() {
        return get("enableelectricity");
    }

    public String getInsuranceEnabled() {
        return get("enableinsurance");
    }

    public String getDataCardEnabled() {
        return get("enabledatacard");
    }

    public String getLandlineEnabled() {
        return get("enablelandline");
    }

    public String getGasEnabled() {
        return get("enablegas");
    }

    public String getWaterEnabled() {
        return get("enablewaterbill");
    }

    public String getBusEnabled() {
        return get("enablebusbooking");
    }

    public String getJioEnabled() {
        return get("enablejiophonebooking");
    }

    public String getPancardEnabled() {
        return get("enablepancardapplication");
    }

    public String getIPayDmrEnabled() {
        return get("enableinstantpaydmr");
    }

    public String getEkoDmrEnabled() {
        return get("enableekoimps");
    }

    public String getClareDmrEnabled() {
        return get("enableclareimps");
    }

    public String getAddMoneyEnabled() {
        // Backed by the enableupinative key.
        return get("enableupinative");
    }

    public boolean isGatewayEnabled(String name) {
        // Compares the stored upinativeapi value with the name, ignoring case; a null name gives
        // false.
        return get("upinativeapi").equalsIgnoreCase(name);
    }

    public String getCreditDebitEnabled() {
        // Backed by allowaddbalance.
        return get("allowaddbalance");
    }

    public String getCreditDebitOption() {
        // Backed by allowreversebalance.
        return get("allowreversebalance");
    }

    public String getPaymentRequestEnabled() {
        return get("allowrequestpayment");
    }

    public String getUserPaymentRequestEnabled() {
        return get("allowupdatepaymentrequests");
    }

    public String getProfileFilled() {
        // Read from the saved whole reply rather than from a key of its own, like the titles
        // below.
        return response().optString("profilefilled", "");
    }

    public String getProfileApproved() {
        return response().optString("profileapproved", "");
    }

    public String getIPayDmrTitle() {
        return response().optString("ipaydmrtitle", "");
    }

    public String getEkoDmrTitle() {
        return response().optString("ekodmrtitle", "");
    }

    public String getClareDmrTitle() {
        return response().optString("claredmrtitle", "");
    }

    public UserBean getUser() {
        JSONObject response = response();
        // Each flag is false unless the reply holds true, or the string "true", for it.
        return new UserBean(response.optBoolean("ipaydmrkycmandatory"), response.optBoolean("isipaykycapproved"));
    }

    public String getNews() {
        return get("news");
    }

    public String getMarqueeText() {
        return get("marquee");
    }

    public String getOfferTitle() {
        return get("offertitle");
    }

    public String getOfferContent() {
        return get("offercontent");
    }

    public String getShowOffer() {
        return get("showoffer");
    }

    public String getDeviceId() {
        // ANDROID_ID can be null. It is turned into an empty string so the value can go straight
        // into request params.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppVersion() {
        try {
            // Missing package info gives an empty version instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // A light status bar, with dark icons on the window's white top
    public void setupWindow(Window window, View view) {
        // setStatusBarColor needs API 21, and the light status bar flag needs API 23.
        window.setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces every flag the view had with this one, so any earlier
        // fullscreen or navigation flags are cleared.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
