/*
 * Tests the favourites screen using rows saved the way a user saves them, through the heart on
 * PagerActivity's feed pages. It checks that the pages follow save order, that removing one video
 * finishes the screen and restarts it without that video, that an empty table gives no pages, and
 * that the page icons and menu act as they do on the feed.
 */
package com.renvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FavouriteActivityTest extends AppTestBase {

    /** Saves the first pages of the feed through their hearts, as the app does. */
    void savePages(int... positions) {
        // With videos(40, 3), pages 0, 1 and 2 hold Video 40, 39 and 38.
        answer = videos(40, 3);
        PagerActivity feed = Robolectric.buildActivity(PagerActivity.class, launcher()).setup().get();
        drain();
        ViewPager pager = feed.findViewById(R.id.container);
        for (int p : positions) {
            // page() creates each fragment, so a position the pager has not laid out can still be
            // clicked.
            click(page(pager, p), R.id.favorite_btn);
        }
    }

    FavouriteActivity open() {
        return Robolectric.buildActivity(FavouriteActivity.class, new Intent(context(), FavouriteActivity.class)).setup().get();
    }

    @Test
    public void savedVideosShowAsPagesAndRemovingOneReopensWithoutIt() {
        // Position 1 is saved before position 0. The screen orders rows by sno, and the test
        // expects Video 39 first, so save order wins over feed order.
        savePages(1, 0);
        FavouriteActivity fav = open();
        assertEquals(2, fav.mViewPager.getAdapter().getCount());
        assertEquals("Video 39", text(page(fav.mViewPager, 0), R.id.section_label));
        assertEquals("Video 40", text(page(fav.mViewPager, 1), R.id.section_label));

        click(currentPage(fav.mViewPager), R.id.favorite_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes on the removal dialog deletes id39, and the screen then starts itself again and
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedRows("id39"));
        assertEquals(FavouriteActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fav.isFinishing());

        FavouriteActivity again = open();
        assertEquals(1, again.mViewPager.getAdapter().getCount());
        assertEquals("Video 40", text(currentPage(again.mViewPager), R.id.section_label));
    }

    @Test
    public void withNothingSavedTheScreenHasNoPages() {
        assertEquals(0, open().mViewPager.getAdapter().getCount());
    }

    @Test
    public void firstPageIconsReturnToPageZeroAndTheMenuOpensTheDrawer() {
        savePages(0, 1, 2);
        FavouriteActivity fav = open();
        // Each icon is tried from page 2 and must send the pager back to page 0.
        for (int icon : new int[]{R.id.iv_downloadicon, R.id.iv_refreshicon}) {
            fav.mViewPager.setCurrentItem(2, false);
            click(currentPage(fav.mViewPager), icon);
            assertEquals(0, fav.mViewPager.getCurrentItem());
        }
        click(currentPage(fav.mViewPager), R.id.iv_navigationicon);
        settle(fav.result);
        assertTrue(fav.result.isDrawerOpen());
    }
}
