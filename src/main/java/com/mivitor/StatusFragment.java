/*
 * Shows a paged list of status items for one of three languages (Hindi, English, Gujarati) fetched
 * from a content server, with latest, feature and popular lists, a favourites view read from the
 * local database, a More Apps dialog, and banner and native ads. A user action calls urlBuilder,
 * which picks the endpoint and updates page and gsPagination, and sendHttpRequest then runs the
 * GET on one shared AsyncHttpClient. onPreExecute shows a progress dialog or a loading row, and
 * onPostExecute reads the paging fields and appends the parsed items to arrayListStatus, which the
 * adapter shares. isWorkingOnRequest stops new requests while one is running. First-page latest
 * responses for Hindi and English are cached in preferences, and offlineDataLoad replays them
 * through onPostExecute when there is no network.
 */
package com.mivitor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mivitor.adapter.RecyclerViewAdapter;
import com.mivitor.controller.GoogleAds;
import com.mivitor.controller.JSONParse;
import com.mivitor.controller.SessionManager;
import com.mivitor.controller.SpecialMethods;
import com.mivitor.dbhalper.DatabaseHelper;
import com.mivitor.gettersetter.GSMoreapp;
import com.mivitor.gettersetter.GSPagination;
import com.mivitor.gettersetter.GSStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click and swipe-refresh listener interfaces itself, so one onClick(View) handles
 * the tab labels, the Previous and Next arrows and the page label, and onRefresh handles a
 * pull-to-refresh.
 */
