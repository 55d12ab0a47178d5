/*
 * A service-menu screen: it inflates a layout with a scrolling notice line, a grid of service
 * tiles and a floating button. buildTabList reads feature flags from UserSession to decide which
 * tiles exist and in what order, populateTabGrid hands them to MenuAdapter, and a tap dispatches
 * on the tile's enable string to open an activity, show a toast or post an order request. Both
 * network calls pass this fragment as the RequestCallback, so every reply comes back through
 * onResult, which closes the progress dialog and branches on the result code. onCreate must run
 * before onCreateView, because the grid and the dialog use the prefs and progressDialog fields
 * that onCreate creates. An activity result with the stored request code triggers a follow-up
 * status request.
 */
package app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.auth.LoginManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvilor.R;
import com.solvilor.activity.DthActivity;
import com.solvilor.activity.DyanmicActivity;
import com.solvilor.activity.JioBookingActivity;
import com.solvilor.activity.LoadMoneyActivity;
import com.solvilor.activity.LoginActivity;
import com.solvilor.activity.NotificationsActivity;
import com.solvilor.activity.OperatorsActivity;
import com.solvilor.activity.PancardActivity;
import com.solvilor.activity.PrepaidActivity;
import com.solvilor.activity.ScanPayActivity;
import com.solvilor.clare.clareactivity.ClareMoneyActivity;
import com.solvilor.ekodmr.eko.MoneyActivity;
import com.solvilor.ipaydmr.activity.MoneyIPayActivity;
import com.solvilor.ipaykyc.KYCIPayActivity;
import com.solvilor.model.TabBean;
import com.solvilor.usingupi.activity.UsingMobRobUPIActivity;
import com.solvilor.usingupi.activity.UsingUPIActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.MenuAdapter;
import api.ApiRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;
import config.AppConstants;
import config.ConnectionUtils;
import config.LocalStore;
import listener.PaymentCallback;
import listener.RequestCallback;
import session.UserSession;

/**
 * Acts as its own RequestCallback: responseListener is set to this in onCreate, so replies from
 * ApiRequest and LoginManager both arrive in onResult below.
 */
public class RechargeFragment extends Fragment implements View.OnClickListener, RequestCallback {

    /**
     * Used as the log tag for debug output and as the message logged to Crashlytics in every catch
     * block.
     */
    public static final String TAG = RechargeFragment.class.getSimpleName();
    public View rootView;
    public TextView marqueeText;
    public UserSession prefs;
    public RequestCallback responseListener;
    public ProgressDialog progressDialog;
    public MenuAdapter tabAdapter;
    public GridView gridView;
    /**
     * Passed unchanged to MenuAdapter when the grid is built, and nothing in this class reassigns
     * it.
     */
    public String tabType = "OP";
    public LocalStore localStore;
    /**
     * Compared in onActivityResult, where the parameter of the same name shadows this field, so
     * only results carrying this code lead to a status request.
     */
    public int requestCode = 10923;
    public String statusFlag = "0";

    public String pendingValueA = "";
    public String pendingValueB = "";
    public String pendingValueC = "";
    public String pendingValueD = "";
    public String pendingValueE = "";
    public String pendingValueF = "";
    public String pendingValueG = "";
    public String pendingValueH = "";
    public String pendingValueI = "";
    public String pendingValueJ = "";
    /**
     * Copied from AppConstants.MAIN_LISTENER once in onCreate, so it can be null, and onResult
     * checks for that before using it.
     */
    public PaymentCallback paymentCallback;

    static {
        // Runs once when the class loads, before any instance exists, and lets AppCompat views
        // load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public RechargeFragment() {
        // Required empty public constructor
    }

    /**
     * Returns an instance with no arguments bundle, so all setup depends on the lifecycle calls
     * onCreate and onCreateView.
     */
    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();

