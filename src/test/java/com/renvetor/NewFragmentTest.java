/*
 * Tests one video page on PagerActivity's feed: the heart that saves and removes a savedvids row,
 * the share chooser and its image attachment, the play controls and the YouTube screen they open,
 * the category tag, the first-page icon, and the screen views sent to analytics. showFeed starts
 * the feed, with three videos unless the test has set answer, and returns the page that is shown.
 * Analytics hits are read back from log lines tagged "Tracker".
 */
package com.renvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A video page as PagerActivity shows it. */
public class NewFragmentTest extends AppTestBase {
    ActivityController<PagerActivity> controller;
    PagerActivity a;
    ViewPager pager;

    Fragment showFeed() {
        // A test that sets answer before calling keeps its own JSON.
        if (answer.isEmpty()) {
            answer = videos(40, 3);
        }
        controller = Robolectric.buildActivity(PagerActivity.class, launcher()).setup();
        a = controller.get();
        drain();
        pager = a.findViewById(R.id.container);
        return currentPage(pager);
    }

    static int heart(Fragment page) {
        ImageView heart = page.getView().findViewById(R.id.favorite_btn);
        // The resource id the drawable was created from tells the empty heart from the red one.
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void heartSavesTheVideoAndTappedAgainRemovesIt() {
        Fragment page = showFeed();
        assertEquals(R.drawable.ic_favorite_border, heart(page));
        click(page, R.id.favorite_btn);
        SQLiteDatabase db = context().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        // The query also reads the tags column, which the JSON never carries, and the test expects
        // the literal "tags" there.
        Cursor c = db.rawQuery("SELECT title, description, category, urlid, channel, channelid, duration, tags FROM savedvids", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = new String[8];
        for (int i = 0; i < 8; i++) {
            row[i] = c.getString(i);
        }
        c.close();
        db.close();
        // Each column holds the field of the same name in video(40): title, description, category,
        // urlid, channel, channel id and duration.
        assertEquals(List.of("Video 40", "About 40", "Comedy", "id40", "Channel 40", "UC40", "40", "tags"), List.of(row));
        assertEquals(R.drawable.ic_favorite_red, heart(page));
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        List<String> hits = trackerHits();
        // Saving sends an event hit, which should be the last Tracker log line.
        assertTrue(hits.toString(), hits.get(hits.size() - 1).contains("&t=event"));

        click(page, R.id.favorite_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Favorite", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // the app goes to the background and comes back before Yes
        controller.pause().stop().restart().start().resume();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, savedRows("id40"));
        assertEquals("Video Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border, heart(page));
    }

    @Test
    public void aSavedVideoOpensWithTheRedHeart() {
        SQLiteDatabase db = context().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        db.execSQL(newfragment.CREATE_SAVEDVIDS);
        // Only two columns are filled, which is enough for id39's page to open with the red heart
        // while id40's page keeps the empty one.
        db.execSQL("INSERT INTO savedvids (title, urlid) VALUES (?, ?)", new Object[]{"Video 39", "id39"});
        db.close();
        showFeed();
        assertEquals(R.drawable.ic_favorite_border, heart(page(pager, 0)));
        assertEquals(R.drawable.ic_favorite_red, heart(page(pager, 1)));
    }

    @Test
    public void shareOpensAChooserWithTheTitleAndLink() {
        click(showFeed(), R.id.fab_sharebtn);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries both the title and the youtu.be link built from the urlid.
        assertTrue(text, text.contains("Video 40") && text.contains("https://youtu.be/id40"));
    }

    @Test
    public void sharingTheThumbnailOfATitleWithASlashAttachesItFromTheCache() {
        // The slash in "AC/DC 40" is the case under test: the thumbnail file must still land
        // directly in the cache directory.
        answer = videos(40, 1).replace("Video 40", "AC/DC 40");
        newfragment page = (newfragment) showFeed();
        // Setting the page's thumbnail field directly gives sharing a bitmap without loading an
        // image.
        page.thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        click(page, R.id.fab_sharebtn);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The stream Uri's path is read as a file path to check its folder and that it holds data.
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(context().getCacheDir(), png.getParentFile());
        assertTrue(png.length() > 0);
    }

    @Test
    public void eachPlayControlOpensYouTubeWhichLoadsThatVideo() {
        Fragment page = showFeed();
        // Each of the three controls must start YouTube with the urlid id40.
        for (int id : new int[]{R.id.iv_playbutton, R.id.youttube, R.id.youttubea}) {
            click(page, id);
            Intent play = started();
            assertEquals(YouTube.class.getName(), play.getComponent().getClassName());
            assertEquals("id40", play.getStringExtra("urlid"));
        }
        YouTube youTube = Robolectric.buildActivity(YouTube.class, new Intent().putExtra("urlid", "id40")).setup().get();
        // YouTube sets a bare WebView as its content, so the WebView is the first child of
        // android.R.id.content.
        WebView web = (WebView) ((ViewGroup) youTube.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/id40", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void categoryTagOpensThatCategory() {
        // The tag's intent names Comedy, the category that video() writes.
        click(showFeed(), R.id.llcat);
        Intent next = started();
        assertEquals(CategoryDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Comedy", next.getStringExtra("category"));
    }

    @Test
    public void firstPageIconMovesThePagerBackToPageZero() {
        showFeed();
        pager.setCurrentItem(2, false);
        click(currentPage(pager), R.id.iv_downloadicon);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void onlyTheShownPageSendsAScreenView() {
        showFeed();
        // After start, only the current page's title appears in a screen view. Moving to page 1
        // and draining adds one screen view for Video 39.
        assertEquals(1, count(trackerHits(), "&cd=Video 40"));
        assertEquals(0, count(trackerHits(), "&cd=Video 39"));
        pager.setCurrentItem(1, false);
        drain();
        assertEquals(1, count(trackerHits(), "&cd=Video 39"));
    }

    static List<String> trackerHits() {
        List<String> hits = new ArrayList<>();
        // Collects every log message tagged Tracker. The heart test and count search these for hit
        // parameters such as &t= and &cd=.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        return hits;
    }

    static int count(List<String> hits, String part) {
        int n = 0;
        for (String hit : hits) {
            // Counts only screen-view hits that contain part, so event hits carrying the same
            // title are not counted.
            n += hit.contains(part) && hit.contains("&t=screenview") ? 1 : 0;
        }
        return n;
    }
}
