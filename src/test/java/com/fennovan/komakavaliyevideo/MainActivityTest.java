/*
 * Drives MainActivity in Robolectric against the feed server that the Feed rule runs for each
 * test. Each test waits for the ViewPager adapter, which appears once the categories download
 * finishes. The tests then check the cards, the indicator, the retry dialog for no network and for
 * a failed download, the popup menu, back handling and the intents that open a category.
 */
package com.fennovan.komakavaliyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Feed feed = new Feed();

    private static MainActivity startWithCards() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create, start and resume, but the download finishes on a background thread,
        // so the test polls for the adapter.
        Feed.waitUntil(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        return activity;
    }

    private static CardView cardAt(ViewPager pager, int position) {
        // Jumping without smooth scrolling and then idling lets the pager lay out the page and its
        // neighbours before the card is read.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(position);
    }

    @Test
    public void showsOneCardAndOneDotPerCategory() throws Exception {
        MainActivity activity = startWithCards();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The feed has three categories, so there are three cards and three indicator dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((CircleIndicator) activity.findViewById(R.id.indicator)).getChildCount());
        // The progress view is hidden once the cards arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.avdProgress).getVisibility());
        // CustPagerTransformer shrinks the card beside the current one.
        CardView current = cardAt(pager, 0);
        // By the transformer's numbers the current card has scale 1 and the card one page away has
        // scale 0.8.
        assertTrue(current.getScaleX() > ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(1).getScaleX());
        // Picasso loads the category icon from the feed.
        final ImageView icon = (ImageView) current.findViewById(R.id.image_category);
        // The icon loads asynchronously, so the test polls for the drawable.
        Feed.waitUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
        String[] names = {"سوختگی", "خونریزی", "شکستگی"};
        for (int i = 0; i < names.length; i++) {
            // Card i shows the i-th category name of the feed, in feed order.
            assertEquals(names[i], ((TextView) cardAt(pager, i).findViewById(R.id.titleTextView)).getText().toString());
        }
    }

    @Test
    public void noNetworkShowsRetryDialogUntilNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so that it can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the activity shows the dialog at once instead of downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so only its button leaves it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.txt_error_connection), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Still offline: retrying shows the dialog again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Retrying while still offline builds a new dialog rather than showing the old one again.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        shadowOf(cm).setActiveNetworkInfo(network);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Feed.waitUntil(() -> pager.getAdapter() != null);
        // A successful retry leaves the dialog closed and the three cards shown.
        assertFalse(again.isShowing());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void failedDownloadShowsRetryDialog() throws Exception {
        // Stopping the server before the activity starts makes the download fail; the rule's after
        // runs again at the end of the test and stops the restarted server.
        feed.after();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feed.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Restarting on the same port lets the retry succeed.
        feed.before();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Feed.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
    }

    private static PopupWindow openMenu(MainActivity activity) {
        activity.findViewById(R.id.img_menu).performClick();
        // The popup is taken from the application shadow, which records the last PopupWindow
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void menuPopupEntries() throws Exception {
        MainActivity activity = startWithCards();
        // Clearing the log makes the first Pandora entry of this test index 0.
        ShadowLog.clear();
        PopupWindow popup = openMenu(activity);
        popup.getContentView().findViewById(R.id.mText_appList).performClick();
        assertFalse(popup.isShowing());
        // The app list entry closes the popup and logs a displayAppList message under the Pandora
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Pandora").get(0).msg.startsWith("displayAppList"));

        popup = openMenu(activity);
        // R.string.showvideolist is "1", so the video list entry shows, and it closes the popup.
        View videoList = popup.getContentView().findViewById(R.id.mText_videoList);
        assertEquals(View.VISIBLE, videoList.getVisibility());
        videoList.performClick();
        assertFalse(popup.isShowing());

        popup = openMenu(activity);
        popup.getContentView().findViewById(R.id.mText_source).performClick();
        assertFalse(popup.isShowing());
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // The source entry opens a dialog whose message is the activity_info text; its negative
        // button closes it.
        assertEquals(activity.getString(R.string.activity_info), ((TextView) source.findViewById(android.R.id.message)).getText().toString());
        source.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(source.isShowing());

        popup = openMenu(activity);
        popup.getContentView().findViewById(R.id.mText_exit).performClick();
        // The exit entry gives the second Pandora log after the clear, at index 1, and the
        // activity finishes.
        assertTrue(ShadowLog.getLogsForTag("Pandora").get(1).msg.startsWith("displayEndSplash"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsEndSplashThenFinishes() throws Exception {
        MainActivity activity = startWithCards();
        ShadowLog.clear();
        activity.onBackPressed();
        // Back logs the end splash first and then finishes the activity.
        assertTrue(ShadowLog.getLogsForTag("Pandora").get(0).msg.startsWith("displayEndSplash"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardAndItsButtonOpenTheCategory() throws Exception {
        MainActivity activity = startWithCards();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        CardView card = cardAt(pager, 1);
        card.performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // button's intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListOfVideo.class.getName(), opened.getComponent().getClassName());
        // In this feed the card at position 1 has category id 2, and its title travels as
        // catTitle.
        assertEquals(2, opened.getIntExtra("id", 0));
        assertEquals("خونریزی", opened.getStringExtra("catTitle"));

        card = cardAt(pager, 2);
        card.findViewById(R.id.btn_all_video).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListOfVideo.class.getName(), opened.getComponent().getClassName());
        // The button inside a card opens the same screen for its own card, here id 3.
        assertEquals(3, opened.getIntExtra("id", 0));
        assertEquals("شکستگی", opened.getStringExtra("catTitle"));
    }
}
