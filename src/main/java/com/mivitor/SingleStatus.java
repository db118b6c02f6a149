/*
 * Shows one status at a time in a pager, starting at the position and list passed in the launching
 * intent, and lets the user move through the statuses and act on the one shown. The actions are
 * favouriting it in the local database, toggling a like, copying it, and sharing it as text or as
 * an image. UIUpdate copies the item at position into gsStatus, and every click handler reads that
 * shared field. Text statuses are rendered into a watermarked image file before sharing. Image
 * statuses are downloaded by DownloadFile, and shareDPImages then routes them by imageAction.
 * Reaching the last loaded item calls urlBuilder and sendHttpRequest, and onPostExecute appends
 * the next server page to the same list.
 */
package com.mivitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitor.adapter.ViewPagerAdapter;
import com.mivitor.controller.GoogleAds;
import com.mivitor.controller.ImageStorage;
import com.mivitor.controller.JSONParse;
import com.mivitor.controller.SessionManager;
import com.mivitor.controller.SingleMediaScanner;
import com.mivitor.controller.SpecialMethods;
import com.mivitor.controller.Utils;
import com.mivitor.dbhalper.DatabaseHelper;
import com.mivitor.gettersetter.GSPagination;
import com.mivitor.gettersetter.GSStatus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the pager host, the click handler for every action button, and the owner
 * of the paging request state.
 */
public class SingleStatus extends Activity implements View.OnClickListener {

    //Global Instance
    private ArrayList<GSStatus> arrayList;
    /**
     * Current status, refreshed by UIUpdate whenever position changes. Click handlers assume it
     * matches the visible page, so UIUpdate must run after any change of position.
     */
    private GSStatus gsStatus;
    /**
     * Paging data from the caller: page, limit, total count, selected type and cid. onPostExecute
     * overwrites page, limit and total after each server response.
     */
    private GSPagination gsPagination;


    private Context context;


    SpecialMethods specialMethods;
    private SharedPreferences preferences;
    private DatabaseHelper dbHelper;
    private InterstitialAd mInterstitialAd;


    /**
     * Index of the visible page. onPageSelected keeps it equal to the pager's current item.
     */
    private int position = 0;
    /**
     * Base URL last chosen by urlBuilder, stored without the page parameter.
     */
    private String FIXURL = "";
    /**
     * Seeded from gsPagination in onCreate. urlBuilder increments it before building each
     * next-page URL, so the first load asks for the page after the caller's page.
     */
    private int page = 1;
    /**
     * A null cid means no category filter. urlBuilder appends a cid parameter only when this is
     * non-null.
     */
    private String cid = null;
    private String mid = null;
    /**
     * Copied once in onCreate. Later setSelected_type calls in urlBuilder change gsPagination but
     * not this copy, and the load checks test both.
     */
    private String selected_type = "";


    private SessionManager sessionManager;


    /**
     * Created only in onPreExecute, so onPostExecute and onError rely on a request having started
     * first.
     */
    private ProgressDialog pDialog;
    /**
     * isProcessing is true from onPreExecute until onPostExecute or onError. isWorkingOnRequest is
     * true from send until the success or failure handler ends. Both must be false before another
     * page load is started.
     */
    boolean isProcessing = false;
    Boolean isWorkingOnRequest = false;
    TextView txtimage;
    GoogleAds googleAds;
    /**
     * Chosen before shareDPImages or DownloadFile runs. "share", "whatsapp" and "hike" pick a
     * share target; any other value, such as "N/F", only shows the saved toast.
     */
    private String imageAction = "";
    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    /**
     * Remote URL of the current image status. getFileName derives the local file name from it.
     */
    private String imagePath = "";


    //UI Instance
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    ImageView btnFacebook, btnHike, btnWhatsApp, btnCopy, btnShare, btnPrevious, btnFavorite, btnLike, btnNext;
    private TextView tvLike, tvCount;


