/*
 * Robolectric tests that start FavouriteActivity through the package's launch intent and fill
 * savedvids with numbered sample videos. They then check each page's text and the behaviour of its
 * buttons: the heart that saves a video or asks before removing it, share, play, refresh, download
 * and the navigation icon. The helpers open the same "videodata" database the activity uses, so
 * rows written here are the ones its next launch reads.
 */
package com.braratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    private static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
    }

    private static FavouriteActivity launch() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braratro");
        // Fails unless the package's launch intent resolves to FavouriteActivity. setup() then
        // drives the activity through create, start and resume.
        assertEquals(FavouriteActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(FavouriteActivity.class, start).setup().get();
    }

    /** Starts on an empty phone, saves the videos as a page's heart does, then starts again. */
    private static FavouriteActivity launchWith(int videos) {
        // The first launch must show no pages. It also creates the savedvids table, which the
        // inserts below need.
        assertEquals(0, launch().mViewPager.getAdapter().getCount());
        for (int i = 1; i <= videos; i++) {
            // Values come from i: for i = 1 the title is "Title 1", the category "Music1", the
            // urlid "id1" and the duration "10". A null sno lets AUTOINCREMENT number rows in
            // insert order, which becomes the page order.
            db().execSQL("INSERT INTO savedvids VALUES(null,?,?,?,?,?,?,?,'tags');",
                    new Object[]{"Title " + i, "About " + i, "Music" + i, "id" + i, "Channel " + i, "ch" + i, i + "0"});
        }
        return launch();
    }

    private static View page(FavouriteActivity activity, int position) {
        // Uses the child index as the page position. With one or two pages, both are laid out at
        // once.
        return activity.mViewPager.getChildAt(position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int heart(View page) {
        // Reports which drawable resource built the heart's image, so tests can tell
        // ic_favorite_red from ic_favorite_border.
        return shadowOf(((ImageView) page.findViewById(R.id.favorite_btn)).getDrawable()).getCreatedFromResId();
    }

    private static long rows() {
        return DatabaseUtils.queryNumEntries(db(), "savedvids");
    }

    @Test
    public void browsePagesThroughSavedVideos() {
        FavouriteActivity activity = launchWith(2);
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        View first = page(activity, 0);
        assertEquals("Title 1", text(first, R.id.section_label));
        assertEquals("About 1", text(first, R.id.tv_subsection));
        // The expected text shows the page adds "#" before the category and " mins" after the
        // duration, so "10" is shown as "10 mins".
        assertEquals("#Music1", text(first, R.id.tv_cat));
        assertEquals("Channel 1", text(first, R.id.name));
        assertEquals("10 mins", text(first, R.id.time));
    }

    @Test
    public void refreshAndDownloadIconsGoBackToFirstPage() {
        FavouriteActivity activity = launchWith(2);
        for (int icon : new int[]{R.id.iv_refreshicon, R.id.iv_downloadicon}) {
            // Moving to page 1 again on each pass makes each icon start away from page 0;
            // otherwise the second check would pass without any move.
            activity.mViewPager.setCurrentItem(1);
            page(activity, 1).findViewById(icon).performClick();
            assertEquals(0, activity.mViewPager.getCurrentItem());
        }
    }

    @Test
    public void navigationIconOpensDrawer() {
        FavouriteActivity activity = launchWith(1);
        assertFalse(activity.result.isDrawerOpen());
        page(activity, 0).findViewById(R.id.iv_navigationicon).performClick();
        assertTrue(activity.result.isDrawerOpen());
    }

    @Test
    public void heartSavesPageThatIsNoLongerSaved() {
        View page = page(launchWith(1), 0);
        // Emptying the table after the page is built leaves the page holding a video the table no
        // longer has, so the heart must insert it again from the page's own fields.
        db().execSQL("DELETE FROM savedvids");
        page.findViewById(R.id.favorite_btn).performClick();
        Cursor c = db().rawQuery("SELECT title, description, category, urlid FROM savedvids", null);
        assertTrue(c.moveToFirst());
        assertEquals(text(page, R.id.section_label), c.getString(0));
        assertEquals(text(page, R.id.tv_subsection), c.getString(1));
        // The category is stored without the "#" that the page shows.
        assertEquals("Music1", c.getString(2));
        assertEquals("id1", c.getString(3));
        assertEquals(R.drawable.ic_favorite_red, heart(page));
    }

    @Test
    public void heartOnSavedPageAsksBeforeRemoving() {
        FavouriteActivity activity = launchWith(1);
        View page = page(activity, 0);
        page.findViewById(R.id.favorite_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Favorite", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the dialog button posted before the rows are
        // counted. The negative button must leave the row in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows());

        page.findViewById(R.id.favorite_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows());
        assertEquals("Video Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border, heart(page));
        // After removal the activity starts a new FavouriteActivity and finishes itself, so the
        // pager is rebuilt without the removed video.
        assertEquals(FavouriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareButtonSharesTitleAndShortLink() {
        FavouriteActivity activity = launchWith(1);
        page(activity, 0).findViewById(R.id.fab_sharebtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message. The short link is built from urlid "id1".
        assertTrue(text, text.contains("Title 1") && text.contains("https://youtu.be/id1"));
    }

    @Test
    public void playButtonPlaysVideoInYouTube() {
        FavouriteActivity activity = launchWith(1);
        page(activity, 0).findViewById(R.id.iv_playbutton).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTube.class.getName(), play.getComponent().getClassName());
        YouTube youTube = Robolectric.buildActivity(YouTube.class, play).setup().get();
        // YouTube sets the WebView as its content view, so it is the first child of
        // android.R.id.content.
        WebView player = (WebView) ((ViewGroup) youTube.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/id1", shadowOf(player).getLastLoadedUrl());
    }
}
