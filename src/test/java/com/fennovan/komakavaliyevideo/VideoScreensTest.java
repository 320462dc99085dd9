/*
 * Exercises the video screens in Robolectric against the feed server that the Feed rule runs for
 * each test. ListOfVideo is opened with the id and catTitle extras that a category card sends, and
 * its grid is awaited. A tapped card's DetailVideo intent is captured and used to start
 * DetailVideo, so the extras the grid builds are the ones the detail screen reads. ShowVideoLand
 * is checked on its own with a hand-built intent.
 */
package com.fennovan.komakavaliyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * The base URL that the feed's video, play and share links use in the expected values.
     */
    private static final String FEED = "http://127.0.0.1:8765";
    @Rule
    public final Feed feed = new Feed();

    private static ListOfVideo openCategory(int id, String title) throws Exception {
        // These are the same two extras that a category card puts on its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListOfVideo.class)
                .putExtra("id", id).putExtra("catTitle", title);
        final ListOfVideo activity = Robolectric.buildActivity(ListOfVideo.class, intent).setup().get();
        // The grid gets its adapter once the download finishes, so the test polls for it.
        Feed.waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.Videos_recycler)).getAdapter() != null);
        return activity;
    }

    private static View videoCard(ListOfVideo activity, int position) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.Videos_recycler);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only the first visible cards are used.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a card in the grid and returns the DetailVideo intent that it starts. */
    private static Intent tapVideo(ListOfVideo activity, int position) {
        videoCard(activity, position).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailVideo.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void categoryGridShowsItsVideosOnly() throws Exception {
        ListOfVideo activity = openCategory(2, "خونریزی");
        assertEquals("خونریزی", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.avd_Progress).getVisibility());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.Videos_recycler);
        // Category 2 holds two videos in the feed, and the grid shows only those.
        assertEquals(2, grid.getAdapter().getItemCount());
        View card = videoCard(activity, 1);
        assertEquals("خون دماغ", ((TextView) card.findViewById(R.id.txt_title_video)).getText().toString());
        // The second card shows its title and its duration text exactly as the feed gives them.
        assertEquals("01:20", ((TextView) card.findViewById(R.id.txtDuration)).getText().toString());

        activity.findViewById(R.id.imgMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // In this screen the menu keeps the app list and source entries but hides exit.
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.mText_appList).getVisibility());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.mText_source).getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.mText_exit).getVisibility());
        popup.dismiss();

        activity.findViewById(R.id.imgBack).performClick();
        // Tapping the back image finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridWaitsForTheNetworkBehindTheRetryDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // There is no catTitle extra here; the test checks only the dialog and the grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListOfVideo.class).putExtra("id", 3);
        ListOfVideo activity = Robolectric.buildActivity(ListOfVideo.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so only its button can retry.
        assertFalse(shadowOf(dialog).isCancelable());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the retry downloads the category and fills the grid.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.Videos_recycler);
        Feed.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadShowsRetryDialog() throws Exception {
        // With the server stopped the download fails, which brings up the retry dialog.
        feed.after();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListOfVideo.class).putExtra("id", 3);
        ListOfVideo activity = Robolectric.buildActivity(ListOfVideo.class, intent).setup().get();
        Feed.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Restarting the server on the same port lets the retry succeed.
        feed.before();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.Videos_recycler);
        Feed.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheVideoAndStartsPlayShareAndLinks() throws Exception {
        Intent extras = tapVideo(openCategory(1, "سوختگی"), 0);
        // The first video's second link is its 480p file, so it is sent as url2.
        assertEquals(FEED + "/video/11-480p.mp4", extras.getStringExtra("url2"));
        // Starting DetailVideo with the captured intent checks that both screens use the same
        // extra keys.
        DetailVideo detail = Robolectric.buildActivity(DetailVideo.class, extras).setup().get();
        assertEquals("درمان سوختگی خفیف", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("خنک کردن محل سوختگی با آب روان", ((TextView) detail.findViewById(R.id.txt_desc)).getText().toString());
        // The labels carry a Persian prefix, so only the value at the end is compared.
        assertTrue(((TextView) detail.findViewById(R.id.txt_catName)).getText().toString().endsWith("سوختگی"));
        assertTrue(((TextView) detail.findViewById(R.id.txt_duration)).getText().toString().endsWith("02:10"));
        assertTrue(((TextView) detail.findViewById(R.id.txt_resolution)).getText().toString().endsWith("720p"));

        detail.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowVideoLand.class.getName(), play.getComponent().getClassName());
        // Play sends the video's full URL under the key url.
        assertEquals(FEED + "/play/11", play.getStringExtra("url"));

        detail.findViewById(R.id.btn_share).performClick();
        // The chooser wraps the send intent, so the share text is read from its EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FEED + "/share/11", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.btn_url3).performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The third link button opens its own URL, the 720p file.
        assertEquals(FEED + "/video/11-720p.mp4", link.getDataString());

        // The second video has one link: only its button shows.
        detail = Robolectric.buildActivity(DetailVideo.class, tapVideo(openCategory(1, "سوختگی"), 1)).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_url1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_url2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_url3).getVisibility());
    }

    @Test
    public void videoWithoutLinksStillOpensItsDetails() throws Exception {
        // Position 1 of category 3 is a video with no Link entries.
        Intent extras = tapVideo(openCategory(3, "شکستگی"), 1);
        assertEquals("شکستگی لگن", extras.getStringExtra("_title"));
        assertEquals(3, extras.getIntExtra("_id", 0));
        // With no links, none of the url keys are sent, and DetailVideo turns that into three
        // hidden buttons.
        assertFalse(extras.hasExtra("url1") || extras.hasExtra("url2") || extras.hasExtra("url3"));
    }

    @Test
    public void playerLoadsTheUrlInLandscapeStopsOnPauseAndReloadsOnResume() {
        // The player takes only the url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoLand.class).putExtra("url", FEED + "/play/21");
        ActivityController<ShowVideoLand> controller = Robolectric.buildActivity(ShowVideoLand.class, intent).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.web_view);
        // ShowVideoLand fixes the screen to landscape, unlike DetailVideo, which fixes it to
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        assertEquals(FEED + "/play/21", shadowOf(web).getLastLoadedUrl());
        controller.pause();
        // Pausing leaves an empty string as the last loaded URL, which stops playback.
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        controller.resume();
        // Resuming loads the same URL again.
        assertEquals(FEED + "/play/21", shadowOf(web).getLastLoadedUrl());
    }
}