    /**
     * Counts every button tap in onClick. onPageSelected checks its parity on each page change.
     */
    int adsClickCount = 0;
    /**
     * Row holding the like controls. UIUpdate hides it for statuses with an empty st_del.
     */
    LinearLayout lllike;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout first, because initUI, addView and actionBar all look up views in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailview_fragment);
        context = this;
        // Preferences file named "Status", private to the app.
        preferences = getSharedPreferences("Status", Context.MODE_PRIVATE);
        position = getIntent().getIntExtra("position", 0);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both serializable extras, "arrayList" and "arrayPagination", are required; the casts
        // assume the types the caller put there.
        arrayList = (ArrayList<GSStatus>) bundle.getSerializable("arrayList");
        gsPagination = (GSPagination) bundle.getSerializable("arrayPagination");
        // Paging state starts from the caller's pagination, so the next request continues where
        // the list screen stopped.
        page = gsPagination.getPage();
        cid = gsPagination.getCid();
        selected_type = gsPagination.getSelected_type();
        googleAds = new GoogleAds(this);
        specialMethods = new SpecialMethods(this);
        lllike = (LinearLayout) findViewById(R.id.lllike);

        dbHelper = new DatabaseHelper(getApplicationContext());
        // The interstitial is only configured here; it is loaded and shown by addViewFullScreen.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // initUI must run first: it creates viewPager and sessionManager, which the listener below
        // and UIUpdate use.
        initUI();
        actionBar();
        addView();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The ads call runs when the tap count is even, for example after 0, 2 or 4 taps.
                if (adsClickCount % 2 == 0) {
                    googleAds.calculateInterstitialAds();
                }
                // position is updated before the load check and UIUpdate because both read it.
                // More records remain while total exceeds limit times page: with total 45, limit
                // 20 and page 2, 45 > 40, so page 3 is requested.
                position = i;
                // Load the next page once the last loaded status is reached
                if (position == arrayList.size() - 1
                        && !selected_type.equals("popular")
                        && !gsPagination.getSelected_type().equals("favorite")
                        && !isProcessing
                        && gsPagination.getTotalStatus() > (gsPagination.getLimit() * gsPagination.getPage())
                        && !isWorkingOnRequest)
                    sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false));

                // Refreshes the favourite icon, like text, counter and like row for the newly
                // selected status.
                UIUpdate();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Binds the views, builds the pager over arrayList, and registers this activity as the click
     * listener for every action button.
     */
    private void initUI() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvLike = (TextView) findViewById(R.id.tvLike);
        tvCount = (TextView) findViewById(R.id.tvCount);
        btnFacebook = (ImageView) findViewById(R.id.btnFacebook);
        btnHike = (ImageView) findViewById(R.id.btnHike);
        btnWhatsApp = (ImageView) findViewById(R.id.btnWhatsApp);
        btnCopy = (ImageView) findViewById(R.id.btnCopy);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnPrevious = (ImageView) findViewById(R.id.btnPrevious);
        btnFavorite = (ImageView) findViewById(R.id.btnFavorite);
        btnLike = (ImageView) findViewById(R.id.btnLike);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        txtimage = (TextView) findViewById(R.id.txtimage);

        // Must exist before UIUpdate at the end of this method, which reads the like flags through
        // it.
        sessionManager = new SessionManager(getApplicationContext());

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is built over arrayList. onPostExecute appends to that list and then calls
        // notifyDataSetChanged to show the new pages.
        viewPagerAdapter = new ViewPagerAdapter(SingleStatus.this, arrayList, viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        // The page-change listener is attached later in onCreate, so this first jump is not seen
        // by onPageSelected. UIUpdate is called directly instead.
        viewPager.setCurrentItem(position);
        UIUpdate();

        btnFavorite.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnHike.setOnClickListener(this);
        btnWhatsApp.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    /**
     * Syncs gsStatus and the status-dependent views with position. Nothing happens when position
     * is past the list; for example, position 20 in a list of 20 is skipped.
     */
    void UIUpdate() {
        if (position < arrayList.size()) {

            gsStatus = arrayList.get(position);

            if (gsStatus != null) {
                setFavourite();

                // Shows the stored like count, which btnLike has already raised for a liked status.
                tvLike.setText(gsStatus.getSt_like() + " Likes");
                // Shows the item's own s_count over the total, for example "5/45".
                tvCount.setText(gsStatus.getS_count() + "/" + gsPagination.getTotalStatus());
                setLike(gsStatus.getSt_id());

                // When the LIKED flag for this id is 1, the stored value is shown as btnLike shows
                // it. parseInt throws on a non-numeric like value.
                if (sessionManager.getIntPreferences("LIKED" + gsStatus.getSt_id(), 0) == 1) {
                    tvLike.setText(Integer.parseInt(gsStatus.getSt_like()) + " likes");
                }
                // An empty st_del marks an image status, which has no like controls.
                if(gsStatus.getSt_del().length() == 0)
                {
                    lllike.setVisibility(View.GONE);
                }
                else {
                    lllike.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Builds a default ad request and loads it into the banner view.
     */
    public void addView() {

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * Only text statuses, those with a non-empty st_del, can be favourited. The icon reflects
     * whether dbHelper already holds the id. For image statuses the button is hidden and disabled.
     */
    void setFavourite() {
        if(gsStatus.getSt_del().length() > 0){
        boolean isStatusAvailable = dbHelper.isStatusAvailable(gsStatus.getSt_id());
        if (isStatusAvailable)
            btnFavorite.setBackgroundResource(R.drawable.favorite_btn_already);
        else
            btnFavorite.setBackgroundResource(R.drawable.favorite_btn);
        btnFavorite.setClickable(true);
        btnFavorite.setEnabled(true);
        btnFavorite.setVisibility(View.VISIBLE);
    }
    else{
        btnFavorite.setVisibility(View.GONE);
            btnFavorite.setClickable(false);
            btnFavorite.setEnabled(false);
    }
    }

    @Override
    public void onClick(View v) {
        // Counted for every button, including Previous and Next, before the switch.
        adsClickCount++;
        // Options for the share dialogs. A choice is matched after removing spaces, so "Share
        // Image" becomes "ShareImage".
        List<String> shareOptionList = new ArrayList<String>();
        shareOptionList.add("Share Image");
        shareOptionList.add("Share Text");

        final CharSequence[] shareOptions = shareOptionList.toArray(new String[shareOptionList.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SingleStatus.this);
        switch (v.getId()) {

            case R.id.btnPrevious:
                // Moves back only when not on the first page. position itself is updated by
                // onPageSelected.
                if (position > 0) {
                    viewPager.setCurrentItem(position - 1);
                }
                break;

            case R.id.btnFavorite:

                googleAds.calculateInterstitialAds();

                // Toggles the favourite. An existing id is removed; otherwise all fields of the
                // current status are stored as a string map.
                boolean isStatusAvailable = dbHelper.isStatusAvailable(gsStatus.getSt_id());
                if (isStatusAvailable) {
                    Utils.showToast("Un Favorite.", this);
                    btnFavorite.setBackgroundResource(R.drawable.favorite_btn);
                    dbHelper.unFavorite(gsStatus.getSt_id());
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("st_id", gsStatus.getSt_id());
                    map.put("st_del", gsStatus.getSt_del());
                    map.put("st_date", gsStatus.getSt_date());
                    map.put("cid", gsStatus.getCid());
                    map.put("mid", gsStatus.getMid());
                    map.put("st_like", gsStatus.getSt_like());
                    map.put("status", gsStatus.getStatus());
                    dbHelper.favoriteStatus(map);

                    Utils.showToast("Favorite Successful.", this);
                    btnFavorite.setBackgroundResource(R.drawable.favorite_btn_already);
                }
                break;
            case R.id.btnLike:
                googleAds.calculateInterstitialAds();
                // Toggles the per-status LIKED flag. Going from 0 to 1 requests the like URL and
                // raises st_like, for example "10" becomes "11". Going from 1 to 0 lowers it. The
                // server is contacted only on like, not on unlike.
                if (sessionManager.getIntPreferences("LIKED" + gsStatus.getSt_id(), 0) == 0) {
                    sessionManager.setIntPreferences("LIKED" + gsStatus.getSt_id(), 1);
                    // The like is reported to the server by loading the URL in a hidden WebView
                    WebView webview = new WebView(getApplicationContext());
                    webview.loadUrl("http://api.example/v2api/Like_status.php?id=" + gsStatus.getSt_id());
                    tvLike.setText((Integer.parseInt(gsStatus.getSt_like()) + 1) + " likes");
                    gsStatus.setSt_like("" + (Integer.parseInt(gsStatus.getSt_like()) + 1));
                    // Writes the changed count back into the list, so returning to this page later
                    // shows it.
                    arrayList.set(position, gsStatus);
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Thanks for Liked this Status", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    sessionManager.setIntPreferences("LIKED" + gsStatus.getSt_id(), 0);

                    tvLike.setText((Integer.parseInt(gsStatus.getSt_like()) - 1) + " likes");
                    gsStatus.setSt_like("" + (Integer.parseInt(gsStatus.getSt_like()) - 1));
                    arrayList.set(position, gsStatus);
                }
                // Updates the like icon to match the flag just written.
                setLike(gsStatus.getSt_id());
                break;
            case R.id.btnNext:
                // On the last loaded item, Next tries the same guarded next-page load as
                // onPageSelected. Otherwise it advances one page.
                if (position == arrayList.size() - 1) {

                    if (!selected_type.equals("popular")
                            && !gsPagination.getSelected_type().equals("favorite")
                            && !isProcessing
                            && gsPagination.getTotalStatus() > (gsPagination.getLimit() * gsPagination.getPage())
                            && !isWorkingOnRequest)
                        sendHttpRequest(urlBuilder(sessionManager.getStringPreferences("language", "Hindi"), false, false, false));
                } else {
                    // position is advanced here and set again to the same value by onPageSelected;
                    // UIUpdate then refreshes gsStatus.
                    position += 1;
                    viewPager.setCurrentItem(position);
                    UIUpdate();
                }
                break;

            case R.id.btnFacebook:
                googleAds.calculateInterstitialAds();
                // A text status is rendered to the HindiEnglishStatus folder and only a toast
                // follows. An image status is downloaded if needed and handled with imageAction
                // "N/F", which also ends in the saved toast.
                if(gsStatus.getSt_del().length() > 0) {
                    imageGenerate(position);
                    Toast.makeText(SingleStatus.this, "Image Saved Succesfully.", Toast.LENGTH_LONG).show();
                }
                else {
                    imagePath = gsStatus.getS_image();
                    String fName = getFileName(imagePath);
                    if (ImageStorage.checkifImageExistsInDownload(fName)) {
                        imageAction = "N/F";
                        shareDPImages(fName);
                    } else {
                        imageAction = "N/F";
                        new DownloadFile(fName, "Preparing for Downloading...").execute(imagePath);
                    }
                }
                break;

            case R.id.btnHike:
                googleAds.calculateInterstitialAds();
                if(gsStatus.getSt_del().length() > 0) {
                    // The image is written before the dialog opens, so the file exists when "Share
                    // Image" is chosen.
                    imageGenerate(position);
                    dialogBuilder.setTitle("Share Status");
                    dialogBuilder.setItems(shareOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String selectedText = shareOptions[item].toString().replace(" ", "");
                            if (selectedText.equals("ShareImage")) {

                                // This path must match the file combineImages_second writes:
                                // HindiEnglishStatus/<st_id>.png on external storage.
                                Uri imageUri = Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/HindiEnglishStatus/"
                                        + gsStatus.getSt_id() + ".png"));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started
                                // from the application context, not the activity.
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.setPackage("com.bsb.hike");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/jpg");
                                try {
                                    getApplicationContext().startActivity(shareIntent);
                                }
                                catch (ActivityNotFoundException e) {
                                    // Shown when no activity in the target package can take the
                                    // send intent.
                                    Utils.showToast("Hike have not been installed.", SingleStatus.this);
                                }

                            } else if (selectedText.equals("ShareText")) {
                                shareHike(gsStatus.getSt_del());
                            }
                        }
                    });
                    AlertDialog alertDialogObject = dialogBuilder.create();
                    alertDialogObject.show();
                }else {
                    imagePath = gsStatus.getS_image();
                    String fName = getFileName(imagePath);
                    if (ImageStorage.checkifImageExistsInDownload(fName)) {
                        imageAction = "hike";
                        shareDPImages(fName);
                    } else {
                        imageAction = "hike";
                        new DownloadFile(fName, "Preparing for sharing").execute(imagePath);
                    }
                }
                break;
            case R.id.btnWhatsApp:
                googleAds.calculateInterstitialAds();
                if(gsStatus.getSt_del().length() > 0) {
                    imageGenerate(position);
                    dialogBuilder.setTitle("Share Status");
                    dialogBuilder.setItems(shareOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String selectedText = shareOptions[item].toString().replace(" ", "");
                            if (selectedText.equals("ShareImage")) {
                                // Same file path as the one written by imageGenerate. Read
                                // permission on the URI is granted to the receiving app.
                                Uri imageUri = Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/HindiEnglishStatus/"
                                        + gsStatus.getSt_id() + ".png"));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hindi & English Status");
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType("image/jpg");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);
                            } else if (selectedText.equals("ShareText")) {
                                shareWhatsApp(gsStatus.getSt_del());
                            }
                        }
                    });
                    AlertDialog alertDialogObject2 = dialogBuilder.create();
                    alertDialogObject2.show();
                }
                else {

                    // The storage permission is checked only for image statuses here. If it is
                    // missing, it is requested and this tap shares nothing; a later tap after
                    // granting takes the else branch.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(SingleStatus.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    } else {

                        imagePath = gsStatus.getS_image();
                        String fName = getFileName(imagePath);
                        if (ImageStorage.checkifImageExistsInDownload(fName)) {
                            imageAction = "whatsapp";
                            shareDPImages(fName);
                        } else {
                            imageAction = "whatsapp";
                            new DownloadFile(fName, "Preparing for sharing").execute(imagePath);
                        }
                    }
                }
                break;
            case R.id.btnCopy:
                googleAds.calculateInterstitialAds();
                // Only text statuses can be copied; taps on image statuses do nothing beyond the
                // ads call.
                if(gsStatus.getSt_del().length() > 0)
                Copy(gsStatus.getSt_del());
                break;
            case R.id.btnShare:
                googleAds.calculateInterstitialAds();
                if(gsStatus.getSt_del().length() > 0) {
                    imageGenerate(position);
                    dialogBuilder.setTitle("Share Status");
                    dialogBuilder.setItems(shareOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            String selectedText = shareOptions[item].toString().replace(" ", "");
                            if (selectedText.equals("ShareImage")) {

                                // Sends the rendered image through the system chooser rather than
                                // a fixed package.
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_SUBJECT, "Hindi & English Status");
                                share.setType("image/*");
                                String _path = Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/HindiEnglishStatus/"
                                        + gsStatus.getSt_id() + ".png";
                                File imageFileToShare = new File(_path);
                                Uri uri = Uri.fromFile(imageFileToShare);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(share, "Share Image"));

                            } else if (selectedText.equals("ShareText")) {
                                intentShare(gsStatus.getSt_del());
                            }
                        }
                    });
                    AlertDialog alertDialogObject1 = dialogBuilder.create();
                    alertDialogObject1.show();
                }
                else {
                    // Reuses an already downloaded file when present; otherwise DownloadFile
                    // fetches it and then shares with imageAction "share".
                    imagePath = gsStatus.getS_image();
                    String fName = getFileName(imagePath);
                    if (ImageStorage.checkifImageExistsInDownload(fName)) {
                        imageAction = "share";
                        shareDPImages(fName);
                    } else {
                        imageAction = "share";
                        new DownloadFile(fName, "Preparing for sharing").execute(imagePath);
                    }
                }
                break;
        }
    }

    /**
     * Chooses the liked or not-liked icon from the LIKED flag, which is 0 when it was never set.
     */
    void setLike(String sid) {
        if (sessionManager.getIntPreferences("LIKED" + sid, 0) == 0)
            btnLike.setBackgroundResource(R.drawable.like);
        else
            btnLike.setBackgroundResource(R.drawable.liked);
    }

    /**
     * Puts the text on the clipboard and also sends it as plain text to one fixed package. A
     * missing app ends in a toast instead of a crash.
     */
    public void shareFacebook(String status) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", status);
        clipboard.setPrimaryClip(clip);
        Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        facebookIntent.setType("text/plain");
        facebookIntent.setPackage("com.facebook.katana");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, status);
        try {
            getApplicationContext().startActivity(facebookIntent);
        }
        catch (ActivityNotFoundException e) {
            Utils.showToast("Facebook have not been installed.", SingleStatus.this);
        }
    }

    /**
     * Sends plain text to one fixed package. ActivityNotFoundException becomes a toast.
     */
    public void shareHike(String status) {
        Intent hikeIntent = new Intent(android.content.Intent.ACTION_SEND);
        hikeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hikeIntent.setType("text/plain");
        hikeIntent.setPackage("com.bsb.hike");
        hikeIntent.putExtra(Intent.EXTRA_TEXT, status);
        try {
            getApplicationContext().startActivity(hikeIntent);
        }
        catch (ActivityNotFoundException e) {
            Utils.showToast("Hike have not been installed.", SingleStatus.this);
        }
    }

    /**
     * Same as shareHike but targets a different package.
     */
    public void shareWhatsApp(String status) {
        Intent whatsAppIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        whatsAppIntent.setType("text/plain");
        whatsAppIntent.setPackage("com.whatsapp");
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, status);
        try {
            getApplicationContext().startActivity(whatsAppIntent);
        }
        catch (ActivityNotFoundException e) {
            Utils.showToast("WhatsApp have not been installed.", SingleStatus.this);
        }
    }

    /**
     * Replaces the primary clip with the status text and confirms with a toast.
     */
    public void Copy(String status) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", status);
        clipboard.setPrimaryClip(clip);
        Utils.showToast("Status copied!", SingleStatus.this);
    }

    /**
     * Plain-text share through the system chooser. Any installed app that accepts text can receive
     * it.
     */
    public void intentShare(String status) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "status Here");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, status);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    /**
     * Expects a JSON object with "success" and "like" strings. Any parse or lookup error is only
     * printed, leaving the like text and icon unchanged.
     */
    protected void chkResponse(String response) {
        System.out.println("response:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strSuccess = jsonObject.getString("success");
            String strLike = jsonObject.getString("like");
            tvLike.setText(strLike + " Likes");
            Utils.showToast(strSuccess, SingleStatus.this);
            btnLike.setBackgroundResource(R.drawable.liked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts loading the interstitial and shows it from onAdLoaded, as soon as loading completes.
     */
    public void addViewFullScreen() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                    showInterstitial();

            }
        });
    }

    private void showInterstitial() {

        // The isLoaded check keeps show from being called on an ad that is not ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Returns the device's ANDROID_ID from secure settings.
     */
    public String uniqueId() {
        return Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Captures the drawing caches of the pager view at the given index and of txtimage. It then
     * hands them, the watermark drawable and the status id, used as the file name, to
     * combineImages_second.
     */
    private void imageGenerate(int position) {
        RelativeLayout statusView = ViewPagerAdapter.getStatusView(position);
        statusView.buildDrawingCache();
        Bitmap  bm_LLfirstpart = statusView.getDrawingCache();
        txtimage.buildDrawingCache();
        Bitmap  bm_LLsecondpart = txtimage.getDrawingCache();
        combineImages_second(bm_LLfirstpart,bm_LLsecondpart, getResources().getDrawable(R.drawable.watermark), gsStatus.getSt_id());
    }

    /**
     * The language picks the mid value in the query: Hindi 2, English 3, Gujarati 5. Any other
     * language returns "". With isPageReset set, it builds a first-page URL for popular, feature
     * or latest and records that type. Without it, it increments page and appends it, using
     * sms.php for "latest" and smsrand.php otherwise. Example: Hindi, cid "7", type "latest", page
     * 1 gives sms.php with mid=2&cid=7&page=2.
     */
    String urlBuilder(String language, Boolean isPageReset, Boolean isPopular, Boolean isFeature) {
        String URL = "";
        if (language.equals("Hindi")) {
            if (isPageReset) {
                if (isPopular) {
                    gsPagination.setSelected_type("popular");
                    FIXURL = "http://api.example/populer.php?mid=2";
                    URL = FIXURL;
                } else if (isFeature) {
                    gsPagination.setSelected_type("feature");
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=2";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=2&cid=" + cid;
                        URL = FIXURL;
                    }

                } else {
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/sms.php?mid=2";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/sms.php?mid=2&cid=" + cid;
                        URL = FIXURL;
                    }
                }

            } else {
                if (cid == null) {
                    // page advances here, before any request is sent; onFailure puts it back to
                    // the last loaded page.
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=2";
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=2";
                    URL = FIXURL + "&page=" + page;
                } else {
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=2&cid=" + cid;
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=2&cid=" + cid;

                    URL = FIXURL + "&page=" + page;
                }
            }
        } else if (language.equals("English")) {
            if (isPageReset) {
                if (isPopular) {
                    gsPagination.setSelected_type("popular");
                    FIXURL = "http://api.example/populer.php?mid=3";
                    URL = FIXURL;
                } else if (isFeature) {
                    gsPagination.setSelected_type("feature");
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=3";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=3&cid=" + cid;
                        URL = FIXURL;
                    }
                } else {
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/sms.php?mid=3";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/sms.php?mid=3&cid=" + cid;
                        URL = FIXURL;
                    }
                }
            } else {
                if (cid == null) {
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=3";
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=3";
                    URL = FIXURL + "&page=" + page;
                } else {
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=3&cid=" + cid;
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=3&cid=" + cid;
                    URL = FIXURL + "&page=" + page;
                }
            }
        } else if (language.equals("Gujarati")) {
            if (isPageReset) {
                if (isPopular) {
                    gsPagination.setSelected_type("popular");
                    // In this branch the popular list for this language uses a different script
                    // from the other two languages.
                    FIXURL = "http://api.example/v2api/imagepopularlist.php?mid=5";
                    URL = FIXURL;
                } else if (isFeature) {
                    gsPagination.setSelected_type("feature");
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=5";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=5&cid=" + cid;
                        URL = FIXURL;
                    }
                } else {
                    if (cid == null) {
                        FIXURL = "http://api.example//v2api/sms.php?mid=5";
                        URL = FIXURL;
                    } else {
                        FIXURL = "http://api.example//v2api/sms.php?mid=5&cid=" + cid;
                        URL = FIXURL;
                    }
                }
            } else {
                if (cid == null) {
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=5";
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=5";
                    URL = FIXURL + "&page=" + page;
                } else {
                    page += 1;
                    if (gsPagination.getSelected_type().equals("latest"))
                        FIXURL = "http://api.example//v2api/sms.php?mid=5&cid=" + cid;
                    else
                        FIXURL = "http://api.example//v2api/smsrand.php?mid=5&cid=" + cid;
                    URL = FIXURL + "&page=" + page;
                }
            }
        }
        return URL;
    }

    /**
     * Fetches one page asynchronously when a network is available; otherwise it only shows a
     * toast. Success passes the decoded JSON to onPostExecute. Failure shows a toast and calls
     * onError.
     */
    private void sendHttpRequest(String URL) {
        if (specialMethods.isNetworkConnected()) {
            Log.d("RequestedURL", "" + URL);
            // Set before the call, so a second trigger before onStart already sees a request in
            // flight.
            isWorkingOnRequest=true;
            AsyncHttpClient client = new AsyncHttpClient();
            // 30 * 1000 = 30000 ms timeout for the request.
            final int DEFAULT_TIMEOUT = 30 * 1000;
            client.setTimeout(DEFAULT_TIMEOUT);
            client.get(URL, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    // Shows the blocking progress dialog and sets isProcessing.
                    onPreExecute();
                    isWorkingOnRequest=true;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        // The body is decoded as UTF-8 and must be a JSON object; otherwise it is
                        // handled as a failed request and the list is left unchanged.
                        String decoded = new String(response, "UTF-8");
                        JSONObject obj = new JSONObject(decoded);
                        onPostExecute(obj);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        isWorkingOnRequest=false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isWorkingOnRequest=false;
                        onFailure(statusCode, headers, response, e);
                    }

                    // Cleared after the response is handled, whether parsing succeeded or not.
                    isWorkingOnRequest=false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {
                    Toast.makeText(SingleStatus.this, "Server error, Please try again later", Toast.LENGTH_SHORT).show();
                    onError();
                    isWorkingOnRequest=false;
                    page = gsPagination.getPage();
                }

                @Override
                public void onRetry(int retryNo) {

                    // Only informs the user; the client performs the retry itself.
                    Toast.makeText(SingleStatus.this, "onRetry", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "No Network Present", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates the paging numbers from the response, appends the parsed statuses and refreshes the
     * pager and the current page's controls.
     */
    private void onPostExecute(JSONObject obj) {
        if (pDialog.isShowing())
            pDialog.dismiss();

        try {
            // page, limit and total_rec arrive as strings and are parsed to int. If any is
            // missing, total is set to the current list size. Example: 20 items, limit 20, page 1
            // gives 20 > 20 false, so loading stops.
            gsPagination.setPage(Integer.parseInt(obj.getString("page")));
            gsPagination.setLimit(Integer.parseInt(obj.getString("limit")));
            gsPagination.setTotalStatus(Integer.parseInt(obj.getString("total_rec")));

        } catch (Exception e) {
            gsPagination.setTotalStatus(arrayList.size());
        }

        // The parser gets the new page and limit. Its items are appended after the existing ones,
        // so current indexes stay valid.
        arrayList.addAll(new JSONParse(SingleStatus.this).jsonParse(obj, gsPagination.getPage(), gsPagination.getLimit()));
        viewPagerAdapter.notifyDataSetChanged();
        UIUpdate();
        isProcessing = false;
    }

    /**
     * Creates a new non-cancelable dialog for each request and marks a load as in progress.
     */
    private void onPreExecute() {
        pDialog = new ProgressDialog(SingleStatus.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        isProcessing = true;
    }

    /**
     * Closes the dialog and allows a new load; the list is left unchanged.
     */
    private void onError() {
        if (pDialog.isShowing())
            pDialog.dismiss();
        isProcessing = false;
        viewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the title and primary-color bar and shows the up arrow that onOptionsItemSelected maps
     * to back.
     */
    @SuppressLint("NewApi")
    public void actionBar() {

        setTitle(getResources().getString(R.string.app_name));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    }

    @Override
    public void onBackPressed() {
        // Keeps default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Inflates the back menu resource into the bar.
        menuInflater.inflate(R.menu.back, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up arrow acts exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes c with an 80-pixel watermark strip below it to HindiEnglishStatus/<statusId>.png.
     * If c is null, a 1x1 bitmap stands in. Example: a 720x1000 capture becomes 720x1080 with the
     * strip drawn from y 1000. Any exception, including a drawable that is not a BitmapDrawable,
     * shows an error toast.
     */
    private void combineImages_second(Bitmap c, Bitmap s, Drawable drawable, String statusId) {

        try {
            if (c == null) {
                int w = 1, h = 1;
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                Bitmap bmp = Bitmap.createBitmap(w, h, conf);
                new Canvas(bmp);
                c = bmp;
            }
            BitmapDrawable drawable1 = ((BitmapDrawable) drawable);
            int watermark_height = 80;
            Bitmap bitmap = null;
            int width = c.getWidth();
            int height = c.getHeight() + watermark_height;
            // The strip bitmap uses the drawable's intrinsic size, while the drawable is drawn
            // with bounds of the capture width by 80.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, watermark_height);
            drawable.draw(canvas);

            // Status image on top, watermark strip below it
            Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(c, 0, 0, null);
            comboImage.drawBitmap(bitmap, 0, c.getHeight(), null);

            // The status id becomes the file name, matching the path the share handlers rebuild.
            String tmpImg = statusId + ".png";
            createDirectory("HindiEnglishStatus");
            OutputStream os = null;
            // resolveInFolder throws for names that leave the folder; the outer catch turns that
            // into the error toast.
            File descPath = resolveInFolder("HindiEnglishStatus", tmpImg);

            try {
                os = new FileOutputStream(descPath);
                // The image is written with JPEG compression at quality 100 under the .png name
                // the share handlers look up.
                cs.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
            } catch (IOException e) {
                Log.e("combineImages", "problem combining images", e);
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while creating a image", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds the target file inside the named external-storage folder. Canonical paths are
     * compared, so a name such as "../x.png" resolves outside the folder and raises IOException.
     * The separator suffix also rejects a target equal to the folder itself.
     */
    private static File resolveInFolder(String folderName, String fileName) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName);
        File target = new File(folder, fileName);
        if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    boolean createDirectory(String directoryName) {
        // Creates only one directory level under external storage. It returns true when the folder
        // already exists.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + directoryName);
        boolean success = true;

        if (!folder.exists()) {
            success = folder.mkdir();
        }
        return success;
    }

    //General Image Transfer
    public void generalShare(File despath) {
        // Sends the file as an image stream with no package set, started from the stored context
        // with NEW_TASK. Any exception ends in a toast.
        try {
            Uri uri = Uri.fromFile(despath);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/*");
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(context, "Error while sharing the image", Toast.LENGTH_SHORT).show();
        }
    }

    //Whatsapp Share Activity Start
    public void whatsappShare(File despath) {
        // Same image send restricted to one package. A missing app gives a toast; other exceptions
        // are ignored.
        try {
            Uri uri = Uri.fromFile(despath);
            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(whatsappIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    //Whatsapp Share Activity End


    //Hike Share Activity Start
    public void hikeShare(File despath) {
        // Image send restricted to another package, with the same error handling as whatsappShare.
        try {
            Uri uri = Uri.fromFile(despath);
            Intent hikeIntent = new Intent(android.content.Intent.ACTION_SEND);
            hikeIntent.setType("image/*");
            hikeIntent.setPackage("com.bsb.hike");
            hikeIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(hikeIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, "Hike Messagner have not been installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    //Hike Share Activity End


    String getFileName(String path) {
        // Keeps the text after the last '/', so ".../img/abc.jpg" gives "abc.jpg". A path with no
        // '/' is returned whole. A null path throws inside the try and leaves "notfound.jpg".
        String s = "notfound.jpg";
        try {
            s = path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception j) {
        }
        return s;
    }

    void shareDPImages(String imageName) {
        // Does nothing unless ImageStorage reports the file. A failed download therefore ends
        // silently.
        if (ImageStorage.checkifImageExistsInDownload(imageName)) {

            if (imageAction.equals("share")) {
                generalShare(
                        ImageStorage.getDownloadedImage(imageName));
            } else if (imageAction.equals("whatsapp")) {

                whatsappShare(
                        ImageStorage.getDownloadedImage(imageName));
            } else if (imageAction.equals("hike")) {

                hikeShare(
                        ImageStorage.getDownloadedImage(imageName));

            } else {
                Toast.makeText(SingleStatus.this, "Image Saved Succesfully.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads one image URL to a named file, showing progress, and then calls shareDPImages with
     * that name.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        private String imageName;
        private ImageView downloadview1, download1;
        ProgressDialog mProgressDialog;

        /**
         * The dialog is shown from the constructor, so the instance must be created on the UI
         * thread.
         */
        private DownloadFile(String imageName, String message) {
            this.imageName = imageName;
            // Prepares the storage directory before the task starts.
            ImageStorage.createDir();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Only the first URL argument is used. The connection is opened to read the
                // content length, and the data is then read through a separate openStream call.
                URL url = new URL(urls[0]);
                Log.d("ImagePath", "" + url.getPath());
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Bytes go to HindiEnglishStatus/<imageName>, checked by resolveInFolder.
                OutputStream output = new FileOutputStream(resolveInFolder("HindiEnglishStatus", imageName));


                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is computed in long arithmetic, so total * 100 cannot
                    // overflow: 512 of 2048 bytes gives 25.
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is logged and the task still completes with null, so onPostExecute
                // always runs.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The dialog switches to a determinate 0 to 100 bar on the first progress update.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPostExecute(String s) {
            // Closes the dialog, sets up a media scan for the downloaded file, and then lets shareDPImages
            // act on the downloaded name according to imageAction.
            mProgressDialog.dismiss();

            File file = ImageStorage.getDownloadedImage(imageName);

            SingleMediaScanner singleMediaScanner = new SingleMediaScanner(getApplicationContext(), file);
            shareDPImages(imageName);
            super.onPostExecute(s);
        }


    }
}
