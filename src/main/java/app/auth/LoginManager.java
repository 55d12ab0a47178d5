/*
 * Signs a user in against a remote server and stores the reply as session data, through one shared
 * instance of this class. Callers get the instance through getInstance and call sendRequest, which
 * builds the request parameters and queues a Volley request with a 30-second timeout. The reply
 * comes back to onResponse or onErrorResponse. handleResponse parses the JSON reply, saves the
 * account fields, flags and notices through UserSession, and reports a status pair to the
 * RequestCallback. Every outcome, including empty replies, HTTP errors and parse failures, ends in
 * a callback.onResult call, and failures are also recorded in Crashlytics.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvilor.model.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AppConstants;
import listener.RequestCallback;
import network.ApiRequest;
import network.QueueProvider;
import session.UserSession;
import state.AppState;

/**
 * Every caller shares this object through getInstance. callback, mobileNumber, loginAction and
 * requestInfo are single fields that each sendRequest rewrites; each request puts back the values
 * of its own call before its reply is handled.
 */
public class LoginManager implements Response.Listener, Response.ErrorListener {
    /**
     * Used as the tag for the error-level log lines, which are written only when
     * AppConstants.DEBUG is set.
     */
    public static final String TAG = "z";
    /**
     * Both statics are assigned only inside getInstance. handleResponse and the from "1" path of
     * sendRequest use session, so code that calls the public constructor directly still needs
     * getInstance to have run once.
     */
    public static LoginManager instance;
    public static UserSession session;
    public Context context;
    public RequestQueue requestQueue;
    /**
     * Receives the result pair for the request whose reply is being handled. Every success,
     * failure and error path in this class ends by calling it, so it must be non-null before any
     * reply arrives.
     */
    public RequestCallback callback;
    /**
     * Passed as the first argument to saveLoginDetails on the SUCCESS path. sendRequest sets it to
     * "login" or "logout". The LOGINOTP path ignores it and passes "logout" itself.
     */
    public String loginAction = "logout";
    /**
     * The number given to the latest sendRequest. Both save paths store it in the session,
     * separately from the recharge number read from the reply.
     */
    public String mobileNumber;
    /**
     * Holds the isLoggedIn argument, but only when sendRequest is called with a from value other
     * than "1". Otherwise it keeps its previous value.
     */
    public boolean loggedIn = false;
    /**
     * Label attached to Crashlytics reports. It stays "blank" until the first sendRequest, and
     * after that it holds the url of the request being handled.
     */
    public String requestInfo = "blank";
    /**
     * Replaced with a new list at the start of every handleResponse. It is published to AppState
     * and the session only when a save path runs.
     */
    public List notices;

    /**
     * Takes the shared request queue from QueueProvider for this context. It does not create the
     * UserSession, which getInstance does.
     */
    public LoginManager(Context context) {
        this.context = context;
        this.requestQueue = QueueProvider.from(context).queue();
    }

