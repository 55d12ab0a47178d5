/*
 * Builds a grid menu whose tabs depend on the session's user type and feature flags, shows a
 * scrolling news marquee, and starts a screen for each tapped tab. buildTabs turns the session
 * into an ordered list of TabBean items, each with an icon, a title constant and a string code.
 * setupMenu shows that list through MenuAdapter and, on a tap, rebuilds the list and dispatches on
 * the code at the tapped position. buildTabs also writes the header text, so onCreateView must
 * find headerText before calling setupMenu. A floating button opens the report screen.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvilor.R;
import com.solvilor.activity.AccountFillsActivity;
import com.solvilor.activity.BankDetailsActivity;
import com.solvilor.activity.CommActivity;
import com.solvilor.activity.CreateUsersActivity;
import com.solvilor.activity.CreditAndDebitActivity;
import com.solvilor.activity.DMRAccountFillsActivity;
import com.solvilor.activity.DMRHistoryActivity;
import com.solvilor.activity.DownActivity;
import com.solvilor.activity.HistoryActivity;
import com.solvilor.activity.PaymentRequestActivity;
import com.solvilor.activity.ReportActivity;
import com.solvilor.activity.UserListActivity;
import com.solvilor.activity.UserPaymentRequestActivity;
import com.solvilor.model.TabBean;

import java.util.ArrayList;
import java.util.List;

import adapter.MenuAdapter;
import config.AppConstants;
import config.LocalStore;
import session.UserSession;

public class ServiceMenuFragment extends Fragment
        implements View.OnClickListener  {
    /**
     * Logged to Crashlytics as a breadcrumb before each recorded exception from this fragment.
     */
    public static final String tag = "b";

    public UserSession session;

    public TextView marqueeText, headerText;
    public GridView gridView;
    /**
     * Passed unchanged to MenuAdapter; this class never changes it from the empty string.
     */
    public String label="";
    public MenuAdapter menuAdapter;

    public View rootView;
    public RecyclerView recyclerView;
    public LocalStore localStore;

    /**
     * Creates the fragment with no arguments bundle; everything it shows comes from UserSession
     * when its view is built.
     */
    public static ServiceMenuFragment newInstance() {

        ServiceMenuFragment fragment = new ServiceMenuFragment();
        return fragment;
    }
    public ServiceMenuFragment() {
        // Required empty public constructor
    }

    static {
        // Runs once when the class loads, turning on the AppCompat switch that lets vector
        // drawables be inflated from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hides the soft keyboard for this page; done before super.onCreate and again in
        // onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new UserSession(getActivity());
        localStore = new LocalStore(getActivity());

        final ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; the guard means only the first caller
        // initialises it with the default configuration and later instances reuse it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

       rootView = inflater.inflate(R.layout.fragment_mores, container, false);
        marqueeText = (TextView)rootView.findViewById(R.id.marqueetext);
        // The news string is parsed as HTML, so tags in it render as formatting instead of showing
        // as text.
        marqueeText.setText(Html.fromHtml(session.getNews()));
        marqueeText.setSingleLine(true);
        // A marquee TextView scrolls only while selected and on a single line, so both calls are
        // needed for the news to move.
        marqueeText.setSelected(true);
        // Must be assigned before setupMenu, since buildTabs sets its text or hides it depending
        // on the user type.
        headerText=(TextView)rootView.findViewById(R.id.panel);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupMenu();

        // The fragment itself is the click listener; onClick checks the view id before acting.
        rootView.findViewById(R.id.fab).setOnClickListener(this);


        return rootView;
    }
    /**
     * Shows the tabs in the grid and wires taps to screens, or hides the menu panel when there are
     * none; failures are logged, not thrown.
     */
    public final void setupMenu() {

        try {
            // buildTabs runs here, again for the adapter and again on each tap. Each call rebuilds
            // the list from the current session, so a tapped position maps to the same tab only
            // while the session flags stay as they were when the adapter was built.
            if (buildTabs().size() > 0) {
                menuAdapter = new MenuAdapter(getActivity(), buildTabs(),label);
                gridView.setAdapter(menuAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped tab's enable code selects the screen to open
                        String enable = ((TabBean) buildTabs().get(position)).getEnable();
                       // Worked example: a Dealer with credit/debit on and DMR, payment request
                       // and user payment request off gets codes 1, 2, 5, 11, 13, 14, 15, 16, so
                       // position 2 reads "5" and opens the user list with "Vendor". A code
                       // matched by no branch does nothing.
                       if(enable.equals("1")){
                           startActivity(new Intent(getActivity(), CreateUsersActivity.class));
                           // Each screen opens with the same animation pair, applied right after
                           // startActivity so it replaces the default transition.
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("2")){
                           startActivity(new Intent(getActivity(), CreditAndDebitActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("3")){
                           Intent intent =new Intent(getActivity(), UserListActivity.class);
                           // Codes 3, 4 and 5 all open UserListActivity; only the USER_TYPE extra
                           // differs: "MDealer", "Dealer" or "Vendor".
                           intent.putExtra(AppConstants.USER_TYPE,"MDealer");
                           startActivity(intent);
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("4")){
                           Intent intent =new Intent(getActivity(), UserListActivity.class);
                           intent.putExtra(AppConstants.USER_TYPE,"Dealer");
                           startActivity(intent);
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("5")){
                           Intent intent =new Intent(getActivity(), UserListActivity.class);
                           intent.putExtra(AppConstants.USER_TYPE,"Vendor");
                           startActivity(intent);
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("11")){
                           startActivity(new Intent(getActivity(), HistoryActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("12")){
                           startActivity(new Intent(getActivity(), DMRHistoryActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("13")){
                           startActivity(new Intent(getActivity(), DownActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("14")){
                           startActivity(new Intent(getActivity(), CommActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("15")){
                           startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("16")){
                           startActivity(new Intent(getActivity(), AccountFillsActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("17")){
                           startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("18")){
                           startActivity(new Intent(getActivity(), PaymentRequestActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("19")){
                           startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                           getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                        else if(enable.equals("20")){
                           // Code 20 starts no screen. It resets the three login fields to the
                           // flag and default values and then calls finish on getActivity().
                           session.setLoginDetails(AppConstants.SESSION_FLAG, AppConstants.SESSION_DEFAULT, AppConstants.SESSION_DEFAULT);
                           getActivity().finish();
                        }

                    }
                });

            }
            else
            {
                // An empty tab list, as for any user type not matched in buildTabs, hides the
                // whole panel instead of leaving an empty grid.
                rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);

            }
            }
            catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(tag);
                FirebaseCrashlytics.getInstance().recordException(e);
            } }

            /**
             * Returns a new raw List of TabBean in grid order. The user type picks one branch.
             * Inside it, string flags compared with "true" add optional tabs, so a flag with any
             * other value, even "True", leaves that tab out. A null type or flag throws, and an
             * unmatched type gives an empty list. As a side effect it sets or hides headerText.
             */
            public List buildTabs () {
              List tabs = new ArrayList();

                // API Member gets no create, credit/debit, user-list, downline or commission tab,
                // and its header is left as inflated. With DMR and payment request on it gets six
                // tabs: 11, 12, 15, 16, 17, 18.
                if (session.getUserType().equals("API Member")){
                    tabs.add(new TabBean(0L, R.drawable.ic_hours, AppConstants.TAB_HISTORY, "11"));

                    // In every branch the DMR flag adds two tabs, history 12 and account fills 17,
                    // at different points in the order.
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_money, AppConstants.TAB_DMR_HISTORY, "12"));
                    }

                    tabs.add(new TabBean(0L, R.drawable.ic_menu_bank, AppConstants.TAB_BANK_DETAILS, "15"));
                    tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_ACCOUNT_FILLS, "16"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_DMR_ACCOUNT_FILLS, "17"));
                    }
                    if(session.getPaymentRequestEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_payment_req, AppConstants.TAB_PAYMENT_REQUEST, "18"));
                    }

                }

                else if(session.getUserType().equals("SDealer")) {
                    // SDealer is the only type given all three user lists, codes 3, 4 and 5.
                    headerText.setText(AppConstants.HEADER_SDEALER);
                    tabs.add(new TabBean(0L, R.drawable.ic_adduser, AppConstants.TAB_CREATE_USER, "1"));
                    // The credit/debit tab needs the enable flag, and it keeps code 2 either way;
                    // the option flag only picks which title constant it shows.
                    if(session.getCreditDebitEnabled().equals("true")) {
                        if(session.getCreditDebitOption().equals("true")) {
                            // The first TabBean argument is 1L to 4L for the credit/debit and
                            // user-list tabs and 0L for all others.
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT, "2"));
                        }
                        else
                        {
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT_DEFAULT, "2"));
                        }
                    }

                    tabs.add(new TabBean(0L,R.drawable.ic_commission, AppConstants.TAB_COMMISSION,"14"));
                    tabs.add(new TabBean(2L, R.drawable.ic_userlist, AppConstants.TAB_MDEALER_LIST,"3"));
                    tabs.add(new TabBean(3L, R.drawable.ic_userlist, AppConstants.TAB_DEALER_LIST,"4"));
                    tabs.add(new TabBean(4L, R.drawable.ic_userlist, AppConstants.TAB_VENDOR_LIST,"5"));
                    tabs.add(new TabBean(0L,R.drawable.ic_hours, AppConstants.TAB_HISTORY,"11"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L,R.drawable.ic_money, AppConstants.TAB_DMR_HISTORY,"12"));
                    }
                    // This test holds for every type that reaches this branch, so downline tab 13
                    // is always added here; the same holds in the MDealer and Dealer branches.
                    if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_downline, AppConstants.TAB_DOWNLINE, "13"));
                    }

                    tabs.add(new TabBean(0L, R.drawable.ic_menu_bank, AppConstants.TAB_BANK_DETAILS, "15"));
                    tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_ACCOUNT_FILLS, "16"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_DMR_ACCOUNT_FILLS, "17"));
                    }
                    if(session.getPaymentRequestEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_payment_req, AppConstants.TAB_PAYMENT_REQUEST, "18"));
                    }
                    // Tab 19 depends on its own flag; the type part of the test always passes
                    // within this branch.
                    if(session.getUserPaymentRequestEnabled().equals("true")&&(session.getUserType().equals("SDealer") ||session.getUserType().equals("MDealer") ||session.getUserType().equals("Dealer"))) {
                        tabs.add(new TabBean(0L, R.drawable.ic_user_request, AppConstants.TAB_USER_PAYMENT_REQUEST, "19"));
                    }


                }
                else  if(session.getUserType().equals("MDealer")) {
                    // MDealer lists dealers and vendors but not other MDealers, and puts
                    // commission and bank details before history.
                    headerText.setText(AppConstants.HEADER_MDEALER);
                    tabs.add(new TabBean(0L, R.drawable.ic_adduser, AppConstants.TAB_CREATE_USER, "1"));
                    if(session.getCreditDebitEnabled().equals("true")) {
                        if(session.getCreditDebitOption().equals("true")) {
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT, "2"));
                        }
                        else
                        {
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT_DEFAULT, "2"));
                        }
                    }

                    tabs.add(new TabBean(3L, R.drawable.ic_userlist, AppConstants.TAB_DEALER_LIST,"4"));
                    tabs.add(new TabBean(4L, R.drawable.ic_userlist, AppConstants.TAB_VENDOR_LIST,"5"));
                    tabs.add(new TabBean(0L,R.drawable.ic_commission, AppConstants.TAB_COMMISSION,"14"));
                    tabs.add(new TabBean(0L, R.drawable.ic_menu_bank, AppConstants.TAB_BANK_DETAILS, "15"));
                    tabs.add(new TabBean(0L,R.drawable.ic_hours, AppConstants.TAB_HISTORY,"11"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L,R.drawable.ic_money, AppConstants.TAB_DMR_HISTORY,"12"));
                    }
                    if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_downline, AppConstants.TAB_DOWNLINE, "13"));
                    }


                    tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_ACCOUNT_FILLS, "16"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_DMR_ACCOUNT_FILLS, "17"));
                    }
                    if(session.getPaymentRequestEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_payment_req, AppConstants.TAB_PAYMENT_REQUEST, "18"));
                    }
                    if(session.getUserPaymentRequestEnabled().equals("true")&&(session.getUserType().equals("SDealer") ||session.getUserType().equals("MDealer") ||session.getUserType().equals("Dealer"))) {
                        tabs.add(new TabBean(0L, R.drawable.ic_user_request, AppConstants.TAB_USER_PAYMENT_REQUEST, "19"));
                    }

                }
                else if(session.getUserType().equals("Dealer")) {
                    // Dealer gets only the vendor list, code 5, and places commission after
                    // downline.
                    headerText.setText(AppConstants.HEADER_DEALER);
                    tabs.add(new TabBean(0L, R.drawable.ic_adduser, AppConstants.TAB_CREATE_USER, "1"));
                    if(session.getCreditDebitEnabled().equals("true")) {
                        if(session.getCreditDebitOption().equals("true")) {
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT, "2"));
                        }
                        else
                        {
                            tabs.add(new TabBean(1L, R.drawable.ic_credit_debit, AppConstants.TAB_CREDIT_DEBIT_DEFAULT, "2"));
                        }
                    }

                    tabs.add(new TabBean(4L, R.drawable.ic_userlist, AppConstants.TAB_VENDOR_LIST,"5"));
                    tabs.add(new TabBean(0L,R.drawable.ic_hours, AppConstants.TAB_HISTORY,"11"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L,R.drawable.ic_money, AppConstants.TAB_DMR_HISTORY,"12"));
                    }

                    if(session.getUserType().equals("SDealer")||session.getUserType().equals("MDealer")||session.getUserType().equals("Dealer")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_downline, AppConstants.TAB_DOWNLINE, "13"));
                    }
                    tabs.add(new TabBean(0L,R.drawable.ic_commission, AppConstants.TAB_COMMISSION,"14"));
                    tabs.add(new TabBean(0L, R.drawable.ic_menu_bank, AppConstants.TAB_BANK_DETAILS, "15"));
                    tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_ACCOUNT_FILLS, "16"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_DMR_ACCOUNT_FILLS, "17"));
                    }
                    if(session.getPaymentRequestEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_payment_req, AppConstants.TAB_PAYMENT_REQUEST, "18"));
                    }
                    if(session.getUserPaymentRequestEnabled().equals("true")&&(session.getUserType().equals("SDealer") ||session.getUserType().equals("MDealer") ||session.getUserType().equals("Dealer"))) {
                        tabs.add(new TabBean(0L, R.drawable.ic_user_request, AppConstants.TAB_USER_PAYMENT_REQUEST, "19"));
                    }
                }

                else if(session.getUserType().equals("Vendor")) {
                    // Vendor clears and hides the header and gets no create, credit/debit, list,
                    // downline or user-payment-request tab; with every flag off it has four tabs:
                    // 11, 14, 15, 16.
                    headerText.setText("");
                    headerText.setVisibility(View.GONE);

                    tabs.add(new TabBean(0L,R.drawable.ic_hours, AppConstants.TAB_HISTORY,"11"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L,R.drawable.ic_money, AppConstants.TAB_DMR_HISTORY,"12"));
                    }
                    tabs.add(new TabBean(0L,R.drawable.ic_commission, AppConstants.TAB_COMMISSION, "14"));

                    tabs.add(new TabBean(0L, R.drawable.ic_menu_bank, AppConstants.TAB_BANK_DETAILS, "15"));
                    tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_ACCOUNT_FILLS, "16"));
                    if(session.getDmrEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_account_fill, AppConstants.TAB_DMR_ACCOUNT_FILLS, "17"));
                    }
                    if(session.getPaymentRequestEnabled().equals("true")) {
                        tabs.add(new TabBean(0L, R.drawable.ic_payment_req, AppConstants.TAB_PAYMENT_REQUEST, "18"));
                    }
                }

                        // The order of addition is both the grid order and the position index the
                        // tap handler reads.
                        return tabs;
                    }


    /**
     * Only the floating button is handled. The inner try logs a failed screen start, and the outer
     * try covers getId and anything else.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.fab) {

                try {

                    // No extras are sent, and the report screen opens with the same animations as
                    // the menu tabs.
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(tag);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