        return fragment;
    }

    /**
     * The isShowing check makes repeated calls harmless. progressDialog is created in onCreate, so
     * calling this earlier throws inside the caller's try.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Also idempotent, so onResult can call it after the status request even though that request
     * never showed the dialog.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The status request goes out with an empty params map and shows no progress dialog.
     * hideProgress in onResult is still harmless because it checks isShowing first.
     */
    private void requestPaymentStatus() {
        try {
            if (ConnectionUtils.Companion.isConnected(getActivity())) {


                Map<String, String> params = new HashMap<String, String>();

                // Passes the login id, the fixed arguments "1" and true, and STATUS_URL. The reply
                // reaches onResult through responseListener.
                LoginManager.getInstance(getActivity()).sendRequest(responseListener,
                        prefs.getLoginId(),
                        "1",true,AppConstants.STATUS_URL,
                        params);

            } else {
                // When offline, nothing is sent and onResult never runs; the user only sees this
                // warning.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            // Every catch in this class follows this pattern: print the trace, log TAG and record
            // the exception to Crashlytics, then return normally without telling the user.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }


    @Override
    public void onDestroyView() {
        // Only delegates to super, so rootView and gridView keep pointing at the old views until
        // onCreateView assigns them again.
        super.onDestroyView();


    }


    /**
     * Rebuilds the tile list from prefs on each call to buildTabList, once for the empty check,
     * once for the adapter, once per tap and once for the background. A tap indexes a freshly
     * built list by position, so it matches what is on screen only while the flags are unchanged
     * since the adapter was made.
     */
    public final void populateTabGrid() {
        try {
            List<TabBean> list = buildTabList();
            // The list is empty only when buildTabList threw before its first add; otherwise it
            // always adds its unconditional tiles, so this branch is the normal path.
            if (!list.isEmpty()) {

                tabAdapter = new MenuAdapter(getActivity(), buildTabList(), tabType);
                gridView.setAdapter(tabAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                        // Dispatch uses the tile's enable string, not its position. For example,
                        // with add money off and prepaid on, position 0 holds "1" and opens
                        // PrepaidActivity. Values that match no branch, such as the filler "1001",
                        // do nothing.
                        String itemValue = ((TabBean) buildTabList().get(position)).getEnable();
                        if (itemValue.equals("0")) {
                            // Each OperatorsActivity branch differs only in its title and type
                            // extras, which tell that screen which service list to show.
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.RECHARGE_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_RECHARGE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("1")) {
                            Intent i = new Intent(getActivity(), PrepaidActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("2")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.POSTPAID_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_POSTPAID);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("3")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.LANDLINE_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_LANDLINE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("4")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.DATACARD_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_DATACARD);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("5")) {
                            Intent i = new Intent(getActivity(), DthActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("6")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.ELECTRICITY_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_ELECTRICITY);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("7")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.GAS_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_GAS);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("8")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.DTH_CONNECTION_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_DTH_CONNECTION);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("9")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            // The title comes from a string resource rather than a constant, the
                            // same text buildTabList uses for this tile's label.
                            i.putExtra(AppConstants.INTENT_TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_INSURANCE);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("10")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.WATER_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_WATER);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("11")) {
                            Intent i = new Intent(getActivity(), PancardActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("12")) {
                            // Values "12", "14", "15" and "16" only show a coming-soon toast,
                            // although buildTabList can add tiles for all four.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (itemValue.equals("13")) {
                            Intent i = new Intent(getActivity(), JioBookingActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("14")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (itemValue.equals("15")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (itemValue.equals("16")) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (itemValue.equals("17")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.BROADBAND_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_BROADBAND);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("18")) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.INTENT_TITLE, AppConstants.UTILITIES_TITLE);
                            i.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_UTILITIES);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (itemValue.equals("116")) {
                            // Sends "GLF" as both the dynamic operator and the dynamic code, along
                            // with a hint and a title. requireActivity throws
                            // IllegalStateException when detached, where getActivity would return
                            // null.
                            Intent intent = new Intent(getActivity(), DyanmicActivity.class);
                            intent.putExtra(AppConstants.INTENT_TYPE, AppConstants.TYPE_GOOGLE_PLAY);
                            intent.putExtra(AppConstants.INTENT_DYNAMIC_OPERATOR, "GLF");
                            intent.putExtra(AppConstants.INTENT_DYNAMIC_CODE, "GLF");
                            intent.putExtra(AppConstants.INTENT_DYNAMIC_HINT, AppConstants.GOOGLE_PLAY_LABEL);
                            intent.putExtra(AppConstants.INTENT_TITLE, AppConstants.GOOGLE_PLAY_TITLE);
                            requireActivity().startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("19")) {
                            Intent i = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                        } else if (itemValue.equals("50")) {

                            Intent i = new Intent(getActivity(), LoadMoneyActivity.class);
                            // Branches "50", "51" and "57" start the activity through the fragment
                            // itself and use a different enter animation from the other branches.
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (itemValue.equals("51")) {

                            Intent i = new Intent(getActivity(), UsingUPIActivity.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (itemValue.equals("57")) {

                            Intent i = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                        } else if (itemValue.equals("52")) {

                            // Opens no screen: it posts an order request, and the outcome appears
                            // later in onResult as a dialog, a login redirect or a balance update.
                            submitOrderRequest();

                        } else if(itemValue.equals("54")){

                            // Records the transfer type in the session before choosing a screen.
                            // The KYC screen opens only when KYC is mandatory and not yet
                            // approved; both other combinations open MoneyIPayActivity.
                            prefs.setMoneyTransferType(AppConstants.TYPE_IPAY_DMR);

                            if(prefs.getUser().isIpaydmrkycmandatory()){
                                if(prefs.getUser().isIsipaykycapproved()){
                                    Intent i = new Intent(getActivity(), MoneyIPayActivity.class);
                                    getActivity().startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                }else {
                                    Intent i = new Intent(getActivity(), KYCIPayActivity.class);
                                    getActivity().startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                }
                            }else {
                                Intent i = new Intent(getActivity(), MoneyIPayActivity.class);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            }


                        }else if (itemValue.equals("55")) {
                            Intent i = new Intent(getActivity(), MoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (itemValue.equals("56")) {
                            Intent i = new Intent(getActivity(), ClareMoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        }
                    }
                });
            } else {
                // Hides the whole grid container when no tiles could be built.
                rootView.findViewById(R.id.liner).setVisibility(View.GONE);
            }

            // Uses the semi-transparent colour behind a non-empty grid and the no_records drawable
            // as the background when the list is empty.
            if (buildTabList().size() > 0) {

                rootView.findViewById(R.id.coordinator).setBackgroundResource(R.color.black_semi_transparent_10);

            } else {
                rootView.findViewById(R.id.coordinator).setBackgroundResource(R.drawable.no_records);

            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }

    /**
     * Unlike the status request, this shows the non-cancelable dialog first. It stays up until
     * onResult runs, so the listener must always call back for the screen to become
     * usable again.
     */
    public void submitOrderRequest() {

        try {
            if (ConnectionUtils.Companion.isConnected(getActivity())) {
                // The message is set before the dialog is shown. Because the dialog cannot be
                // cancelled, only hideProgress in onResult closes it.
                progressDialog.setMessage("Please wait Loading.....");
                showProgress();
                Map<String, String> params = new HashMap<String, String>();

                // Sends the session id and the default format to ORDER_URL, with this fragment as
                // the listener.
                params.put(AppConstants.KEY_SESSION_ID, prefs.getSessionId());
                params.put(AppConstants.KEY_FORMAT, AppConstants.DEFAULT_FORMAT);
                ApiRequest.getInstance(getActivity()).sendRequest(responseListener, AppConstants.ORDER_URL, params);


            } else {
                // When offline, the progress dialog is never shown, so there is nothing to hide.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }

    }

    /**
     * The order of the add calls is the order of the grid. Conditional tiles need their flag to
     * equal exactly "true", case-sensitive; a null flag throws, and the catch returns only the
     * tiles added before that point. Broadband, utilities, ATM, shopping and train tiles, plus
     * four fillers, are added without a check.
     */
    public List buildTabList() {
        List list = new ArrayList();
        try {


            if (prefs.getAddMoneyEnabled().equals("true") && prefs.isGatewayEnabled("mrobo")) {
                // Requires both the add-money flag and the "mrobo" gateway. Its enable value "57"
                // routes the tap to UsingMobRobUPIActivity.
                list.add(new TabBean(57, R.drawable.ic_mobrob, getResources().getString(R.string.ADD_MONEY), "57"));
            }

            if (prefs.getPrepaidEnabled().equals("true"))
                list.add(new TabBean(1, R.drawable.ic_prepaid, AppConstants.PREPAID_TITLE, "1"));

            if (prefs.getPostpaidEnabled().equals("true"))
                list.add(new TabBean(2, R.drawable.ic_postpaid, AppConstants.POSTPAID_TITLE, "2"));

            if (prefs.getDthEnabled().equals("true"))
                list.add(new TabBean(5, R.drawable.ic_dishtv, AppConstants.DTH_TITLE, "5"));

            if (prefs.getDthConnectionEnabled().equals("true"))
                list.add(new TabBean(8, R.drawable.ic_dish_conn, AppConstants.DTH_CONNECTION_TITLE, "8"));

            if (prefs.getElectricityEnabled().equals("true"))
                list.add(new TabBean(6, R.drawable.ic_elect, AppConstants.ELECTRICITY_TITLE, "6"));

            if (prefs.getInsuranceEnabled().equals("true"))
                list.add(new TabBean(9, R.drawable.ic_umbrella, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME), "9"));

            if (prefs.getDataCardEnabled().equals("true"))
                list.add(new TabBean(4, R.drawable.ic_datacard_icon, AppConstants.DATACARD_TITLE, "4"));

            // The only tile gated by a boolean getter instead of a string comparison.
            if (prefs.isGooglePlayEnabled()){
                list.add(new TabBean(116, R.drawable.play_store, AppConstants.GOOGLE_PLAY_TITLE, "116"));
            }
            list.add(new TabBean(17, R.drawable.ic_router, AppConstants.BROADBAND_TITLE, "17"));

            if (prefs.getLandlineEnabled().equals("true"))
                list.add(new TabBean(3, R.drawable.ic_telephone, AppConstants.LANDLINE_TITLE, "3"));


            if (prefs.getGasEnabled().equals("true"))
                list.add(new TabBean(7, R.drawable.ic_gas_icon, AppConstants.GAS_TITLE, "7"));

           if (prefs.getWaterEnabled().equals("true"))
                list.add(new TabBean(10, R.drawable.ic_water, AppConstants.WATER_TITLE, "10"));

           list.add(new TabBean(18, R.drawable.ic_utilities, AppConstants.UTILITIES_TITLE, "18"));

           if (prefs.getJioEnabled().equals("true"))
                list.add(new TabBean(13, R.drawable.jio_logo, AppConstants.JIO_TITLE, "13"));

            list.add(new TabBean(14, R.drawable.ic_atm, AppConstants.ATM_TITLE, "14"));

            if (prefs.getPancardEnabled().equals("true"))
                list.add(new TabBean(11, R.drawable.ic_pancard, AppConstants.PANCARD_TITLE, "11"));

            if (prefs.getIPayDmrEnabled().equals("true"))
                list.add(new TabBean(54, R.drawable.ic_home_money, prefs.getIPayDmrTitle(), "54"));

            if (prefs.getEkoDmrEnabled().equals("true"))
                list.add(new TabBean(55, R.drawable.ic_money_four, prefs.getEkoDmrTitle(), "55"));

            if (prefs.getClareDmrEnabled().equals("true"))
                list.add(new TabBean(56, R.drawable.ic_money_two, prefs.getClareDmrTitle(), "56"));


            list.add(new TabBean(15, R.drawable.ic_cart, AppConstants.SHOPPING_TITLE, "15"));

            if (prefs.getBusEnabled().equals("true"))
                list.add(new TabBean(12, R.drawable.ic_bus, AppConstants.BUS_TITLE, "12"));

            list.add(new TabBean(16, R.drawable.ic_train, AppConstants.TRAIN_TITLE, "16"));

            // Transparent filler tiles
            list.add(new TabBean(1001, R.drawable.ic_transparent, "\n\n", "1001"));
            // None of the tap branches handles the filler value 1001, so tapping these padding
            // tiles does nothing.
            list.add(new TabBean(1001, R.drawable.ic_transparent, "\n\n", "1001"));
            list.add(new TabBean(1001, R.drawable.ic_transparent, "\n\n", "1001"));
            list.add(new TabBean(1001, R.drawable.ic_transparent, "\n\n", "1001"));


            return list;
        } catch (Exception e) {
            // Falls through to the final return, so callers get whatever tiles were added before
            // the failure, possibly none.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
        return list;

    }

    @Override
    public void onClick(View view) {
        try {
            // Only the floating button is registered with this listener in onCreateView, and any
            // other id is ignored. The inner catch only prints, so a failure to start
            // NotificationsActivity never reaches Crashlytics.
            if (view.getId() == R.id.fab) {
                try {
                    startActivity(new Intent(getActivity(), NotificationsActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // this.requestCode means the field, because the parameter of the same name hides it.
            if (requestCode == this.requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the "result" extra is read and logged only when
                    // AppConstants.DEBUG is set.
                    String result = data.getStringExtra("result");
                    if (AppConstants.DEBUG)
                        Log.e(TAG, result.toString());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        if (result != null)
                            if (result.equalsIgnoreCase(""))
                                ;
                    }
                }
                // Runs for every result carrying this code, whether OK, cancelled or any other
                // code, so the status is refreshed whatever the outcome.
                requestPaymentStatus();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is available here because onAttach runs before onCreate in the fragment
        // lifecycle.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        // These fields must exist before onCreateView: populateTabGrid reads prefs, and
        // showProgress uses progressDialog.
        prefs = new UserSession(getActivity());
        localStore = new LocalStore(getActivity());
        responseListener = this;
        // Read once, so a listener set in AppConstants after this point is never seen by this
        // fragment.
        paymentCallback = AppConstants.MAIN_LISTENER;
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the back key cannot dismiss it. It closes only through hideProgress.
        progressDialog.setCancelable(false);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // init is called only when isInited() returns false, so running onCreate again does not
        // repeat it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the same hidden soft-input mode again each time the view is recreated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // attachToRoot is false, so the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_recharges, container, false);

        marqueeText = (TextView) rootView.findViewById(R.id.marqueetext);



        // Needs at least two characters. For example, "" and "A" both hide the line, while "Hi"
        // shows. The text is parsed as HTML, so tags in it affect the display instead of appearing
        // as text.
        if (prefs.getMarqueeText().length() > 1) {
            marqueeText.setText(Html.fromHtml(prefs.getMarqueeText()));

            marqueeText.setSingleLine(true); // Set Single Line
            marqueeText.setSelected(true);   // Necessary For Scrolling
        } else {

           marqueeText.setVisibility(View.GONE);

        }


        // gridView must be assigned before populateTabGrid, which sets its adapter and click
        // listener.
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        populateTabGrid();
        // The floating button's clicks go to onClick, which opens NotificationsActivity.
        rootView.findViewById(R.id.fab).setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onResult(String result, String message) {

        try {
            // Hiding comes before the comparisons, so the dialog closes even if result is null
            // and the first equals throws into the catch.
            hideProgress();
            // "SUCCESS" only notifies paymentCallback, which may be null if AppConstants had none
            // set when onCreate ran. "LOGINOTP" and "FAILED" both send the user to login and
            // finish the host activity. "101" and "ERROR" show the server's message; anything else
            // shows the generic server string.
            if (result.equals("SUCCESS")) {

                if (paymentCallback != null)
                    paymentCallback.onBalanceUpdate(prefs, null, "1", "2");


            } else if (result.equals("LOGINOTP")) {
                // LOGINOTP and FAILED start LoginActivity first and then finish the host activity,
                // so the user cannot navigate back to this screen.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (result.equals("101")) {
                // For "101" and "ERROR" the server's own message becomes the dialog text; the
                // final else uses the app's generic server string instead.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();

            } else if (result.equals("FAILED")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (result.equals("ERROR")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }


        } catch (Exception e) {
            // A reply that arrives after the fragment is detached makes getString throw or
            // getActivity return null. That failure lands here and is logged instead of crashing
            // the app.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
