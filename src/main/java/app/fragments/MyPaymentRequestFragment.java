/*
 * Shows the signed-in user's payment requests in a sticky-header list with pull-to-refresh.
 * loadRequests posts the login id and a type value to the payment-request list endpoint, passing
 * this fragment as the RequestCallback. onResult then stops the spinner and rebuilds the adapter
 * over the static AppData.paymentRequestList. The fragment is also the StateListener given to each
 * adapter and to AppConstants, and any onRequestUpdate call starts a fresh load. onCreate must run
 * before loadRequests, since it sets activity, session and listener; the offline branch also needs
 * swipeRefresh from onCreateView.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvilor.R;

import java.util.HashMap;
import java.util.Map;

import app.auth.ApiService;

import adapter.PaymentRequestAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import listener.RequestCallback;
import listener.StateListener;

import config.AppConstants;
import config.ConnectionUtils;
import data.AppData;
import session.UserSession;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyPaymentRequestFragment extends Fragment
        implements RequestCallback, StateListener {
    /**
     * Written to the Crashlytics log as a breadcrumb just before each recorded exception.
     */
    public static final String tag = "c";


    public StickyListHeadersListView listView;
    public RequestCallback listener;
    public View rootView;
    public UserSession session;
    public SwipeRefreshLayout swipeRefresh;
    public Activity activity = null;
    public MyPaymentRequestFragment() {
        // Required empty public constructor
    }
    public StateListener pageListener;

    @Override
    public void onResult(String requestType, String message) {
        // Any exception here, including a NullPointerException when requestType is null, is logged
        // and printed instead of being thrown back to the request layer.
        try {
            // The spinner is stopped first so it ends whatever the outcome; the null check covers
            // a result that arrives before onCreateView has set swipeRefresh.
            if(swipeRefresh!=null)
            {
                swipeRefresh.setRefreshing(false);
            }
            // "REQ" and "ELSE" both redraw the list; "ERROR" shows the message passed in; any
            // other type gets the generic server text.
            if (requestType.equals("REQ")) {

                listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
                // Size 0 gives the no_records drawable as an empty-state background, while size 3,
                // for example, gives plain gray.
                if (AppData.paymentRequestList.size()>0) {
                    listView.setBackgroundResource(R.color.gray);}
                else{listView.setBackgroundResource(R.drawable.no_records);}
                // A new adapter is built on each result, so the list shows whatever the shared
                // list holds at this moment.
                PaymentRequestAdapter adapter = new PaymentRequestAdapter(activity, AppData.paymentRequestList, pageListener);
                listView.setAdapter(adapter);
            } else if (requestType.equals("ERROR")) {

                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(message).show();

            }
            else if (requestType.equals("ELSE")) {

                listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
                if (AppData.paymentRequestList.size()>0) {
                    listView.setBackgroundResource(R.color.gray);}
                else{listView.setBackgroundResource(R.drawable.no_records);}
                PaymentRequestAdapter adapter = new PaymentRequestAdapter(activity, AppData.paymentRequestList, pageListener);
                listView.setAdapter(adapter);

            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.server)).show();

            }

        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * All three arguments are ignored; any reported state change triggers a full reload whose
     * reply arrives in onResult.
     */
    @Override
    public void onRequestUpdate(String requestType, String response, String message) {

        loadRequests();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // activity is set here only when the context is an Activity, and onCreate later overwrites
        // it with getActivity().
        if (context instanceof Activity){
            activity =(Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate to keep the soft keyboard hidden on this page;
        // getActivity() is non-null here because onCreate follows onAttach.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new UserSession(getActivity());
        // listener, pageListener and AppConstants.paymentRequestListener all point at this
        // fragment. loadRequests passes listener as the callback, so server results come back to
        // onResult. The static one is let go with the view.
        listener = this;
        pageListener = this;
        AppConstants.paymentRequestListener = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compared with this first, so tearing down an older view does not clear a newer instance
        // that has already registered itself.
        if (AppConstants.paymentRequestListener == this) {
            AppConstants.paymentRequestListener = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // The adapter is attached at once over the current shared list, so rows already held show
        // before the reply arrives.
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
        PaymentRequestAdapter adapter = new PaymentRequestAdapter(getActivity(), AppData.paymentRequestList, pageListener);
        listView.setAdapter(adapter);
        try
        {
            loadRequests();

            // Each pull runs the same load; the spinner is stopped in onResult or in the offline
            // branch of loadRequests.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    loadRequests();
                }
            });

        }
        catch (Exception e)
        {
            swipeRefresh.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Exceptions are logged and never thrown to callers such as onRequestUpdate or the refresh
     * listener.
     */
    public void loadRequests() {
        try
        {

            if(ConnectionUtils.Companion.isConnected(activity)){
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.PARAM_USER_ID,session.getLoginId());
                params.put(AppConstants.PARAM_TYPE,AppConstants.TYPE_VALUE);
                // listener is this fragment, so the reply reaches onResult; the map holds exactly
                // the login id and the fixed type value.
                ApiService.getInstance(activity).request(listener, AppConstants.URL_PAYMENT_REQUEST_LIST,params);
            }
            else {
                // Offline, no request is sent, so the spinner must be stopped here or it would
                // keep spinning.
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).
                        setContentText(getString(R.string.network_conn)).show();

            }

        }
        catch (Exception e)
        {

            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
