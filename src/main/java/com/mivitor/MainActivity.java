/*
 * Hosts the main screen: a navigation drawer whose list mixes a Home entry, categories read from
 * the local database for the current language, and ad entries, beside a frame that shows a
 * StatusFragment. Each time the drawer opens, it rebuilds that list from DatabaseHelper, splices
 * ads in at their stored positions and attaches a fresh adapter. A touch listener on the drawer
 * list routes taps by item type: Home reloads the default fragment, a category swaps in a
 * StatusFragment with its ids as arguments, and an ad opens its link in another app. The drawer
 * toggle is synced after creation and on configuration changes.
 */
package com.mivitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.mivitor.adapter.DrawerRecycleviewAdapter;
import com.mivitor.controller.GoogleAds;
import com.mivitor.controller.GoogleInterstitialAds;
import com.mivitor.controller.SessionManager;
import com.mivitor.dbhalper.DatabaseHelper;
import com.mivitor.gettersetter.GSAdsList;
import com.mivitor.gettersetter.GSCategory;
import com.mivitor.recyclerviewutils.ClickListener;
import com.mivitor.recyclerviewutils.RecyclerTouchListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
    private DrawerLayout mDrawerLayout;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerRecycleviewAdapter drawerRecycleviewAdapter;

    private SharedPreferences preferences;

    /**
     * Backing list for the drawer. It holds both GSCategory and GSAdsList objects, which is why it
     * is typed as Object and why the click handler checks each item with instanceof.
     */
    private ArrayList<Object> arrayListCategories;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager linearLayoutManager;

    private DatabaseHelper databaseHelper;
    private SessionManager sessionManager;

    /**
     * Handed to the adapter through setAds after each rebuild. No code in this class adds to it,
     * so it stays empty here.
     */
    private ArrayList<Integer> ads;
    private ArrayList<GSAdsList> arrayListAdsList;

    GoogleAds googleAds;
    GoogleInterstitialAds googleInterstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        databaseHelper = new DatabaseHelper(this);
        sessionManager = new SessionManager(MainActivity.this);

        arrayListCategories = new ArrayList<>();
        ads = new ArrayList<>();
        arrayListAdsList = new ArrayList<>();
        // Resets the language preference to Hindi on every creation, so the drawer starts from the
        // Hindi category group unless the preference is changed before the drawer opens.
        sessionManager.setStringPreferences("language", "Hindi");

        actionBar();

        googleAds = new GoogleAds(MainActivity.this);

        Log.i("Status", "App Launched");

        makeActionOverflowMenuShown();

        preferences = this.getSharedPreferences("Status", MODE_PRIVATE);
        // Clears the "type" entry of the "Status" preferences on each launch; commit writes it
        // synchronously before the layout is wired up.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("type", "");

        editor.commit();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The toggle links the action bar home icon to the drawer. Its open callback is where the
        // drawer content is built, so the list reflects the database at the moment the user opens
        // the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {

                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //set title of activity
                getActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();

                // The language picks the category group: Hindi loads "2", English "3", and
                // Gujarati and Image both load "5". A new adapter is created only for these four
                // values.
                String language = sessionManager.getStringPreferences("language", "Hindi");
                arrayListCategories.clear();
                arrayListAdsList.clear();
                arrayListAdsList.addAll(databaseHelper.getAllCategoryAds());
                // Home always goes in at index 0, and the click handler routes position 0 to
                // homeButton.
                arrayListCategories.add(createCategory("0", "Home", 0, "home", "", "", "", 0));
                if (language.equals("Hindi")) {

                    arrayListCategories.addAll(databaseHelper.getCategoryByID("2"));
                    drawerRecycleviewAdapter = new DrawerRecycleviewAdapter(MainActivity.this, arrayListCategories);
                } else if (language.equals("English")) {
                    arrayListCategories.addAll(databaseHelper.getCategoryByID("3"));

                    drawerRecycleviewAdapter = new DrawerRecycleviewAdapter(MainActivity.this, arrayListCategories);

                } else if (language.equals("Gujarati")) {
                    arrayListCategories.addAll(databaseHelper.getCategoryByID("5"));
                    drawerRecycleviewAdapter = new DrawerRecycleviewAdapter(MainActivity.this, arrayListCategories);
                } else if (language.equals("Image")) {
                    arrayListCategories.addAll(databaseHelper.getCategoryByID("5"));
                    drawerRecycleviewAdapter = new DrawerRecycleviewAdapter(MainActivity.this, arrayListCategories);
                }

                // insert each ad at its configured position in the drawer list
                for (int i = 0; i < arrayListAdsList.size(); i++) {

                    GSAdsList gsAdsList = arrayListAdsList.get(i);

                    int tempPos = gsAdsList.getPosition();

                    // An ad is inserted only when its position is a valid index of the list as it
                    // stands. For example, with Home plus 4 categories (size 5), an ad at position
                    // 3 goes before the third category, while an ad at position 7 never matches
                    // and is left out. Each insertion grows the list, so later ads are placed
                    // relative to the already spliced list.
                    for (int j = 0; j < arrayListCategories.size(); j++) {

                        if (tempPos == j) {

                            // After this insert j moves past tempPos, so each ad is added at most
                            // once.
                            arrayListCategories.add(tempPos, gsAdsList);

                        }

                    }
                }
                // A new layout manager, animator and adapter are set on every opening.
                linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(drawerRecycleviewAdapter);

                drawerRecycleviewAdapter.notifyDataSetChanged();
                drawerRecycleviewAdapter.setAds(ads);

            }

        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Runs only on first creation. After a recreation the fragment manager restores the
        // fragment that was showing, and calling homeButton would replace it.
        if (savedInstanceState == null) {
            homeButton();
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MainActivity.this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position == 0) {

                    homeButton();

                } else {

                    // A tapped category opens a StatusFragment with its cid, name, mid and total,
                    // plus empty "test" and "net" values; calculateInterstitialAds runs before
                    // each such switch.
                    if (arrayListCategories.get(position) instanceof GSCategory) {
                        googleAds.calculateInterstitialAds();
                        Fragment fragment = new StatusFragment();

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("category", true);
                        GSCategory gsCategory = (GSCategory) arrayListCategories.get(position);
                        bundle.putString("cid", gsCategory.getCid());
                        bundle.putString("cname", gsCategory.getCname());
                        bundle.putString("mid", gsCategory.getMid());
                        bundle.putString("total", gsCategory.getTotal());
                        bundle.putString("test", "");
                        bundle.putString("net", "");

                        fragment.setArguments(bundle);
                        fragmentTransaction.commit();

                    }

                    if (arrayListCategories.get(position) instanceof GSAdsList)
                    {

                        GSAdsList gsAdsList = (GSAdsList) arrayListCategories.get(position);


                        // The WebView only issues the request carrying the ad's id. It is never
                        // attached to a layout, so nothing is displayed.
                        WebView webView = new WebView(MainActivity.this);

                        webView.loadUrl("http://api.example/v2api/click_ads_app.php?id=" + gsAdsList.getId());

                        // Both link types send the link out with ACTION_VIEW and let the system
                        // choose the handling app. Any other link type only sends the request
                        // above.
                        if (gsAdsList.getLinktype().equals("Playstore")) {

                            Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(gsAdsList.getLink()));
                            startActivity(rate);
                        } else if (gsAdsList.getLinktype().equals("Browser")) {


                            String url = gsAdsList.getLink();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }

                    }

                }

                // The drawer is closed after every tap, whether on Home, a category or an ad.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.global, menu);
        // The settings item is inflated but hidden; onOptionsItemSelected just consumes it if it
        // is ever selected.
        menu.findItem(R.id.action_settings).setVisible(false);

        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restoration makes the drawer indicator match whether the drawer came back
        // open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the default StatusFragment with the category flag set and null cid and mid, unlike a
     * category tap, which passes the item's ids. It also resets the activity title to the app
     * name.
     */
    public void homeButton() {

        Fragment fragment = new StatusFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        Bundle bundle = new Bundle();
        bundle.putBoolean("category", true);
        bundle.putString("cid", null);
        bundle.putString("mid", null);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();

        setTitle(getResources().getString(R.string.app_name));
    }

    /**
     * Makes the home icon act as the drawer toggle, hides the app icon and paints the platform
     * action bar in the primary color.
     */
    @SuppressLint("NewApi")
    public void actionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

    }

    private void makeActionOverflowMenuShown() {
        // force the overflow menu on devices that report a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on a private field of ViewConfiguration. If the field is absent or cannot
            // be set, the exception is swallowed and the device keeps its default menu behavior.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds an in-memory category that is not stored in the database. Here it is used only for
     * the Home entry, with cid "0", order 0 and image "home".
     */
    private GSCategory createCategory(String cid, String cname, int oid, String img, String total, String mid, String status, int type) {
        GSCategory gsCategory = new GSCategory();
        gsCategory.setCid(cid);
        gsCategory.setCname(cname);
        gsCategory.setOid(oid);
        gsCategory.setImg(img);
        gsCategory.setTotal(total);
        gsCategory.setMid(mid);
        gsCategory.setStatus(status);
        gsCategory.setmType(type);
        return gsCategory;
    }

}