public class StatusFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Ad unit given to each NativeExpressAdView that addNativeExpressAds creates.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Height in dp passed to AdSize for inserted native ads; the width is worked out from the list
     * width at insert time.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 80;
    /**
     * Spacing between inserted ads, counted in list positions from lastAdsCheckpoint.
     */
    private static final int ITEMS_PER_AD = 8;
    private View view;
    private Bundle bundle;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Holds Object because it mixes parsed status items, a null loading row appended by
     * onPreExecute, and NativeExpressAdView entries. The adapter is built on this same instance,
     * so it must be cleared and refilled, never reassigned, and every change needs
     * notifyDataSetChanged.
     */
    private ArrayList<Object> arrayListStatus;
    /**
     * Read from the arguments in initUI. When non-null it is appended as a cid query value to
     * every URL; a language change sets it back to null.
     */
    private String cid = null;
    private String mid = null;
    private String total = null;
    private String cName = null;
    private Boolean category = false;
    /**
     * While false, a radio change only restyles the buttons and then sets this to true; once true,
     * a change also saves the language and reloads the list.
     */
    private Boolean flagRadioClicked = false;
    private SessionManager sessionManager;
    private DatabaseHelper dbHelper;
    private ArrayList<HashMap<String, String>> arrayListFavorite = new ArrayList<HashMap<String, String>>();
    /**
     * Base URL of the current list. Paging requests append "&page=N" to it.
     */
    private String FIXURL = "";
    /**
     * 1-based page tracked on the client. urlBuilder moves it on Previous and Next and the page
     * dialog sets it; gsPagination's page is the one the server reported.
     */
    private int page = 1;
    /**
     * Shared with the adapter through setGsPagination. It holds the selected type ("latest",
     * "feature", "popular" or "favorite") and the limit, total and page parsed from the last
     * response.
     */
    private GSPagination gsPagination;

    /**
     * Raised for each ad inserted and lowered when an insert fails.
     */
    private int totalAdsCount = 0;
    private SharedPreferences preferences;
    private Animation animFadein;
    RelativeLayout relNoNetworkError;
    Button btnRefresh;
    /**
     * List positions where native ads were inserted.
     */
    private ArrayList<Integer> ads;
    private RelativeLayout rlPagination;
    SpecialMethods specialMethods;
    /**
     * List index of the last inserted ad, so the next run of addNativeExpressAds starts
     * ITEMS_PER_AD after it. It is reset to 0 whenever the list restarts.
     */
    private int lastAdsCheckpoint = 0;
    /**
     * Created in initUI so that isShowing() calls work before any request. onPreExecute replaces
     * it with a new non-cancelable dialog when the list is empty.
     */
    private ProgressDialog pDialog;
    private MoreappAdapter moreappAdapter;
    private android.support.v7.app.AlertDialog levelDialog;
    /**
     * More Apps dialog, built once in initUI and shown by onPostExecuteNew after the app list
     * arrives.
     */
    AlertDialog alertDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RadioGroup radioGroup;
    private RadioButton rbHindi, rbEnglish, rbGujarati;
    private TextView tvLatestStatus, tvFeatureStatus, tvPopularStatus;
    TextView txtMore;
    ImageView btnNext, btnPrevious;
    /**
     * Created by the first request and reused after that. Each new request cancels whatever this
     * client still has running.
     */
    AsyncHttpClient client;
    /**
     * Set by sendHttpRequest and cleared when the request succeeds or fails. Most callers skip a
     * new request while it is true.
     */
    Boolean isWorkingOnRequest = false;
    /**
     * Shared with moreappAdapter, so adding to it and then calling notifyDataSetChanged updates
     * the dialog list.
     */
    private List<GSMoreapp> moreappList = new ArrayList<>();
    private RecyclerView recyclerViewmoreapp;
    private RecyclerView.LayoutManager mLayoutManager;
    GoogleAds googleAds;


    /**
     * Builds the view, sends the first-page request for the saved language, or loads the cached
     * response when offline, and syncs the language radio buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i("TAG", "StatusFragment");
        view = inflater.inflate(R.layout.status_fragment, container, false);
        googleAds = new GoogleAds(getActivity());

        // Must run first: it reads the arguments and creates every view reference, helper and list
        // that the lines below use.
        initUI();
        // Loads the banner ad in the layout's AdView.
        addDisplay();
        if (cName != null)
        {
            // The "cname" argument, when present, becomes the action bar title; otherwise the app
            // name is used.
            getActivity().getActionBar().setTitle(cName);
        }
        else
        {
            getActivity().getActionBar().setTitle(getResources().getString(R.string.app_name));
        }
        // Starts on the latest list. urlBuilder with isPageReset true calls resetData, which sets
        // "latest" as well.
        gsPagination.setSelected_type("latest");

        // Both branches send the same first-page request for the saved language. Only the branch
        // for a category or mid checks isWorkingOnRequest and clears flagRadioClicked.
        if (cid == null && mid == null)
        {
            if (specialMethods.isNetworkConnected())
            {
                // isPageReset true with both flags false makes urlBuilder reset paging and return
                // the unpaged sms.php URL for the language.
                sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, false, 0));
            }
        }
        else if (specialMethods.isNetworkConnected())
        {
            if (!isWorkingOnRequest)
            {
                sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, false, 0));
            }
            flagRadioClicked = false;
        }

        String language = sessionManager.getStringPreferences("language", "Hindi");
        // Clears the list and paging state here. The asynchronous response fills them again
        // through onPostExecute.
        resetData();

        // Setting the button for the saved language fires the group listener if the checked button
        // changes. With flagRadioClicked false, that call only restyles the buttons and sends no
        // second request.
        if (language.equals("Hindi"))
        {
            rbHindi.setChecked(true);
            rbEnglish.setChecked(false);
            rbGujarati.setChecked(false);
        }
        else if (language.equals("English"))
        {
            rbHindi.setChecked(false);
            rbEnglish.setChecked(true);
            rbGujarati.setChecked(false);
        }
        else if (language.equals("Gujarati"))
        {
            rbHindi.setChecked(false);
            rbEnglish.setChecked(false);
            rbGujarati.setChecked(true);
        }

        rlPagination.setVisibility(View.VISIBLE);
        // Offline, the list is rebuilt from the cached JSON for the saved language, if there is
        // any.
        if(!specialMethods.isNetworkConnected())
        {
            offlineDataLoad();
        }
        return view;
    }

    /**
     * Uses a one-column GridLayoutManager rather than a LinearLayoutManager. onPostExecute and the
     * favourites view use it for every language except Gujarati.
     */
    void setLinearlayout()
    {
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Two columns, chosen by onPostExecute when the saved language is "Gujarati".
     */
    void setGridlayout()
    {
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Reads the arguments, creates helpers, binds views and listeners, and builds the More Apps
     * dialog. The rest of the fragment relies on every field set here.
     */
    private void initUI()
    {
        preferences = getActivity().getSharedPreferences("Status", Context.MODE_PRIVATE);
        bundle = new Bundle();
        dbHelper = new DatabaseHelper(getActivity());
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle, as the tvLatestStatus handler does.
        cid = getArguments().getString("cid");
        mid = getArguments().getString("mid");
        category = getArguments().getBoolean("category");
        total = getArguments().getString("total");
        cName = getArguments().getString("cname");
        ads = new ArrayList<Integer>();
        specialMethods = new SpecialMethods(getActivity());

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");

        sessionManager = new SessionManager(getActivity());
        gsPagination = new GSPagination();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        arrayListStatus = new ArrayList<Object>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The adapter keeps a reference to arrayListStatus, and later code changes that list in
        // place.
        recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), arrayListStatus);
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        relNoNetworkError = (RelativeLayout) view.findViewById(R.id.relNoNetworkError);
        btnRefresh = (Button) view.findViewById(R.id.btnRefresh);

        moreappAdapter = new MoreappAdapter(getActivity(), moreappList);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rbHindi = (RadioButton) view.findViewById(R.id.rbHindi);
        rbEnglish = (RadioButton) view.findViewById(R.id.rbEnglish);
        rbGujarati = (RadioButton) view.findViewById(R.id.rbGujarati);

        tvLatestStatus = (TextView) view.findViewById(R.id.tvLatestStatus);
        tvFeatureStatus = (TextView) view.findViewById(R.id.tvFeatureStatus);
        tvPopularStatus = (TextView) view.findViewById(R.id.tvPopularStatus);
        txtMore = (TextView) view.findViewById(R.id.txtMore);

        btnNext = (ImageView) view.findViewById(R.id.btnNext);
        btnPrevious = (ImageView) view.findViewById(R.id.btnPrevious);
        // Local bundle that shadows the field. It reads the "test" and "net" arguments, with each
        // key's own name as the fallback.
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            String test = bundle.getString("test", "test");
            String net = bundle.getString("net", "net");
            // "test" falls back to "test" when absent, so the Latest label is bold unless the
            // caller passed some other value.
            if (test.equals("test"))
            {
                tvLatestStatus.setTypeface(null, Typeface.BOLD);
                tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
            }
            else
            {
                tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
            }
            if (net.equals("") && !specialMethods.isNetworkConnected())
                Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_SHORT).show();
        }

        // The More Apps dialog wraps an empty FrameLayout; dialog_layout is inflated into that
        // frame, and its RecyclerView is bound to moreappAdapter.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("More Apps");

        FrameLayout frameView = new FrameLayout(getActivity());
        alertDialogBuilder.setView(frameView);
        alertDialog = alertDialogBuilder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, frameView);
        recyclerViewmoreapp = (RecyclerView) dialogLayout.findViewById(R.id.recycler_viewmoreapp);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewmoreapp.setLayoutManager(mLayoutManager);
        recyclerViewmoreapp.setItemAnimator(new DefaultItemAnimator());
        recyclerViewmoreapp.setAdapter(moreappAdapter);

        // Hindi starts at 22sp while the others keep their layout size, matching the "active"
        // background set below; the radio listener switches sizes between 22 and 20sp.
        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        rlPagination = (RelativeLayout) view.findViewById(R.id.rlPagination);

        // All six views route to this fragment's onClick(View), which switches on the view id.
        tvLatestStatus.setOnClickListener(this);
        tvPopularStatus.setOnClickListener(this);
        tvFeatureStatus.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        txtMore.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        rbHindi.setBackgroundResource(R.drawable.active);
        rbEnglish.setBackgroundResource(R.drawable.plane);
        rbGujarati.setBackgroundResource(R.drawable.plane);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the refresh indicator is turned off after the current UI pass, leaving it
        // hidden at start.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // Retry button on the no-network panel. When online it clears the list, requests page one
        // for the saved language and hides the panel; otherwise it keeps the panel shown.
        btnRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (specialMethods.isNetworkConnected())
                {
                    resetData();
                    if (!isWorkingOnRequest)
                    {
                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, false, 0));
                    }
                    relNoNetworkError.setVisibility(View.GONE);
                }
                else
                {
                    relNoNetworkError.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Pull-to-refresh is enabled only if there was a connection when the view was built; it is
        // not updated later in this code.
        if (specialMethods.isNetworkConnected())
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
        //------------------ Radio button click events -----------//

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                // First mode: restyle the buttons for checkedId without saving a language or
                // sending a request, then switch to the full mode.
                if (!flagRadioClicked)
                {
                    if (checkedId == R.id.rbHindi)
                    {

                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(true);
                        rbEnglish.setChecked(false);
                        rbGujarati.setChecked(false);

                        rbHindi.setBackgroundResource(R.drawable.active);
                        rbEnglish.setBackgroundResource(R.drawable.plane);
                        rbGujarati.setBackgroundResource(R.drawable.plane);

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    }
                    else if (checkedId == R.id.rbEnglish)
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(false);
                        rbEnglish.setChecked(true);
                        rbGujarati.setChecked(false);

                        rbHindi.setBackgroundResource(R.drawable.plane);
                        rbEnglish.setBackgroundResource(R.drawable.active);
                        rbGujarati.setBackgroundResource(R.drawable.plane);

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    }

                    else if (checkedId == R.id.rbGujarati)
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(false);
                        rbEnglish.setChecked(false);
                        rbGujarati.setChecked(true);

                        rbHindi.setBackgroundResource(R.drawable.plane);
                        rbEnglish.setBackgroundResource(R.drawable.plane);
                        rbGujarati.setBackgroundResource(R.drawable.active);

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

                    }
                    flagRadioClicked = true;
                }
                else
                {
                    // Full mode: restyle the buttons, drop any cid filter, save the language, set
                    // the title and reload page one, or load the cache when offline.
                    if (checkedId == R.id.rbHindi)
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(true);
                        rbEnglish.setChecked(false);
                        rbGujarati.setChecked(false);

                        rbHindi.setBackgroundResource(R.drawable.active);
                        rbEnglish.setBackgroundResource(R.drawable.plane);
                        rbGujarati.setBackgroundResource(R.drawable.plane);

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        // Clears the category filter, so the new language's URL carries no cid.
                        cid = null;

                        gsPagination.setSelected_type("latest");
                        sessionManager.setStringPreferences("language", "Hindi");
                        getActivity().getActionBar().setTitle("Hindi Status");
                        if (specialMethods.isNetworkConnected())
                        {
                            // Called before each language reload that happens while online.
                            googleAds.calculateInterstitialAds();
                            if (!isWorkingOnRequest)
                            {
                                // The language literal matches the value just saved, so urlBuilder
                                // builds the Hindi (mid=2) URL.
                                sendHttpRequest(urlBuilder("Hindi", true, false, false, 0));
                            }
                        }
                        else
                        {
                            // Offline, the Hindi cache is replayed. The error panel stays hidden
                            // because cached data may be shown.
                            offlineDataLoad();
                            relNoNetworkError.setVisibility(View.GONE);
                        }

                        // The label for gsPagination's selected type is made bold and the other
                        // two normal.
                        if (gsPagination.getSelected_type().equals("latest"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.BOLD);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("popular"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.BOLD);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("feature"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.BOLD);
                        }
                    }
                    else if (checkedId == R.id.rbEnglish)
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(false);
                        rbEnglish.setChecked(true);
                        rbGujarati.setChecked(false);

                        rbHindi.setBackgroundResource(R.drawable.plane);
                        rbEnglish.setBackgroundResource(R.drawable.active);
                        rbGujarati.setBackgroundResource(R.drawable.plane);

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        cid = null;
                        gsPagination.setSelected_type("latest");

                        // The new language is saved before urlBuilder or offlineDataLoad run;
                        // offlineDataLoad reads the saved value to pick its cache.
                        sessionManager.setStringPreferences("language", "English");
                        getActivity().getActionBar().setTitle("English Status");
                        if (specialMethods.isNetworkConnected())
                        {
                            googleAds.calculateInterstitialAds();
                            if (!isWorkingOnRequest)
                            {
                                sendHttpRequest(urlBuilder("English", true, false, false, 0));
                            }
                        }
                        else
                        {
                            relNoNetworkError.setVisibility(View.GONE);
                            offlineDataLoad();
                        }

                        if (gsPagination.getSelected_type().equals("latest"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.BOLD);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("popular"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.BOLD);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("feature"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.BOLD);
                        }
                    }

                    else if (checkedId == R.id.rbGujarati)
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(false);
                        rbEnglish.setChecked(false);
                        rbGujarati.setChecked(true);

                        rbHindi.setBackgroundResource(R.drawable.plane);
                        rbEnglish.setBackgroundResource(R.drawable.plane);
                        rbGujarati.setBackgroundResource(R.drawable.active);
                        cid = null;
                        gsPagination.setSelected_type("latest");

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

                        // No offline cache is kept for Gujarati, so the offline branch below
                        // leaves the list empty.
                        sessionManager.setStringPreferences("language", "Gujarati");
                        getActivity().getActionBar().setTitle("DP Status");
                        if (specialMethods.isNetworkConnected())
                        {
                            googleAds.calculateInterstitialAds();
                            if (!isWorkingOnRequest)
                            {
                                sendHttpRequest(urlBuilder("Gujarati", true, false, false, 0));
                            }
                        }
                        else
                        {
                            relNoNetworkError.setVisibility(View.GONE);
                            offlineDataLoad();
                        }

                        if (gsPagination.getSelected_type().equals("latest"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.BOLD);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("popular"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.BOLD);
                            tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                        }
                        if (gsPagination.getSelected_type().equals("feature"))
                        {
                            tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                            tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                            tvFeatureStatus.setTypeface(null, Typeface.BOLD);
                        }
                    }
                    else
                    {
                        rlPagination.setVisibility(View.VISIBLE);
                        rbHindi.setChecked(true);
                        rbEnglish.setChecked(false);
                        rbGujarati.setChecked(false);

                        rbHindi.setBackgroundResource(R.drawable.active);
                        rbEnglish.setBackgroundResource(R.drawable.plane);
                        rbGujarati.setBackgroundResource(R.drawable.plane);
                        gsPagination.setSelected_type("latest");

                        rbHindi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        rbEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        rbGujarati.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                        sessionManager.setStringPreferences("language", "Hindi");
                        getActivity().getActionBar().setTitle("Hindi Status");
                    }
                }

            }

        });

    }

    /**
     * Handles the tab labels, the Previous and Next arrows and the page label.
     * calculateInterstitialAds runs first for every click.
     */
    @Override
    public void onClick(View v)
    {
        googleAds.calculateInterstitialAds();
        switch (v.getId())
        {
            // Previous works only on paged lists; popular and favorite lists have no pages here.
            case R.id.btnPrevious:
                if (!gsPagination.getSelected_type().equals("popular") && !gsPagination.getSelected_type().equals("favorite"))
                {
                    // Uses the page the server reported in the last response, so nothing is sent
                    // from page one.
                    if (gsPagination.getPage() > 1)
                    {
                        if (specialMethods.isNetworkConnected() && !isWorkingOnRequest)
                        {
                            // pagestatus 2 makes urlBuilder lower page by one. If page is already
                            // 1 it returns "", and sendHttpRequest ignores an empty URL.
                            sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false, 2));
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            case R.id.btnNext:
                try
                {

                    if (!gsPagination.getSelected_type().equals("popular") && !gsPagination.getSelected_type().equals("favorite"))
                    {
                        // Next is allowed while more items remain past the current page. Example:
                        // total 45, limit 20, page 2 gives 45 > 40, so it fetches page 3; on page
                        // 3, 45 > 60 fails.
                        if (gsPagination.getTotalStatus() > gsPagination.getLimit() * gsPagination.getPage())
                        {

                            if (specialMethods.isNetworkConnected() && !isWorkingOnRequest)
                            {
                                // pagestatus 1 makes urlBuilder raise page only while page <
                                // ceil(total/limit); past that it returns "".
                                sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false, 1));
                            }
                            else
                            {
                                Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }
                catch (Exception ex)
                {
                }

                break;
            // Requests the latest list, then, since the type was just set to "latest", replaces
            // this fragment with a new one when online.
            case R.id.tvLatestStatus:
                gsPagination.setSelected_type("latest");
                rlPagination.setVisibility(View.VISIBLE);
                if (specialMethods.isNetworkConnected())
                {
                    if (!isWorkingOnRequest)
                    {
                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, false, 0));
                    }
                }
                else
                {
                    relNoNetworkError.setVisibility(View.VISIBLE);
                    arrayListStatus.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                tvLatestStatus.setTypeface(null, Typeface.BOLD);
                tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                tvFeatureStatus.setTypeface(null, Typeface.NORMAL);

                if (gsPagination.getSelected_type().equals("latest"))
                {
                    if (specialMethods.isNetworkConnected())
                    {
                        // The new instance gets category true, no cid or mid, and "test" set to
                        // "test", so its onCreateView bolds Latest and requests page one itself.
                        // This fragment's onDestroyView then cancels the request sent above.
                        Fragment fragment = new StatusFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("category", true);
                        bundle.putString("cid", null);
                        bundle.putString("mid", null);
                        bundle.putString("test", "test");
                        fragment.setArguments(bundle);
                        fragmentTransaction.commit();
                    }
                    else
                    {
                        relNoNetworkError.setVisibility(View.VISIBLE);
                        arrayListStatus.clear();
                        recyclerViewAdapter.notifyDataSetChanged();
                    }

                }

                break;

            // isFeature true makes urlBuilder choose the smsrand.php endpoint and set the type
            // back to "feature" after its reset.
            case R.id.tvFeatureStatus:
                gsPagination.setSelected_type("feature");
                rlPagination.setVisibility(View.VISIBLE);
                if (specialMethods.isNetworkConnected())
                {
                    if (!isWorkingOnRequest)
                    {
                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, true, 0));
                    }
                }
                else
                {
                    relNoNetworkError.setVisibility(View.VISIBLE);
                    arrayListStatus.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                tvPopularStatus.setTypeface(null, Typeface.NORMAL);
                tvFeatureStatus.setTypeface(null, Typeface.BOLD);

                break;

            // The pagination bar is hidden for the popular list because Previous and Next skip
            // that type.
            case R.id.tvPopularStatus:
                gsPagination.setSelected_type("popular");
                rlPagination.setVisibility(View.GONE);
                if (specialMethods.isNetworkConnected())
                {
                    if (!isWorkingOnRequest)
                    {
                        // isPopular true picks the language's popular endpoint, which is requested
                        // without a page parameter.
                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, true, false, 0));
                    }
                }
                else
                {
                    relNoNetworkError.setVisibility(View.VISIBLE);
                    arrayListStatus.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                tvLatestStatus.setTypeface(null, Typeface.NORMAL);
                tvPopularStatus.setTypeface(null, Typeface.BOLD);
                tvFeatureStatus.setTypeface(null, Typeface.NORMAL);
                break;

            // Opens a single-choice page picker. Example: total 45, limit 20 gives ceil(2.25) = 3
            // entries, "Page 1" to "Page 3", with entry page - 1 checked.
            case R.id.txtMore:

                try
                {
                    if (gsPagination.getTotalStatus() > 0)
                    {

                        int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
                        CharSequence pageLabels[] = new CharSequence[totalPages];
                        for (int i = 0; i < totalPages; i++)
                        {
                            pageLabels[i] = "Page " + (i + 1);
                        }

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Go to Page");
                        alertDialogBuilder.setSingleChoiceItems(pageLabels, (page - 1), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int position)
                            {
                                // resetData clears the list and sets the type to "latest". page is
                                // then set to the chosen entry plus one, and pagestatus 4 leaves
                                // it as is, so the request is the sms.php list at that page.
                                resetData();
                                page = position + 1;
                                if (specialMethods.isNetworkConnected())
                                {
                                    if (!isWorkingOnRequest)
                                    {
                                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false, 4));
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                                // Ads start again from the top of the new page's list.
                                lastAdsCheckpoint = 0;
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                }
                catch (Exception ex)
                {
                }

                break;

            // Same picker as txtMore, but page serves directly as the checked index, and the
            // chosen position is used as the page number with no +1.
            case R.id.imageFab:
                if (gsPagination.getTotalStatus() > 0)
                {

                    int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
                    CharSequence pageLabels[] = new CharSequence[totalPages];
                    for (int i = 0; i < totalPages; i++)
                    {
                        pageLabels[i] = "Page " + (i + 1);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Go to Page");
                    alertDialogBuilder.setSingleChoiceItems(pageLabels, page, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int position)
                        {
                            resetData();
                            page = position;
                            if (specialMethods.isNetworkConnected())
                            {
                                if (!isWorkingOnRequest)
                                {
                                    sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false, 4));
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                            lastAdsCheckpoint = 0;
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
                break;

        }
    }

    /**
     * Sends a GET for the URL and routes the result to onPreExecute, onPostExecute or onError. An
     * empty URL, which urlBuilder returns at a page limit, sends nothing.
     */
    private void sendHttpRequest(String URL)
    {
        if (!URL.equals(""))
        {
            // The language buttons stay disabled until the request succeeds or fails, so the
            // language cannot change while a response is pending.
            rbHindi.setEnabled(false);
            rbEnglish.setEnabled(false);
            rbGujarati.setEnabled(false);


            Log.d("RequestedURL", "" + URL);
            isWorkingOnRequest = true;
            // Only one list request runs at a time: the shared client cancels any pending one
            // before the new GET.
            if (client != null)
            {
                client.cancelAllRequests(true);
            }
            else
            {
                client = new AsyncHttpClient();
            }
            int DEFAULT_TIMEOUT = 30 * 1000;
            client.setTimeout(DEFAULT_TIMEOUT);
            client.get(URL, new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart()
                {
                    // Callbacks that arrive after the fragment is detached return at once, because
                    // getActivity() and the views may be gone.
                    if (!isAdded())
                        return;
                    onPreExecute();
                    isWorkingOnRequest = true;
                    Log.e("ErrorTesting", "onPreExecute");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response)
                {
                    Log.d("ErrorTesting", "onSuccess");
                    if (!isAdded())
                        return;
                    try
                    {
                        // The body is decoded as UTF-8. Java always supports UTF-8, so the
                        // UnsupportedEncodingException branch does not run.
                        String decoded = new String(response, "UTF-8");
                        JSONObject obj = new JSONObject(decoded);
                        onPostExecute(obj);
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        isWorkingOnRequest = false;
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        isWorkingOnRequest = false;
                        // A body that is not valid JSON is handled like a failed request: a toast,
                        // the loading row removed and the buttons re-enabled.
                        onFailure(statusCode, headers, response, e);
                    }
                    // Cleared after every outcome of the parse so the next user action can send a
                    // request.
                    isWorkingOnRequest = false;
                }

                @Override
                public void onRetry(int retryNo)
                {
                } //Request was retried

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
                {
                    if (!isAdded())
                        return;
                    Toast.makeText(getActivity(), "Server error, Please try again later", Toast.LENGTH_SHORT).show();
                    // Removes the loading row or dismisses the dialog set up by onPreExecute.
                    onError();
                    isWorkingOnRequest = false;
                    // Re-enables the language buttons that sendHttpRequest disabled.
                    rbHindi.setEnabled(true);
                    rbEnglish.setEnabled(true);
                    rbGujarati.setEnabled(true);
                }
            });
        }
    }

    /**
     * Cancels the running list request so no callback works on the views after they are gone, and
     * dismisses any open progress dialog.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (client != null)
        {
            client.cancelAllRequests(true);
        }
        onPostStop();
    }

    private void onPostStop()
    {
        Log.d("ErrorTesting", "onPostStop");
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

    }

    /**
     * Takes a response object, from the network or from the offline cache, into the paging state
     * and the list, then picks the layout and refreshes the adapter.
     */
    private void onPostExecute(JSONObject obj)
    {
        if (obj.toString() != "")
        {

            // Caches only page one of the latest list, and only while online, so an offline replay
            // from offlineDataLoad never overwrites the cache.
            if (page == 1 && specialMethods.isNetworkConnected())
            {
                if (obj.toString() != "")
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        // Only Hindi and English have cache keys; Gujarati responses are not
                        // stored.
                        if (sessionManager.getStringPreferences("language", "Hindi").equals("Hindi"))
                        {
                            sessionManager.setStringPreferences("hindidata", obj.toString());
                        }
                        if (sessionManager.getStringPreferences("language", "Hindi").equals("English"))
                        {
                            sessionManager.setStringPreferences("englishdata", obj.toString());
                        }
                    }
                }

            }

            swipeRefreshLayout.setRefreshing(false);

            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            // Drops the last entry, which is the null loading row when onPreExecute added one.
            if (arrayListStatus.size() != 0)
            {
                arrayListStatus.remove(arrayListStatus.size() - 1);
            }

            try
            {
                // The server sends page, limit and total_rec as strings. If any is missing or not
                // a number, the catch block below still adds the items.
                gsPagination.setPage(Integer.parseInt(obj.getString("page")));
                gsPagination.setLimit(Integer.parseInt(obj.getString("limit")));
                gsPagination.setTotalStatus(Integer.parseInt(obj.getString("total_rec")));
                gsPagination.setCid(cid);
                recyclerViewAdapter.setGsPagination(gsPagination);
                arrayListStatus.addAll(new JSONParse(getActivity()).jsonParse(obj, gsPagination.getPage(), gsPagination.getLimit()));
            }
            catch (Exception ex)
            {
                // Fallback for a response without paging fields: items are parsed with the
                // previous page and limit, and the total becomes the list size. Example: 30 parsed
                // items give total 30.
                gsPagination.setCid(cid);
                arrayListStatus.addAll(new JSONParse(getActivity()).jsonParse(obj, gsPagination.getPage(), gsPagination.getLimit()));
                gsPagination.setTotalStatus(arrayListStatus.size());
                recyclerViewAdapter.setGsPagination(gsPagination);

                Log.d("EX", ex.getMessage());
            }


            // Example: total 45, limit 20, page 2 gives the label "PAGE 2/3". The label uses the
            // local page field, not the page the server reported.
            int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
            txtMore.setText("PAGE " + page + "/" + totalPages);

            // Gujarati results are shown in two columns; every other language uses one.
            if (sessionManager.getStringPreferences("language", "Hindi").equals("Gujarati"))
            {

                setGridlayout();
            }
            else
            {
                setLinearlayout();
            }

            recyclerViewAdapter.notifyDataSetChanged();

            rbHindi.setEnabled(true);
            rbEnglish.setEnabled(true);
            rbGujarati.setEnabled(true);
        }
    }

    /**
     * Runs when the request starts. On an empty list it shows a blocking progress dialog;
     * otherwise it appends a null loading row that onPostExecute or onError removes.
     */
    private void onPreExecute()
    {
        if (arrayListStatus.size() == 0)
        {
            // A new dialog replaces the one from initUI. It cannot be cancelled, so it stays until
            // onPostExecute, onError or onPostStop dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        else
        {
            arrayListStatus.add(null);
        }

        recyclerViewAdapter.notifyDataSetChanged();
        isWorkingOnRequest = true;
    }

    /**
     * Cleanup on failure: stops the refresh indicator, dismisses the dialog and removes the last
     * entry, which is the loading row when one was added.
     */
    private void onError()
    {
        swipeRefreshLayout.setRefreshing(false);
        if (pDialog.isShowing())
        {
            pDialog.dismiss();
        }

        if (arrayListStatus.size() != 0)
        {
            arrayListStatus.remove(arrayListStatus.size() - 1);
        }
    }


    /**
     * Puts paging back to the start: zero limit, total and page in gsPagination, type "latest",
     * empty list, page 1 and ad checkpoint 0. Callers that want another type must set it after
     * this call.
     */
    private void resetData()
    {
        gsPagination.setLimit(0);
        gsPagination.setTotalStatus(0);
        gsPagination.setPage(0);
        gsPagination.setCid(null);
        gsPagination.setSelected_type("latest");
        arrayListStatus.clear();
        page = 1;
        lastAdsCheckpoint = 0;
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the URL for the language and mode, and changes state as it goes: page, FIXURL,
     * gsPagination and the list. Any language other than "Hindi", "English" or "Gujarati" returns
     * "", so nothing is sent.
     */
    String urlBuilder(String language, Boolean isPageReset, Boolean isPopular, Boolean isFeature, int pagestatus)
    {
        String URL = "";

        if (language.equals("Hindi"))
        {
            // isPageReset starts a new list: resetData runs, then popular, feature or the plain
            // list is chosen, with cid added when set. No page parameter is sent.
            if (isPageReset)
            {
                resetData();
                if (isPopular)
                {
                    // Set again because the resetData call above forced the type to "latest".
                    gsPagination.setSelected_type("popular");
                    FIXURL = "http://content-server.example/populer.php?mid=2";
                    URL = FIXURL;
                }
                else if (isFeature)
                {
                    gsPagination.setSelected_type("feature");
                    if (cid == null)
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=2";
                        URL = FIXURL;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=2&cid=" + cid;
                        URL = FIXURL;
                    }
                }

                else if (cid == null)
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=2";
                    URL = FIXURL;
                }
                else
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=2&cid=" + cid;
                    URL = FIXURL;
                }

            }
            else
            {
                // Paging path: the list is emptied, and pagestatus 1 moves forward, 2 moves back,
                // and any other value (4 from the page picker) keeps page as is.
                arrayListStatus.clear();

                // Example: total 45, limit 20 gives 3 pages. On page 3, pagestatus 1 returns ""
                // and page is not changed.
                int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
                if (pagestatus == 1)
                {
                    if (page < totalPages)
                    {
                        page++;
                    }
                    else
                        return "";
                }
                else if (pagestatus == 2)
                {
                    if (page > 1)
                    {
                        page--;
                    }
                    else
                        return "";
                }

                // Paging keeps the current list's endpoint: sms.php for "latest" and smsrand.php
                // for every other type, with "&page=" added.
                if (cid == null)
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=2";
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=2";
                    }
                    URL = FIXURL + "&page=" + page;
                }
                else
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=2&cid=" + cid;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=2&cid=" + cid;
                    }
                    URL = FIXURL + "&page=" + page;
                }
            }


        }

        else if (language.equals("English"))
        {
            if (isPageReset)
            {
                resetData();
                if (isPopular)
                {
                    gsPagination.setSelected_type("popular");
                    FIXURL = "http://content-server.example/populer.php?mid=3";
                    URL = FIXURL;
                }
                else if (isFeature)
                {
                    gsPagination.setSelected_type("feature");
                    if (cid == null)
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=3";
                        URL = FIXURL;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=3&cid=" + cid;
                        URL = FIXURL;
                    }
                }

                else if (cid == null)
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=3";
                    URL = FIXURL;
                }
                else
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=3&cid=" + cid;
                    URL = FIXURL;
                }

            }
            else
            {
                arrayListStatus.clear();

                int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
                if (pagestatus == 1)
                {
                    if (page < totalPages)
                    {
                        page++;
                    }
                    else
                        return "";
                }
                else if (pagestatus == 2)
                {
                    if (page > 1)
                    {
                        page--;
                    }
                    else
                        return "";
                }

                if (cid == null)
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=3";
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=3";
                    }
                    URL = FIXURL + "&page=" + page;
                }
                else
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=3&cid=" + cid;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=3&cid=" + cid;
                    }
                    URL = FIXURL + "&page=" + page;
                }
            }


        }

        else if (language.equals("Gujarati"))
        {
            if (isPageReset)
            {
                resetData();
                if (isPopular)
                {
                    gsPagination.setSelected_type("popular");
                    FIXURL = "http://content-server.example/v2api/imagepopularalt.php?mid=5";
                    URL = FIXURL;
                }
                else if (isFeature)
                {
                    gsPagination.setSelected_type("feature");
                    if (cid == null)
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=5";
                        URL = FIXURL;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=5&cid=" + cid;
                        URL = FIXURL;
                    }
                }

                else if (cid == null)
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=5";
                    URL = FIXURL;
                }
                else
                {
                    FIXURL = "http://content-server.example//v2api/sms.php?mid=5&cid=" + cid;
                    URL = FIXURL;
                }

            }
            else
            {
                arrayListStatus.clear();

                int totalPages = (int) Math.ceil((double) gsPagination.getTotalStatus() / gsPagination.getLimit());
                if (pagestatus == 1)
                {
                    if (page < totalPages)
                    {
                        page++;
                    }
                    else
                        return "";
                }
                else if (pagestatus == 2)
                {
                    if (page > 1)
                    {
                        page--;
                    }
                    else
                        return "";
                }

                if (cid == null)
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=5";
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=5";
                    }
                    URL = FIXURL + "&page=" + page;
                }
                else
                {
                    if (gsPagination.getSelected_type().equals("latest"))
                    {
                        FIXURL = "http://content-server.example//v2api/sms.php?mid=5&cid=" + cid;
                    }
                    else
                    {
                        FIXURL = "http://content-server.example//v2api/smsrand.php?mid=5&cid=" + cid;
                    }
                    URL = FIXURL + "&page=" + page;
                }
            }


        }

        return URL;
    }

    /**
     * Pull-to-refresh reloads page one of the current type. The indicator is stopped at once
     * because the progress dialog or loading row shows progress. A "favorite" type matches none of
     * the branches and sends nothing.
     */
    @Override
    public void onRefresh()
    {
        swipeRefreshLayout.setRefreshing(false);
        if (specialMethods.isNetworkConnected() && !isWorkingOnRequest)
        {
            if (gsPagination.getSelected_type().equals("latest"))
            {
                // urlBuilder's resetData sets the type to "latest", so the popular and feature
                // checks below do not also match in this pass.
                sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, false, 0));
            }

            if (gsPagination.getSelected_type().equals("popular"))
            {
                if (!isWorkingOnRequest)
                {
                    sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, true, false, 0));
                }
            }

            if (gsPagination.getSelected_type().equals("feature"))
            {
                sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), true, false, true, 0));
            }
            // The list is emptied again after the request is queued; the response fills it later
            // through onPostExecute.
            arrayListStatus.clear();
            lastAdsCheckpoint = 0;
        }
    }

    /**
     * Loads the banner ad in the layout's AdView with a default request.
     */
    public void addDisplay()
    {
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears items added by the activity or other fragments, so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.newnew, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles the overflow menu. The item ids do not match their actions: action_feedback shows
     * favourites and action_facebook_like opens an email draft. Every item is consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        googleAds.calculateInterstitialAds();
        switch (item.getItemId())
        {
            case R.id.action_share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi And English Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mivitor");
                startActivity(Intent.createChooser(shareIntent, "Share Application"));
                break;
            case R.id.action_rate:

                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mivitor"));
                startActivity(rate);
                break;
            case R.id.action_exit:
                // Ends the app's process at once; the System.exit call after it is not reached
                // once the process is killed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;

            case R.id.action_feedback:
                // Favourites come from the local database as maps and are turned into GSStatus
                // items numbered from 1.
                ArrayList<GSStatus> arrayListFavourite = convertHashToGS(new DatabaseHelper(getActivity()).getAllStatus());

                rlPagination.setVisibility(View.GONE);

                if (arrayListFavourite.size() > 0)
                {
                    // resetData runs before the type is set to "favorite", because it would
                    // otherwise put "latest" back. With "favorite", Previous and Next do nothing.
                    resetData();
                    setLinearlayout();
                    arrayListStatus.addAll(arrayListFavourite);
                    recyclerViewAdapter.notifyDataSetChanged();
                    gsPagination.setCid(cid);
                    gsPagination.setSelected_type("favorite");
                    gsPagination.setTotalStatus(arrayListStatus.size());
                }
                else
                {
                    Toast.makeText(getActivity(), "No Favorite status", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.action_facebook_like:
                try
                {
                    // ACTION_SENDTO with a mailto: URI limits the chooser to email apps. If none
                    // exists, the catch below shows a toast.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "feedback@mail.example"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                }

                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(getActivity(), "No application can handle this request, Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.action_visit_website:
                String url = "http://content-server.example/web/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.action_more_app:

                // The list is cleared right after the request is queued. onPostExecuteNew appends
                // the fetched apps and shows the dialog.
                sendMoreappRequest("http://content-server.example/v2api/refrenceapp.php");
                moreappList.clear();

                break;
        }
        return true;
    }

    /**
     * Inserts a native ad every ITEMS_PER_AD positions after lastAdsCheckpoint, as long as the
     * position is within the list. Example: checkpoint 0 and 20 items give ads at 8 and at 16,
     * since the list grows to 21 after the first, leaving checkpoint 16.
     */
    private void addNativeExpressAds()
    {
        if (specialMethods.isNetworkConnected())
        {
            int nextAdPosition = lastAdsCheckpoint + ITEMS_PER_AD;

            // The bound is checked against the current size, which grows by one with each ad
            // inserted.
            for (int i = nextAdPosition; i <= arrayListStatus.size(); i += ITEMS_PER_AD)
            {
                Log.d("AdsPOsition", "" + i);
                lastAdsCheckpoint = i;
                final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
                arrayListStatus.add(i, adView);
                totalAdsCount++;
                ads.add(i);
                try
                {
                    final float scale = getActivity().getResources().getDisplayMetrics().density;
                    // recyclerView.getWidth() is in pixels and AdSize takes dp, so the width is
                    // divided by density, less 10dp. Example: 1080px at density 3 gives 350dp.
                    AdSize adSize = new AdSize((int) (recyclerView.getWidth() / scale) - 10, NATIVE_EXPRESS_AD_HEIGHT);

                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                    adView.setVisibility(View.VISIBLE);
                    loadNativeExpressAd(i);
                }
                catch (Exception e)
                {
                    // If sizing or loading fails, the ad just inserted is taken out again and the
                    // count is lowered.
                    ads.remove(i);
                    arrayListStatus.remove(i);
                    totalAdsCount--;
                }
            }
        }

    }

    /**
     * Attaches a listener and starts loading the ad at index. An index past the end is ignored;
     * any other item there throws ClassCastException.
     */
    private void loadNativeExpressAd(final int index)
    {

        if (index >= arrayListStatus.size())
        {
            return;
        }
        Object item = arrayListStatus.get(index);
        if (!(item instanceof NativeExpressAdView))
        {
            throw new ClassCastException("Expected item at index " + index + " to be a Native" + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // A failed load is only logged; the ad view stays in the list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
            }


        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Maps each database row's keys onto a GSStatus, and gives s_count a 1-based sequence number
     * from the row order. An empty list gives an empty result.
     */
    ArrayList<GSStatus> convertHashToGS(ArrayList<HashMap<String, String>> arrayList)
    {

        ArrayList<GSStatus> list = new ArrayList<GSStatus>();
        for (int i = 0; i < arrayList.size(); i++)
        {
            HashMap<String, String> hashData = arrayList.get(i);
            GSStatus gsStatus = new GSStatus();
            gsStatus.setSt_id(hashData.get("st_id"));
            gsStatus.setSt_del(hashData.get("st_del"));
            gsStatus.setSt_date(hashData.get("st_date"));
            gsStatus.setCid(hashData.get("cid"));
            gsStatus.setMid(hashData.get("mid"));
            gsStatus.setSt_like(hashData.get("st_like"));
            gsStatus.setStatus(hashData.get("status"));
            gsStatus.setS_count("" + (i + 1));
            list.add(gsStatus);
        }
        return list;
    }

    /**
     * Success path for More Apps: dismisses the progress dialog, appends the parsed apps and shows
     * the dialog.
     */
    private void onPostExecuteNew(JSONObject obj)
    {
        pDialog.dismiss();
        moreappList.addAll(new JSONParse(getActivity()).parseMoreapp(obj));
        moreappAdapter.notifyDataSetChanged();
        alertDialog.show();
    }

    /**
     * An empty app list shows the progress dialog; otherwise a null row is appended to
     * moreappList.
     */
    private void onPreExecuteNew()
    {
        swipeRefreshLayout.setRefreshing(false);

        if (moreappList.size() == 0)
        {
            pDialog.show();
        }
        else
        {
            moreappList.add(null);
        }

        moreappAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the More Apps list with its own new AsyncHttpClient and a 30-second timeout,
     * separate from the list client, so it does not cancel a list request.
     */
    void sendMoreappRequest(final String URL)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        int DEFAULT_TIMEOUT = 30 * 1000;
        client.setTimeout(DEFAULT_TIMEOUT);
        client.get(URL, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                onPreExecuteNew();
                Log.e("REQUESTEDURL", "" + URL);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {

                try
                {
                    String decoded = new String(response, "UTF-8");
                    Log.e("Convert ", "decode : " + decoded);
                    JSONObject obj = new JSONObject(decoded);
                    onPostExecuteNew(obj);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Invalid JSON is handled like a network failure: a toast, and the progress
                    // dialog is dismissed.
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                Toast.makeText(getActivity(), "Network error Please try again.", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo)
            { //Request was retried
                // A toast is shown for each retry the client makes.
                Toast.makeText(getActivity(), "Network error Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Inner, non-static adapter, so a row click can dismiss the fragment's More Apps dialog. It
     * binds the moreappList passed in, which is the fragment's own list.
     */
    public class MoreappAdapter extends RecyclerView.Adapter<MoreappAdapter.MyViewHolder>
    {
        private Context context;

        private List<GSMoreapp> moreappList;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView txtmoreapptitle;
            LinearLayout LLcatclick;
            ImageView imgmoreapplogo;

            public MyViewHolder(View view)
            {
                super(view);

                txtmoreapptitle = (TextView) view.findViewById(R.id.txtmoreapptitle);
                LLcatclick = (LinearLayout) view.findViewById(R.id.LLcatclick);
                imgmoreapplogo = (ImageView) view.findViewById(R.id.imgmoreapplogo);

                // A marquee only scrolls when the TextView is selected and on a single line, so
                // all three settings are needed.
                txtmoreapptitle.setSelected(true);
                txtmoreapptitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                txtmoreapptitle.setSingleLine(true);
            }
        }

        public MoreappAdapter(Context context, List<GSMoreapp> moreappList)
        {
            this.moreappList = moreappList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_more_app, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder mholder, int position)
        {
            // The title and icon are set inside a try, and any error while binding them is
            // swallowed, leaving the placeholder icon.
            final GSMoreapp gsMoreapp = moreappList.get(position);

            try
            {
                mholder.txtmoreapptitle.setText(gsMoreapp.getMessage());
                // The icon URL is built from the app's id and icon file name. The launcher icon
                // shows while loading and when loading fails.
                Picasso.with(context)
                        .load("http://content-server.example/admin_hindistatus/Admin/newupdate/statusimages//" + gsMoreapp.getId() + "/" + gsMoreapp.getIcon())
                        .placeholder(R.drawable.ic_launcher)   // optional
                        .error(R.drawable.ic_launcher)      // optional
                        .into(mholder.imgmoreapplogo);
            }
            catch (Exception ex)
            {
            }
            mholder.LLcatclick.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alertDialog.dismiss();
                    String name = gsMoreapp.getUrl().replace("https://play.google.com/store/apps/details?id=", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + name));
                    context.startActivity(i);

                }
            });


        }

        @Override
        public int getItemCount()
        {
            return moreappList.size();
        }
    }

    /**
     * Rebuilds the list offline from the cached page-one JSON for Hindi or English. For Gujarati,
     * or when nothing is cached, the list is only cleared.
     */
    void offlineDataLoad()
    {
        arrayListStatus.clear();
        String data = "";
        if (sessionManager.getStringPreferences("language", "Hindi").equals("Hindi"))
        {
            data = sessionManager.getStringPreferences("hindidata", "");
        }
        if (sessionManager.getStringPreferences("language", "Hindi").equals("English"))
        {
            data = sessionManager.getStringPreferences("englishdata", "");
        }
        if (data != "")
        {
            try
            {
                JSONObject obj = new JSONObject(data);
                // The cached JSON goes through the same onPostExecute as a live response, so
                // paging, the page label and the layout come from the cached data.
                onPostExecute(obj);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }

}
