package com.mivitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivitor.dbhalper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

/** Jobs 3 to 8, 15, 16 and 17 on MainActivity and StatusFragment, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedUrls.class)
public class ListScreenTest {

    private MainActivity main;

    /**
     * The page label, such as "PAGE 2/3", taken from the screen currently on top of the frame.
     */
    private String page() {
        return Host.text(Host.top(main), R.id.txtMore);
    }

    /**
     * Gives the empty string while no row is laid out, so waits can poll it before a load
     * finishes.
     */
    private String firstRow() {
        return Host.rows(Host.list(main)).isEmpty() ? "" : Host.rows(Host.list(main)).get(0);
    }

    /**
     * Counts the list screens stacked in the frame. A value of 1 means only the home screen is
     * there.
     */
    private int screens() {
        return ((ViewGroup) main.findViewById(R.id.frame_container)).getChildCount();
    }

    /**
     * First waits for any earlier slide to finish closing, since the home button would not open a
     * drawer that is still visible. It then opens the drawer and returns its list once all six
     * rows are laid out.
     */
    private RecyclerView openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Host.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(Gravity.START);
        });
        shadowOf(main).clickMenuItem(android.R.id.home);
        // The drawer's second child is its row list.
        RecyclerView rows = (RecyclerView) drawer.getChildAt(1);
        // Robolectric draws no frames: step the drawer's slide as each frame would.
        Host.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START) && rows.getChildCount() == 6;
        });
        return rows;
    }

    private static void touch(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        // The row's centre in the list's coordinates, which is where findChildViewUnder will find
        // it.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point. This reads as a single tap to
        // RecyclerTouchListener's detector and is far too short for a long press.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void drawerListsCategoriesWithAdsAndOpensTheTappedRow() {
        main = Host.startMain();
        RecyclerView rows = openDrawer();
        // The server's ads sit between the categories, after the fixed Home row.
        assertEquals(Arrays.asList("Home", "Love", "Try Quotes Pro", "Friendship", "Read our blog", "Motivational"), Host.rows(rows));

        // Row 1, Love, loads one page of 15 statuses by its cid and puts its name in the title.
        touch(rows, 1);
        Host.waitFor(() -> page().equals("PAGE 1/1"));
        assertEquals("Love", main.getActionBar().getTitle());
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=2&cid=1"));
        assertEquals(15, Host.list(main).getAdapter().getItemCount());

        // Row 2 is an ad. It opens its market link and reports the click to click_ads_app.php with
        // the ad's id.
        touch(openDrawer(), 2);
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("market://details?id=com.example.quotes", ad.getDataString());
        assertEquals("http://api.example/v2api/click_ads_app.php?id=1", LoadedUrls.URLS.get(LoadedUrls.URLS.size() - 1));

        // Row 0, Home, returns to the three-page latest list with the app name as title and one
        // screen in the frame.
        touch(openDrawer(), 0);
        Host.waitFor(() -> page().equals("PAGE 1/3"));
        assertEquals(1, screens());
        assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle());
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=2"));
    }

    @Test
    public void languageButtonsReloadTheListAndDpShowsTwoColumns() {
        main = Host.startMain();
        main.findViewById(R.id.rbEnglish).performClick();
        // English shows its own first status, numbered 1, in a two-page list. Row text is cut and
        // ends in "...".
        Host.waitFor(() -> firstRow().equals("1 Keep smiling it suits you...."));
        assertEquals("English Status", main.getActionBar().getTitle());
        assertEquals("PAGE 1/2", page());

        main.findViewById(R.id.rbGujarati).performClick();
        Host.waitFor(() -> firstRow().equals("image"));
        assertEquals("DP Status", main.getActionBar().getTitle());
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=5"));
        assertEquals(2, ((GridLayoutManager) Host.list(main).getLayoutManager()).getSpanCount());
        assertEquals(6, Host.list(main).getAdapter().getItemCount());
    }

    @Test
    public void tabsLoadFeaturedPopularAndLatest() {
        main = Host.startMain();
        View pagination = main.findViewById(R.id.rlPagination);
        main.findViewById(R.id.tvFeatureStatus).performClick();
        Host.waitFor(() -> page().equals("PAGE 1/1"));
        // Featured reads smsrand.php and fits in one page of 15.
        assertTrue(Host.lastRequest().endsWith("/smsrand.php?mid=2"));
        assertEquals(15, Host.list(main).getAdapter().getItemCount());

        main.findViewById(R.id.tvPopularStatus).performClick();
        Host.waitFor(() -> firstRow().equals("1 वक़्त सबका बदलता है, दिल से जियो।..."));
        assertTrue(Host.lastRequest().endsWith("/populer.php?mid=2"));
        // Popular hides the paging bar.
        assertEquals(View.GONE, pagination.getVisibility());

        main.findViewById(R.id.tvLatestStatus).performClick();
        Host.waitFor(() -> page().equals("PAGE 1/3"));
        // Latest goes back to sms.php with three pages and a single screen. Its paging bar is
        // checked on the top screen's own view.
        assertEquals(1, screens());
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=2"));
        assertEquals(View.VISIBLE, Host.top(main).findViewById(R.id.rlPagination).getVisibility());

        Host.top(main).findViewById(R.id.rbGujarati).performClick();
        Host.waitFor(() -> firstRow().equals("image"));
        Host.top(main).findViewById(R.id.tvPopularStatus).performClick();
        // With DP chosen, Popular reads imagepopularalt.php for mid=5 instead of populer.php.
        Host.waitFor(() -> Host.lastRequest().endsWith("/v2api/imagepopularalt.php?mid=5") && firstRow().equals("image"));
    }

    @Test
    public void pagingMovesByNextPreviousThePickerAndRefresh() {
        main = Host.startMain();
        main.findViewById(R.id.btnNext).performClick();
        Host.waitFor(() -> page().equals("PAGE 2/3"));
        // Page 2 starts at 21, since JSONParse numbers statuses across pages of 20.
        assertEquals("21 हर सुबह एक नई शुरुआत है, दिल से जियो।...", firstRow());

        main.findViewById(R.id.btnPrevious).performClick();
        Host.waitFor(() -> page().equals("PAGE 1/3") && firstRow().startsWith("1 "));

        main.findViewById(R.id.txtMore).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView pages = picker.getListView();
        assertEquals(3, pages.getCount());
        // The picker lists one item per page. Position 2 loads page 3, whose first status is 41.
        pages.performItemClick(pages.getChildAt(2), 2, 2);
        Host.waitFor(() -> page().equals("PAGE 3/3"));
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=2&page=3"));
        assertEquals("41 प्यार में इंतज़ार भी मीठा लगता है, मुस्कुराते रहो।...", firstRow());

        ((StatusFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Host.waitFor(() -> page().equals("PAGE 1/3") && firstRow().startsWith("1 "));
    }

    @Test
    public void aMalformedPageClosesTheDialogAndFreesTheLanguageButtons() {
        main = Host.startMain();
        // The next sms.php reply is replaced by a body that is not JSON, so the Next tap fails.
        Host.server().answerNext("sms.php", "not json");
        main.findViewById(R.id.btnNext).performClick();
        Host.waitFor(() -> "Server error, Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failure the dialog is closed and the language buttons are enabled again, which
        // the English tap below depends on.
        assertTrue(main.findViewById(R.id.rbEnglish).isEnabled());

        main.findViewById(R.id.rbEnglish).performClick();
        Host.waitFor(() -> firstRow().equals("1 Keep smiling it suits you...."));
    }

    @Test
    public void offlineShowsTheCachedPageAndTheRefreshButtonReloads() {
        Host.startMain();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, SpecialMethods.isNetworkConnected returns false. The old value
        // is kept so it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = ShadowLog.getLogsForTag("RequestedURL").size();

        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.waitFor(() -> page().equals("PAGE 1/3") && firstRow().startsWith("1 "));
        // A new MainActivity still shows page 1 of 3, and the RequestedURL log gains no entry, so
        // nothing was fetched to show it.
        assertEquals(requests, ShadowLog.getLogsForTag("RequestedURL").size());

        main.findViewById(R.id.tvFeatureStatus).performClick();
        View panel = main.findViewById(R.id.relNoNetworkError);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Featured while offline shows the no-network panel over an empty list.
        assertEquals(0, Host.list(main).getAdapter().getItemCount());

        // Restoring the saved network lets the refresh button reload the latest list and hide the
        // panel.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.findViewById(R.id.btnRefresh).performClick();
        Host.waitFor(() -> page().equals("PAGE 1/3") && firstRow().startsWith("1 "));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void favouritesMenuListsTheStoredStatuses() {
        main = Host.startMain();
        // The action_feedback item opens the favourites. With none stored, it only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        assertEquals("No Favorite status", ShadowToast.getTextOfLatestToast());

        // Favourites are written straight through DatabaseHelper and listed as numbered rows 1 and
        // 2, their text cut with "...", with no paging bar.
        for (String id : new String[] {"3", "9"}) {
            HashMap<String, String> status = new HashMap<>();
            status.put("st_id", id);
            status.put("st_del", "Favourite " + id);
            status.put("st_like", "0");
            new DatabaseHelper(main).favoriteStatus(status);
        }
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Host.waitFor(() -> Host.list(main).getChildCount() == 2);
        assertEquals(Arrays.asList("1 Favourite 3...", "2 Favourite 9..."), Host.rows(Host.list(main)));
        assertEquals(View.GONE, main.findViewById(R.id.rlPagination).getVisibility());
    }

    @Test
    public void menuSharesRatesMailsAndOpensTheWebsite() {
        main = Host.startMain();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing the app wraps an ACTION_SEND carrying the store link in a chooser.
        assertEquals("https://play.google.com/store/apps/details?id=com.mivitor", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("https://play.google.com/store/apps/details?id=com.mivitor", shadowOf(main).getNextStartedActivity().getDataString());

        // action_facebook_like starts a chooser whose inner intent is a mailto address.
        shadowOf(main).clickMenuItem(R.id.action_facebook_like);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        shadowOf(main).clickMenuItem(R.id.action_visit_website);
        assertEquals("http://content-server.example/web/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensTheMarket() {
        main = Host.startMain();
        shadowOf(main).clickMenuItem(R.id.action_more_app);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        RecyclerView apps = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.recycler_viewmoreapp);
        Host.waitFor(() -> apps.getChildCount() == 2);
        assertEquals("Shayari Collection", Host.text(apps.getChildAt(0), R.id.txtmoreapptitle));

        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.shayari", shadowOf(main).getNextStartedActivity().getDataString());
        // Tapping an app opens its market link and closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void moreAppsAsksOnceWhenTheServerFailsAndClosesItsDialog() throws Exception {
        main = Host.startMain();
        // refrenceapp.php serves the more-apps list, and its next answer is made to fail.
        Host.server().answerNext("refrenceapp.php", "500");
        shadowOf(main).clickMenuItem(R.id.action_more_app);
        Host.waitFor(() -> "Network error Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.settle();
        // Half a second more of the looper's due work adds no second request, so the failure leads
        // to exactly one call, counted under the REQUESTEDURL tag.
        assertEquals(1, Host.requests("/refrenceapp.php"));
    }

    @Test
    public void bannersAreRequestedAndEveryFifthTapShowsAnInterstitial() {
        main = Host.startMain();
        // Ad activity is observed through the "Ads" log tag.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("banner request")));
        // Each Previous tap goes through GoogleAds' counter. Taps 1 to 4 show no interstitial, and
        // the fifth does.
        for (int tap = 1; tap <= 5; tap++) {
            assertFalse(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial shown")));
            main.findViewById(R.id.btnPrevious).performClick();
            // An always-true condition skips the loop but still idles the main looper once, which
            // lets the ad's load callback run.
            Host.waitFor(() -> true);
        }
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial shown")));
    }
}
