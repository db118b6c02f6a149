/*
 * Each test builds SplashScreen under Robolectric against the local StatusServer from
 * Host.server(), then polls with Host.waitFor until the activity has started another one or shown
 * a toast. After that it checks what the app left behind: DatabaseHelper rows, the "Date"
 * preference in SessionManager, the toast text and how many category requests Host.requests
 * counted. The failure tests plan server answers with answerNext, then drive the delayed retries
 * by advancing the main looper's clock with idleFor.
 */
package com.mivitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivitor.controller.SessionManager;
import com.mivitor.dbhalper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stubserver.StatusServer;

/** Jobs 1 and 2: the first start through SplashScreen, and the home list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The later start runs with "category" removed from the server data. Such a reply normally
     * ends in an error toast with no MainActivity, so reaching MainActivity here shows that a
     * second start on the same date used the stored rows.
     */
    @Test
    public void firstStartStoresCategoriesAndAdsThenALaterStartThatDayUsesThem() throws Exception {
        StatusServer server = Host.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still finds it; get would consume it.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        DatabaseHelper databaseHelper = new DatabaseHelper(splash);
        // The counts 3, 2 and 2 are the rows that data.json holds for categories "2" and "3" and
        // for ads.
        assertEquals(3, databaseHelper.getCategoryByID("2").size());
        assertEquals(2, databaseHelper.getCategoryByID("3").size());
        assertEquals(2, databaseHelper.getAllCategoryAds().size());
        // The expected value uses the same yyyy-MM-dd pattern with the default time zone, so it
        // matches only if the app stored today's date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new SessionManager(splash).getStringPreferences("Date", ""));

        server.data().remove("category");
        SplashScreen later = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, databaseHelper.getCategoryByID("2").size());
    }

    @Test
    public void aStartOnAnotherDayUpdatesTheStoredRowsWithoutAddingThemTwice() throws Exception {
        StatusServer server = Host.server();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // "50" can never equal today's date, so the next start treats the day as new and asks the
        // server again.
        new SessionManager(splash).setStringPreferences("Date", "50");
        server.data().getJSONArray("category").getJSONObject(0).put("cname", "Pyaar");

        SplashScreen nextDay = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor(() -> shadowOf(nextDay).peekNextStartedActivity() != null);
        DatabaseHelper databaseHelper = new DatabaseHelper(nextDay);
        assertEquals(3, databaseHelper.getCategoryByID("2").size());
        // The row count stays 3 while the first row takes the new name, so the stored rows were
        // updated in place rather than added a second time.
        assertEquals("Pyaar", databaseHelper.getCategoryByID("2").get(0).getCname());
        assertEquals(2, databaseHelper.getAllCategoryAds().size());
    }

    @Test
    public void aReplyWithoutCategoriesShowsTheServerError() {
        // The server builds its reply with putOpt, so a missing array leaves the "category" key
        // out of the reply entirely.
        Host.server().data().remove("category");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The test waits for a toast because no activity start is expected here.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Server error Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static long categoryRequests() {
        return Host.requests("/category_ads_app.php");
    }

    @Test
    public void aDroppedReplyIsRetriedByTheClientAloneAndStartsTheMainScreenOnce() throws Exception {
        // The HTTP client retries five drops on its own; the sixth makes it report a retry.
        Host.server().answerNext("category_ads_app.php", "drop", "drop", "drop", "drop", "drop", "drop");
        // The first intent is consumed by assertNotNull below, so the later assertNull can fail
        // only on a second start.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // Settling lets any late retry callback run before the test checks that MainActivity
        // started only once.
        Host.settle();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, categoryRequests());
    }

    @Test
    public void aFailedOrMalformedReplyIsAskedForAgainAfterADelayUntilTheSplashIsGone() throws Exception {
        // The answers are a 500 status, then "not json" sent as a 200 body, then another 500. Each
        // one should end in the network-error toast.
        Host.server().answerNext("category_ads_app.php", "500", "not json", "500");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Host.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Network error Please try again.", ShadowToast.getTextOfLatestToast());
        // After settling, the count is still 1, so no new request goes out before the delay has
        // passed.
        Host.settle();
        assertEquals(1, categoryRequests());

        // The main looper's clock is advanced 5 seconds, which runs the delayed retry; the toast
        // count then tracks each failed attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, categoryRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(3, categoryRequests());

        // Once the splash is destroyed, 30 seconds of idling bring no fourth request. A fourth
        // request would get the normal data and start MainActivity, and the assertNull rules that
        // out too.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Host.settle();
        assertEquals(3, categoryRequests());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void homeListShowsTheLatestHindiStatusesNumberedWithThePage() {
        MainActivity main = Host.startMain();
        RecyclerView list = Host.list(main);

        // The reply pages at 20 rows, so "PAGE 1/3" and 20 items mean the Hindi statuses in
        // data.json fill three pages. Each row is prefixed with its position and cut short with
        // "...".
        assertEquals("PAGE 1/3", Host.text(main.findViewById(R.id.frame_container), R.id.txtMore));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("1 वक़्त सबका बदलता है, आगे बढ़ते रहो।...", Host.rows(list).get(0));
        assertEquals("2 खुश रहना ही सबसे बड़ी जीत है, आगे बढ़ते रहो।...", Host.rows(list).get(1));
        assertEquals(main.getString(R.string.app_name), main.getActionBar().getTitle());
    }
}