    /**
     * The first call fixes the context and creates the session. Later calls return the same object
     * and ignore their context argument.
     */
    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
            session = new UserSession(context);
        }
        return instance;
    }

    /**
     * The cast requires the reply to be a String; handleResponse then does all the parsing.
     */
    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    /**
     * Maps HTTP failures to fixed messages, always with the "ERROR" status. For example, a reply
     * with code 503 and a body gives ("ERROR", MSG_UNAVAILABLE). A failure with no network
     * response or no body, such as a timeout, gives MSG_GENERIC_ERROR.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {
                if (error.networkResponse.statusCode == 404) {
                    callback.onResult("ERROR", AppConstants.MSG_NOT_FOUND);
                } else if (error.networkResponse.statusCode == 500) {
                    callback.onResult("ERROR", AppConstants.MSG_SERVER_ERROR);
                } else if (error.networkResponse.statusCode == 503) {
                    callback.onResult("ERROR", AppConstants.MSG_UNAVAILABLE);
                } else if (error.networkResponse.statusCode == 504) {
                    callback.onResult("ERROR", AppConstants.MSG_GATEWAY_TIMEOUT);
                } else {
                    callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
                }
                // The debug log line is written only in the branch where the server sent a
                // response body.
                if (AppConstants.DEBUG) {
                    Log.e(TAG, "onErrorResponse  :: " + error.getMessage());
                }
            } else {
                callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
            }
        } catch (Exception e) {
            // Reached if a status branch throws, for example when the callback's own onResult
            // throws. The callback is then called again with the generic message.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.MSG_GENERIC_ERROR);
        }
        // This runs after every branch, including the catch, and labels the report with the url
        // of the request that failed.
        FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo + " " + error.toString()));
    }


    /**
     * Runs these steps in order: reset notices, reject the empty-reply markers, parse the JSON,
     * read statuscode and status, then branch. SUCCESS and LOGINOTP save data and report; FAILED
     * and anything else only report. Any JSON error, such as a missing key or a value of the wrong
     * type, jumps to the catch and gives ("ERROR", "Something wrong happening!!!").
     */
    public void handleResponse(String response) {

        String status = "";
        String statuscode;

        try {

            // A new list is made before any check, so a reply that fails partway leaves a partial
            // list here. AppState and the session are not touched in that case.
            notices = new ArrayList();

            // These three exact bodies count as no data and give ("ELSE", "Server not
            // Responding!"). A body with whitespace, such as " [] ", is not caught here and goes
            // on to the parser.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                callback.onResult("ELSE", "Server not Responding!");
            } else {

                // The constructor throws if the body is not a JSON object. For example, a
                // top-level array or plain text goes straight to the catch.
                JSONObject obj = new JSONObject(response);

                // Both keys are read before branching, so a reply missing either one fails as a
                // whole. The status text becomes the message for every later branch.
                statuscode = obj.getString("statuscode");
                status = obj.getString("status");

                if (statuscode.equals("SUCCESS")) {

                    // These six locals are assigned only by the lastrecharge if/else below. Every
                    // path through that block gives each of them a value.
                    String dmrbalance;
                    String providername;
                    String mobilenumber;
                    String amount;
                    String time;
                    String rechargestatus;

                    // Getting the data
                    String balance = obj.getString("balance");
                    dmrbalance = obj.getString("dmrbalance");
                    String lastlogin = obj.getString("lastlogin");
                    String lastactivity = obj.getString("lastactivity");
                    String email = obj.getString("email");
                    String showad = obj.getString("showad");
                    String addunitid = obj.getString("addunitid");
                    String enablemobile = obj.getString("enablemobile");
                    String enabledth = obj.getString("enabledth");
                    String enabledatacard = obj.getString("enabledatacard");
                    String enablepostpaid = obj.getString("enablepostpaid");
                    String enableelectricity = obj.getString("enableelectricity");
                    String enablegas = obj.getString("enablegas");
                    String enableinsurance = obj.getString("enableinsurance");
                    String enablemoneytransferimps = obj.getString("enablemoneytransferimps");
                    String enabledthconnection = obj.getString("enabledthconnection");
                    String enablebusbooking = obj.getString("enablebusbooking");
                    String enablepancardaplication = obj.getString("enablepancardapplication");
                    String enablejiophonebooking = obj.getString("enablejiophonebooking");
                    String enablelandline = obj.getString("enablelandline");
                    String enablewaterbill = obj.getString("enablewaterbill");
                    String firstname = obj.getString("firstname");
                    String lastname = obj.getString("lastname");
                    String outletname = obj.getString("outletname");
                    String dob = obj.getString("dob");
                    String role = obj.getString("role");
                    String allowaddbalance = obj.getString("allowaddbalance");
                    String allowreversebalance = obj.getString("allowreversebalance");
                    String allowrequestpayment = obj.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = obj.getString("allowupdatepaymentrequests");
                    String otpstatus = obj.getString("otpstatus");
                    String apiToken = obj.getString("apiToken");
                    // Neither bg nor tmtpin comes from the reply. Both branches pass the same
                    // fixed values for them to the session.
                    String bg = "hi";
                    String showbackground = obj.getString("showbackground");
                    String backgroundimagepath = obj.getString("backgroundimagepath");
                    String enableclareimps = obj.getString("enableclareimps");
                    String enableekoimps = obj.getString("enableekoimps");
                    String separatedmrbalance = obj.getString("separatedmrbalance");
                    String iconpath = obj.getString("iconpath");
                    String showcustomermobileinelectricity = obj.getString("showcustomermobileinelectricity");
                    String enablemembers = obj.getString("enablemembers");
                    String aadhaarnumber = obj.getString("aadhaarnumber");
                    String pancard = obj.getString("pancard");
                    String gstin = obj.getString("gstin");
                    String isaadharverified = obj.getString("isaadharverified");
                    String ispancardverified = obj.getString("ispancardverified");
                    String isgstinverified = obj.getString("isgstinverified");
                    String aadhaarfilepath = obj.getString("aadhaarfilepath");
                    String pancardfilepath = obj.getString("pancardfilepath");
                    String validateaadharandpan = obj.getString("validateaadharandpan");
                    String tmtpin = "";
                    String totalsuccessreport = obj.getString("totalsuccess");
                    String totalfailedreport = obj.getString("totalfailed");
                    String totalpendingreport = obj.getString("totalpending");
                    String totalrefundreport = obj.getString("totalrefund");
                    String saletarget = obj.getString("saletarget");
                    String totalsales = obj.getString("totalsales");
                    String remainingtarget = obj.getString("remainingtarget");
                    String downlinemasterdistpackage = obj.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = obj.getString("downlinedistributorpackage");
                    String downlineretailerpackage = obj.getString("downlineretailerpackage");

                    String enabletranservedmr = obj.getString("enabletranservedmr");
                    String enableinstantpaydmr = obj.getString("enableinstantpaydmr");
                    String utiusername = obj.getString("utiusername");
                    String utipassword = obj.getString("utipassword");

                    String pancardbookingopcode = obj.getString("pancardbookingopcode");
                    String pancardbookingamount = obj.getString("pancardbookingamount");
                    String jiophonebookingopcode = obj.getString("jiophonebookingopcode");
                    String jiophonebookingamount = obj.getString("jiophonebookingamount");
                    // The KYC values default to empty strings. They are replaced only when the
                    // reply has a non-null kyc object.
                    String aadhaarNumber = "";
                    String pan = "";
                    String aadhaarFilePath = "";
                    String aadhaarFilePath2 = "";
                    String panFilePath = "";
                    String profilePicturePath = "";
                    String shopPicturePath = "";
                    String enablePg = obj.getString("enablepg");
                    String pgMinAmt = obj.getString("pgminamt");
                    String pgMaxAmt = obj.getString("pgmaxamt");
                    String enablePgMain = obj.getString("enablepgmain");
                    String enablePgDmr = obj.getString("enablepgdmr");
                    String razorpayKey = obj.getString("razorpay_key");
                    String razorpayKeyDmr = obj.getString("razorpay_key_dmr");
                    String enableAeps = obj.getString("enableaeps");
                    String enableAepsSettlement = obj.getString("enableaepssettlement");
                    String enableUpiNative = obj.getString("enableupinative");
                    String enableScanToPay = obj.getString("enablescantopay");
                    String showQrCode = obj.getString("showqrcode");
                    String pgUpiNativeMinAmt = obj.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = obj.getString("pgupinativemaxamt");
                    String upiNativeApi = obj.getString("upinativeapi");
                    // A missing key counts as false. This setter runs before the later getString
                    // calls, so if one of those throws, this flag is already stored even though
                    // nothing else is saved.
                    session.setGooglePlayRechargeEnabled(obj.has("enablegoogleplayrecharge") ? obj.getBoolean("enablegoogleplayrecharge") : false);
                    String enableKyc = obj.getString("enablekyc");
                    String kycStatus = obj.getString("kycstatus");
                    String kycRemark = obj.getString("kycremark");

                    // For a JSON null, org.json's getString returns the text "null", which skips
                    // the block. For an object, getString returns its JSON text, so the test
                    // passes and getJSONObject then reads it.
                    if (obj.has("kyc") && !obj.getString("kyc").equals("null")) {
                        JSONObject kycObj = obj.getJSONObject("kyc");
                        aadhaarNumber = kycObj.getString("aadhaarnumber");
                        pan = kycObj.getString("pancard");
                        aadhaarFilePath = kycObj.getString("aadhaarfilepath");
                        aadhaarFilePath2 = kycObj.getString("aadhaarfile2path");
                        panFilePath = kycObj.getString("pancardfilepath");
                        profilePicturePath = kycObj.getString("profilepicturepath");
                        shopPicturePath = kycObj.getString("shoppicturepath");
                    }

                    // The notices key is required, and each element needs both message and type. A
                    // reply with two notice objects adds two NoticeBeans, in the reply's order, to
                    // the list reset at the start.
                    JSONArray noticeArray = obj.getJSONArray("notices");
                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject noticeObj = noticeArray.getJSONObject(i);
                        NoticeBean notice = new NoticeBean();
                        notice.setMessage(noticeObj.getString("message"));
                        notice.setType(noticeObj.getString("type"));
                        notices.add(notice);
                    }

                    // lastrecharge must be present. When it is JSON null, the defaults stand in:
                    // empty provider, number and status, amount "0.0" and time "null". Otherwise
                    // all five inner keys are required.
                    if (!obj.getString("lastrecharge").equals("null")) {
                        JSONObject rechargeObj = obj.getJSONObject("lastrecharge");
                        providername = rechargeObj.getString("providername");
                        mobilenumber = rechargeObj.getString("mn");
                        amount = rechargeObj.getString("amt");
                        time = rechargeObj.getString("timestamp");
                        rechargestatus = rechargeObj.getString("status");

                    } else {

                        providername = "";
                        mobilenumber = "";
                        amount = "0.0";
                        time = "null";
                        rechargestatus = "";
                    }

                    // The SUCCESS data is saved and reported only when otpstatus is the exact text
                    // "false". With any other value this branch saves nothing and makes no
                    // callback.
                    if (otpstatus.equals("false")) {

                        // The arguments are positional and nearly all are Strings, so swapping two
                        // of them still compiles and stores values under the wrong fields. Any
                        // change must follow the parameter order of saveLoginDetails. The action
                        // comes from loginAction, set by sendRequest.
                        session.saveLoginDetails(context, loginAction, mobileNumber, "", balance, lastlogin, lastactivity,
                                email, showad, addunitid, apiToken, bg, firstname, lastname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity,
                                enablegas, enableinsurance, enablelandline, enablewaterbill, outletname, enablemoneytransferimps, enabledthconnection, enablebusbooking,
                                dob, role, providername, mobilenumber, amount, time, rechargestatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps, enableekoimps,
                                separatedmrbalance, dmrbalance, iconpath, showcustomermobileinelectricity, enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath, validateaadharandpan, tmtpin,
                                totalsuccessreport, totalfailedreport, totalpendingreport, totalrefundreport, downlinemasterdistpackage,
                                downlinedistributorpackage, downlineretailerpackage, enabletranservedmr, enableinstantpaydmr, enablepancardaplication,
                                enablejiophonebooking, utiusername, utipassword, pancardbookingopcode, pancardbookingamount, jiophonebookingopcode,
                                jiophonebookingamount, aadhaarNumber, pan, aadhaarFilePath, aadhaarFilePath2, panFilePath, profilePicturePath,
                                shopPicturePath, enableKyc, kycStatus, kycRemark, saletarget, totalsales, remainingtarget, pgMinAmt, pgMaxAmt,
                                enablePg, enableAeps, enableAepsSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr,
                                enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, upiNativeApi);

                        // AppState and the session receive the same list object. The raw reply is
                        // saved before the callback so that the listener can read the stored data
                        // when it runs.
                        AppState.notices = notices;
                        session.setNotices(notices);
                        session.saveResponse(response);
                        // Reports ("SUCCESS", status). This is the last step, after all storage is
                        // done.
                        callback.onResult(statuscode, status);
                    }


                } else if (statuscode.equals("LOGINOTP")) {

                    // Reads the same keys as the SUCCESS branch, so the same missing-key failures
                    // apply. There are three differences: the API token is fixed rather than read
                    // from the reply, the session action is always "logout", and saving requires
                    // otpstatus "true".
                    String dmrbalance;
                    String providername;
                    String mobilenumber;
                    String amount;
                    String time;
                    String rechargestatus;

                    String balance = obj.getString("balance");
                    dmrbalance = obj.getString("dmrbalance");
                    String lastlogin = obj.getString("lastlogin");
                    String lastactivity = obj.getString("lastactivity");
                    String email = obj.getString("email");
                    String showad = obj.getString("showad");
                    String addunitid = obj.getString("addunitid");
                    String enablemobile = obj.getString("enablemobile");
                    String enabledth = obj.getString("enabledth");
                    String enabledatacard = obj.getString("enabledatacard");
                    String enablepostpaid = obj.getString("enablepostpaid");
                    String enableelectricity = obj.getString("enableelectricity");
                    String enablegas = obj.getString("enablegas");
                    String enableinsurance = obj.getString("enableinsurance");
                    String enablemoneytransferimps = obj.getString("enablemoneytransferimps");
                    String enabledthconnection = obj.getString("enabledthconnection");
                    String enablebusbooking = obj.getString("enablebusbooking");
                    String enablepancardaplication = obj.getString("enablepancardapplication");
                    String enablejiophonebooking = obj.getString("enablejiophonebooking");

                    String enablelandline = obj.getString("enablelandline");
                    String enablewaterbill = obj.getString("enablewaterbill");
                    String firstname = obj.getString("firstname");
                    String lastname = obj.getString("lastname");
                    String outletname = obj.getString("outletname");
                    String dob = obj.getString("dob");
                    String role = obj.getString("role");
                    String allowaddbalance = obj.getString("allowaddbalance");
                    String allowreversebalance = obj.getString("allowreversebalance");
                    String allowrequestpayment = obj.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = obj.getString("allowupdatepaymentrequests");
                    String otpstatus = obj.getString("otpstatus");
                    // In this branch the token is not taken from the reply; the same fixed text is
                    // stored every time.
                    String apiToken = "00";
                    String bg = "hi";
                    String showbackground = obj.getString("showbackground");
                    String backgroundimagepath = obj.getString("backgroundimagepath");
                    String enableclareimps = obj.getString("enableclareimps");
                    String enableekoimps = obj.getString("enableekoimps");

                    String separatedmrbalance = obj.getString("separatedmrbalance");
                    String iconpath = obj.getString("iconpath");
                    String showcustomermobileinelectricity = obj.getString("showcustomermobileinelectricity");
                    String enablemembers = obj.getString("enablemembers");
                    String aadhaarnumber = obj.getString("aadhaarnumber");
                    String pancard = obj.getString("pancard");
                    String gstin = obj.getString("gstin");
                    String isaadharverified = obj.getString("isaadharverified");
                    String ispancardverified = obj.getString("ispancardverified");
                    String isgstinverified = obj.getString("isgstinverified");
                    String aadhaarfilepath = obj.getString("aadhaarfilepath");
                    String pancardfilepath = obj.getString("pancardfilepath");
                    String validateaadharandpan = obj.getString("validateaadharandpan");
                    String tmtpin = "";
                    String totalsuccessreport = obj.getString("totalsuccess");
                    String totalfailedreport = obj.getString("totalfailed");
                    String totalpendingreport = obj.getString("totalpending");
                    String totalrefundreport = obj.getString("totalrefund");
                    String saletarget = obj.getString("saletarget");
                    String totalsales = obj.getString("totalsales");
                    String remainingtarget = obj.getString("remainingtarget");

                    String downlinemasterdistpackage = obj.getString("downlinemasterdistpackage");
                    String downlinedistributorpackage = obj.getString("downlinedistributorpackage");
                    String downlineretailerpackage = obj.getString("downlineretailerpackage");

                    String enabletranservedmr = obj.getString("enabletranservedmr");
                    String enableinstantpaydmr = obj.getString("enableinstantpaydmr");
                    String utiusername = obj.getString("utiusername");
                    String utipassword = obj.getString("utipassword");

                    String pancardbookingopcode = obj.getString("pancardbookingopcode");
                    String pancardbookingamount = obj.getString("pancardbookingamount");
                    String jiophonebookingopcode = obj.getString("jiophonebookingopcode");
                    String jiophonebookingamount = obj.getString("jiophonebookingamount");
                    String aadhaarNumber = "";
                    String pan = "";
                    String aadhaarFilePath = "";
                    String aadhaarFilePath2 = "";
                    String panFilePath = "";
                    String profilePicturePath = "";
                    String shopPicturePath = "";

                    String enablePg = obj.getString("enablepg");
                    String pgMinAmt = obj.getString("pgminamt");
                    String pgMaxAmt = obj.getString("pgmaxamt");
                    String enablePgMain = obj.getString("enablepgmain");
                    String enablePgDmr = obj.getString("enablepgdmr");
                    String razorpayKey = obj.getString("razorpay_key");
                    String razorpayKeyDmr = obj.getString("razorpay_key_dmr");
                    String enableAeps = obj.getString("enableaeps");
                    String enableAepsSettlement = obj.getString("enableaepssettlement");
                    String enableUpiNative = obj.getString("enableupinative");
                    String enableScanToPay = obj.getString("enablescantopay");
                    String showQrCode = obj.getString("showqrcode");
                    String pgUpiNativeMinAmt = obj.getString("pgupinativeminamt");
                    String pgUpiNativeMaxAmt = obj.getString("pgupinativemaxamt");
                    String upiNativeApi = obj.getString("upinativeapi");
                    // Written before the remaining reads, as in the SUCCESS branch, so a later
                    // failure leaves this flag already stored.
                    session.setGooglePlayRechargeEnabled(obj.has("enablegoogleplayrecharge") ? obj.getBoolean("enablegoogleplayrecharge") : false);
                    String enableKyc = obj.getString("enablekyc");
                    String kycStatus = obj.getString("kycstatus");
                    String kycRemark = obj.getString("kycremark");

                    if (obj.has("kyc") && !obj.getString("kyc").equals("null")) {
                        JSONObject kycObj = obj.getJSONObject("kyc");
                        aadhaarNumber = kycObj.getString("aadhaarnumber");
                        pan = kycObj.getString("pancard");
                        aadhaarFilePath = kycObj.getString("aadhaarfilepath");
                        aadhaarFilePath2 = kycObj.getString("aadhaarfile2path");
                        panFilePath = kycObj.getString("pancardfilepath");
                        profilePicturePath = kycObj.getString("profilepicturepath");
                        shopPicturePath = kycObj.getString("shoppicturepath");
                    }

                    JSONArray noticeArray = obj.getJSONArray("notices");
                    for (int i = 0; i < noticeArray.length(); i++) {
                        JSONObject noticeObj = noticeArray.getJSONObject(i);
                        NoticeBean notice = new NoticeBean();
                        notice.setMessage(noticeObj.getString("message"));
                        notice.setType(noticeObj.getString("type"));
                        notices.add(notice);
                    }

                    if (!obj.getString("lastrecharge").equals("null")) {
                        JSONObject rechargeObj = obj.getJSONObject("lastrecharge");
                        providername = rechargeObj.getString("providername");
                        mobilenumber = rechargeObj.getString("mn");
                        amount = rechargeObj.getString("amt");
                        time = rechargeObj.getString("timestamp");
                        rechargestatus = rechargeObj.getString("status");

                    } else {

                        providername = "";
                        mobilenumber = "";
                        amount = "0.0";
                        time = "null";
                        rechargestatus = "";
                    }

                    // This branch saves and reports only when otpstatus is the exact text "true".
                    // Any other value ends the branch with no save and no callback.
                    if (otpstatus.equals("true")) {

                        // The literal "logout" is passed here instead of loginAction. As a result,
                        // a LOGINOTP reply never stores "login", whatever sendRequest set.
                        session.saveLoginDetails(context, "logout", mobileNumber, "", balance, lastlogin, lastactivity,
                                email, showad, addunitid, apiToken, bg, firstname, lastname, enablemobile, enablepostpaid, enabledth, enabledatacard, enableelectricity,
                                enablegas, enableinsurance, enablelandline, enablewaterbill, outletname, enablemoneytransferimps, enabledthconnection, enablebusbooking,
                                dob, role, providername, mobilenumber, amount, time, rechargestatus, allowaddbalance, allowreversebalance,
                                allowrequestpayment, allowupdatepaymentrequests, showbackground, backgroundimagepath, enableclareimps, enableekoimps,
                                separatedmrbalance, dmrbalance, iconpath, showcustomermobileinelectricity, enablemembers, aadhaarnumber, pancard, gstin,
                                isaadharverified, ispancardverified, isgstinverified, aadhaarfilepath, pancardfilepath, validateaadharandpan, tmtpin,
                                totalsuccessreport, totalfailedreport, totalpendingreport, totalrefundreport,
                                downlinemasterdistpackage, downlinedistributorpackage, downlineretailerpackage, enabletranservedmr, enableinstantpaydmr, enablepancardaplication,
                                enablejiophonebooking, utiusername, utipassword, pancardbookingopcode, pancardbookingamount, jiophonebookingopcode,
                                jiophonebookingamount, aadhaarNumber, pan, aadhaarFilePath, aadhaarFilePath2, panFilePath, profilePicturePath,
                                shopPicturePath, enableKyc, kycStatus, kycRemark, saletarget, totalsales, remainingtarget, pgMinAmt, pgMaxAmt,
                                enablePg, enableAeps, enableAepsSettlement, enablePgMain, enablePgDmr, razorpayKey, razorpayKeyDmr,
                                enableUpiNative, enableScanToPay, showQrCode, pgUpiNativeMinAmt, pgUpiNativeMaxAmt, upiNativeApi);

                        AppState.notices = notices;
                        session.setNotices(notices);
                        session.saveResponse(response);

                        // Reports ("LOGINOTP", status) after the session holds the data, so the
                        // listener can go on to the OTP step with the stored details.
                        callback.onResult(statuscode, status);
                    }


                } else if (statuscode.equals("FAILED")) {

                    // Passes the server's FAILED code and status text through unchanged and stores
                    // nothing.
                    callback.onResult(statuscode, status);

                } else {

                    // Any other statuscode is reported as "ERROR" with the server's own text. For
                    // example, statuscode "PENDING" with status "Try later" gives ("ERROR", "Try
                    // later").
                    callback.onResult("ERROR", status);

                }
            }
        } catch (Exception e) {
            // The callbacks above run inside this try, so an exception thrown by a callback also
            // ends up here, and the callback is called a second time with "ERROR". The exception,
            // not the raw response with its token and keys, is reported together with requestInfo.
            callback.onResult("ERROR", "Something wrong happening!!!");
            // The url label becomes the exception message and the parse failure becomes its cause,
            // so reports from different requests can be told apart.
            FirebaseCrashlytics.getInstance().recordException(new Exception(requestInfo, e));
            if (AppConstants.DEBUG) {
                Log.e(TAG, e.toString());
            }

        }

        // Runs after the try/catch, so in debug builds every reply body is logged, whatever path
        // it took.
        if (AppConstants.DEBUG) {
            Log.e(TAG, "Response  :: " + response);
        }

    }

    /**
     * With from "1", the caller's params are ignored and new ones are built from the session.
     * Otherwise the caller's map is used and changed, so it must be non-null and mutable; an
     * immutable map makes put throw UnsupportedOperationException. The reply is handled later, in
     * handleResponse or onErrorResponse.
     */
    public void sendRequest(RequestCallback callback, String mobileNumber, String from, boolean isLoggedIn, String url, Map<String, String> params) {
        this.callback = callback;
        this.mobileNumber = mobileNumber;

        // The from value must be non-null, and only the exact text "1" picks the session-based
        // parameters.
        if (from.equals("1")) {
            // Build the parameters from the stored session instead of the caller's map
            params = new HashMap<>();
            params.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
            params.put(AppConstants.KEY_DEVICE_ID, session.getDeviceId());
            params.put(AppConstants.KEY_APP_VERSION, session.getAppVersion());
            params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_VALUE);
            params.put(AppConstants.KEY_PLATFORM, AppConstants.PLATFORM_VALUE);
            // The session-based path always marks the action "login" and leaves loggedIn
            // untouched.
            loginAction = "login";
        } else {
            // Writes into the caller's own map and replaces any value the caller had under the
            // action key.
            params.put(AppConstants.KEY_ACTION, AppConstants.ACTION_VALUE);
            // On this path isLoggedIn decides both the stored flag and the action that a later
            // SUCCESS reply saves. For example, false leads to "logout" being stored.
            loggedIn = isLoggedIn;
            if (isLoggedIn) {
                loginAction = "login";
            } else {
                loginAction = "logout";
            }
        }

        // The reply goes to onResponse or onErrorResponse with this call's callback, number, action
        // and label put back, as a later call may have rewritten them by then.
        final RequestCallback sentCallback = callback;
        // These finals capture the values of this call at the moment it is made; the shared fields
        // may be rewritten by the next call.
        final String sentMobileNumber = mobileNumber;
        final String sentLoginAction = loginAction;
        final String sentRequestInfo = url;
        final Runnable restore = () -> {
            this.callback = sentCallback;
            this.mobileNumber = sentMobileNumber;
            this.loginAction = sentLoginAction;
            this.requestInfo = sentRequestInfo;
        };
        // restore runs before each handler, so handleResponse and onErrorResponse read this call's
        // callback, number, action and url, even if later calls have changed the fields.
        Request request = new ApiRequest(url, params, response -> {
            restore.run();
            onResponse(response);
        }, error -> {
            restore.run();
            onErrorResponse(error);
        });
        // In debug builds this logs the url followed by the map's text form.
        if (AppConstants.DEBUG) {
            Log.e(TAG, url + params);
        }
        // This is kept so onErrorResponse and the parse-failure path can say which request failed.
        // It holds the url alone: the params carry the password or the session id.
        requestInfo = url;
        // The 30000 ms timeout allows one retry. With Volley's default multiplier of 1, the
        // retry's timeout grows to 30000 + 30000 × 1 = 60000 ms, so one call can make two attempts
        // before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing returns at once. The result reaches the callback later, through the listeners
        // above.
        requestQueue.add(request);
    }
}
