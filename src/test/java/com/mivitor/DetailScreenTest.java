/*
 * Robolectric tests that start the app through Host, tap a row of the home list to launch
 * SingleStatus, and then drive its buttons: paging through the ViewPager, favourites, likes,
 * copying, sharing as text or as an image, and the DP image download. Results are read through
 * shadows (started intents, toasts, the clipboard, preferences, the database and files under the
 * HindiEnglishStatus folder). Host.waitFor runs the main looper until background loads have
 * finished.
 */
package com.mivitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivitor.controller.SessionManager;
import com.mivitor.dbhalper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Jobs 8 to 14 on SingleStatus, opened from a row of the home list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedUrls.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    private MainActivity main;
    private SingleStatus detail;

    /**
     * Starts MainActivity and clicks the given view in the given row. It then builds SingleStatus
     * from the intent MainActivity started, so the detail screen receives exactly the extras the
     * list sent. Both activities stay in fields for the helpers below.
     */
    private SingleStatus open(int row, int view) {
        main = Host.startMain();
        Host.list(main).getChildAt(row).findViewById(view).performClick();
        detail = Robolectric.buildActivity(SingleStatus.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return detail;
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The drawable resource the background was inflated from. This is how the tests tell the liked
     * or favourite state from the plain one.
     */
    private int background(int id) {
        return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Picks "Share Image" (0) or "Share Text" (1) in the share dialog. */
    private void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * The folder here matches ImageStorage's HindiEnglishStatus directory on external storage.
     */
    private static File picture(String name) {
        return new File(Environment.getExternalStorageDirectory(), "HindiEnglishStatus/" + name);
    }

    @Test
    public void detailOpensAtTheTappedStatusMovesAndLoadsTheNextPage() {
        open(2, R.id.llClick);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Row 2 is the third status, so the pager starts at index 2 and the counter reads 3 out of
        // 45.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/45", text(R.id.tvCount));
        click(R.id.btnNext);
        assertEquals("4/45", text(R.id.tvCount));
        click(R.id.btnPrevious);
        assertEquals("3/45", text(R.id.tvCount));

        // Seventeen taps move from index 2 to index 19, the last status of the first page of 20.
        // Reaching it makes the screen fetch page 2, after which the adapter holds 40 items.
        for (int i = 3; i < 20; i++) {
            click(R.id.btnNext);
        }
        Host.waitFor(() -> pager.getAdapter().getCount() == 40);
        // The next-page request carries mid=2 and page=2, as logged under the RequestedURL tag.
        assertTrue(Host.lastRequest().endsWith("/sms.php?mid=2&page=2"));
        assertEquals("20/45", text(R.id.tvCount));
        click(R.id.btnNext);
        // Index 20, the first status of page 2, is reachable at once because the page has already
        // been added.
        assertEquals("21/45", text(R.id.tvCount));
    }

    @Test
    public void aFailedOrMalformedPageIsAskedForAgainOnTheNextTap() {
        open(0, R.id.llClick);
        Host.server().answerNext("sms.php", "500", "not json");
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Jumping straight to index 19, the last status of page 1, triggers the page-2 fetch
        // without any taps.
        pager.setCurrentItem(19);
        Host.waitFor(() -> ShadowToast.showedToast("Server error, Please try again later"));
        int toasts = ShadowToast.shownToastCount();

        // Next at the end of the loaded page asks again. This try fails too, adding one toast with
        // the same text, and the progress dialog does not stay open.
        click(R.id.btnNext);
        Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Server error, Please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A third tap loads page 2. The pager grows to 40 items while the counter stays on
        // position 20.
        click(R.id.btnNext);
        Host.waitFor(() -> pager.getAdapter().getCount() == 40);
        assertEquals("20/45", text(R.id.tvCount));
    }

    @Test
    public void heartStoresTheStatusAsFavouriteAndASecondTapRemovesIt() {
        open(0, R.id.llClick);
        DatabaseHelper database = new DatabaseHelper(detail);
        click(R.id.btnFavorite);
        assertEquals("Favorite Successful.", ShadowToast.getTextOfLatestToast());
        // Row 0 is status 45. Favouriting it stores a row in DatabaseHelper and swaps the heart's
        // drawable, and the second tap removes both.
        assertTrue(database.isStatusAvailable("45"));
        assertEquals(R.drawable.favorite_btn_already, background(R.id.btnFavorite));

        click(R.id.btnFavorite);
        assertEquals("Un Favorite.", ShadowToast.getTextOfLatestToast());
        assertFalse(database.isStatusAvailable("45"));
        assertEquals(R.drawable.favorite_btn, background(R.id.btnFavorite));
    }

    @Test
    public void likeRaisesTheCountReportsItAndASecondTapLowersIt() {
        open(0, R.id.llClick);
        assertEquals("65 Likes", text(R.id.tvLike));
        // Liking raises the shown count by one. After a like or an unlike, the label is rebuilt
        // with "likes" in lower case.
        click(R.id.btnLike);
        assertEquals("66 likes", text(R.id.tvLike));
        // The liked flag lives in SessionManager under "LIKED" plus the status id. It is 1 after
        // the like and 0 again after the unlike below.
        assertEquals(1, new SessionManager(detail).getIntPreferences("LIKED45", 0));
        assertEquals(R.drawable.liked, background(R.id.btnLike));
        assertEquals("Thanks for Liked this Status", ShadowToast.getTextOfLatestToast());
        // The like is reported by loading Like_status.php with the status id, which is the newest
        // entry that LoadedUrls records.
        assertEquals("http://api.example/v2api/Like_status.php?id=45", LoadedUrls.URLS.get(LoadedUrls.URLS.size() - 1));

        click(R.id.btnLike);
        assertEquals("65 likes", text(R.id.tvLike));
        assertEquals(0, new SessionManager(detail).getIntPreferences("LIKED45", 0));
        assertEquals(R.drawable.like, background(R.id.btnLike));
    }

    @Test
    public void copyPutsTheStatusOnTheClipboard() {
        open(0, R.id.llClick);
        click(R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole status text of row 0 is copied as the clipboard's first item.
        assertEquals("वक़्त सबका बदलता है, आगे बढ़ते रहो।", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextGoesThroughTheChooserAndToWhatsAppOrHikeWhenInstalled() throws Exception {
        open(0, R.id.llClick);
        click(R.id.btnShare);
        // Item 1 of the share dialog is Share Text. The started chooser wraps an intent whose
        // EXTRA_TEXT is the status.
        choose(1);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("वक़्त सबका बदलता है, आगे बढ़ते रहो।", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // From here on, starting an activity that nothing resolves fails as on a device, so
        // sharing to Hike, which is not installed, ends in the app's toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.btnHike);
        choose(1);
        assertEquals("Hike have not been installed.", ShadowToast.getTextOfLatestToast());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Registers a WhatsApp activity that accepts text/plain ACTION_SEND, so the text share to
        // it resolves and is addressed to the com.whatsapp package.
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        click(R.id.btnWhatsApp);
        choose(1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("वक़्त सबका बदलता है, आगे बढ़ते रहो।", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAsImageWritesTheStatusPictureFirst() throws Exception {
        open(0, R.id.llClick);
        click(R.id.btnFacebook);
        // The Facebook button saves the drawn status as 45.png, and the file is decoded to check
        // its size.
        byte[] jpeg = Files.readAllBytes(picture("45.png").toPath());
        Bitmap drawn = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View status = detail.findViewById(R.id.RRu);
        assertEquals(status.getWidth(), drawn.getWidth());
        // The picture is the status view plus 80 pixels of height. For example, a 300-pixel-high
        // view gives a 380-pixel bitmap, with the width unchanged.
        assertEquals(status.getHeight() + 80, drawn.getHeight());
        assertEquals("Image Saved Succesfully.", ShadowToast.getTextOfLatestToast());

        // Deleting the file shows that the Share button draws it again before sharing, rather than
        // relying on the saved copy.
        assertTrue(picture("45.png").delete());
        click(R.id.btnShare);
        assertTrue(picture("45.png").length() > 0);
        choose(0);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share Image, item 0, puts the file's Uri as EXTRA_STREAM in the chooser's inner intent.
        assertEquals(Uri.fromFile(picture("45.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.btnWhatsApp);
        choose(0);
        // For WhatsApp the image intent is started directly, with no chooser around it.
        assertEquals(Uri.fromFile(picture("45.png")), shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void dpImageIsDownloadedOnceThenSharedOrSaved() throws Exception {
        main = Host.startMain();
        // The Gujarati button switches to the DP list, whose rows are images. Tapping the first
        // thumbnail opens the detail screen for dp_6.
        main.findViewById(R.id.rbGujarati).performClick();
        Host.waitFor(() -> Host.rows(Host.list(main)).contains("image"));
        Host.list(main).getChildAt(0).findViewById(R.id.thumbnail).performClick();
        detail = Robolectric.buildActivity(SingleStatus.class, shadowOf(main).getNextStartedActivity()).setup().get();

        click(R.id.btnShare);
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture("dp_6.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/images/dp_6.png").toPath()), Files.readAllBytes(picture("dp_6.png").toPath()));

        // With dp_6.png already on storage, the second share starts its intent without a wait, and
        // Facebook saves it with the success toast.
        click(R.id.btnShare);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(R.id.btnFacebook);
        assertEquals("Image Saved Succesfully.", ShadowToast.getTextOfLatestToast());

        click(R.id.btnWhatsApp);
        // WhatsApp first asks for WRITE_EXTERNAL_STORAGE, which shows up as the
        // REQUEST_PERMISSIONS activity. After the grant, the same tap sends the image to
        // com.whatsapp.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btnWhatsApp);
        assertEquals("com.whatsapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }
}
