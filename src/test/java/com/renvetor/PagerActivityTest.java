/*
 * Tests PagerActivity's video feed. It covers the first fetch of ten from getvideo.php and the
 * retry layout shown for no network and for empty, unparseable or failed answers. It also covers
 * paging that fetches ten more as the pager moves forward, the refresh that puts newer videos in
 * front, pages opened from a notification's sno extra, and the drawer's six items. Most tests set
 * answer, start the activity and drain it, then compare request lines and pager contents.
 */
package com.renvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PagerActivityTest extends AppTestBase {

    /**
     * Drains after setup, so the first fetch and its pages are finished when this returns.
     */
    PagerActivity start(Intent intent) {
        PagerActivity a = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        drain();
        return a;
    }

    @Test
    public void startShowsTheServedVideosAsPages() throws Exception {
        answer = videos(40, 10);
        PagerActivity a = start(launcher());
        // The first fetch asks for start=0&end=10, and end is 10 in every fetch these tests see.
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=0&end=10 HTTP/1.1"), requests());
        ViewPager pager = a.findViewById(R.id.container);
        assertEquals(10, pager.getAdapter().getCount());
        Fragment page = currentPage(pager);
        assertEquals("Video 40", text(page, R.id.section_label));
        assertEquals("About 40", text(page, R.id.tv_subsection));
        assertEquals("Channel 40", text(page, R.id.name));
        // A Duration of "40" is shown as "40 mins", and the category is shown with a leading '#'.
        assertEquals("40 mins", text(page, R.id.time));
        assertEquals("#Comedy", text(page, R.id.tv_cat));
        // llayout is the retry layout, hidden once pages are shown.
        assertEquals(View.GONE, a.findViewById(R.id.llayout).getVisibility());
    }

    @Test
    public void noNetworkShowsTheRetryLayoutAndRetryNeedsANetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen makes no request: it shows the retry layout, and a
        // retry only toasts. requests() confirms that nothing reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        PagerActivity a = start(launcher());
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
        a.findViewById(R.id.retry).performClick();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(requests().isEmpty());
    }

    @Test
    public void emptyAnswerShowsTheRetryLayoutAndRetryFetchesAgain() throws Exception {
        // answer is empty, so the body is empty, and the screen shows the retry layout just as it
        // does for a failed connection.
        PagerActivity a = start(launcher());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
        // Clears the first request, so only the retry's request is checked below.
        requests();
        answer = videos(40, 3);
        a.findViewById(R.id.retry).performClick();
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=0&end=10 HTTP/1.1"), requests());
        assertEquals(View.GONE, a.findViewById(R.id.llayout).getVisibility());
        ViewPager pager = a.findViewById(R.id.container);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void anAnswerThatDoesNotParseShowsTheRetryLayoutAndRetryShowsOnlyTheNewList() throws Exception {
        // The second object lacks every key except Title, so parsing fails after the first video,
        // and the screen shows the retry layout rather than one page.
        answer = "[" + video(41, "Comedy") + ",{\"Title\":\"No other keys\"}]";
        PagerActivity a = start(launcher());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
        answer = videos(40, 3);
        a.findViewById(R.id.retry).performClick();
        drain();
        ViewPager pager = a.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // After the retry, page 0 is Video 40, so the Video 41 page from the bad answer was not
        // kept.
        assertEquals("Video 40", text(page(pager, 0), R.id.section_label));
    }

    @Test
    public void serverDownShowsTheRetryLayoutAndSavedVideosOpensFavourites() {
        // Port 9 makes the connection fail.
        System.setProperty("http.proxyPort", "9");
        PagerActivity a = start(launcher());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout).getVisibility());
        a.findViewById(R.id.saved).performClick();
        assertEquals(FavouriteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageFiveLoadsTheNextTenAndTheLastPageSaysNoMore() throws Exception {
        answer = videos(40, 10);
        PagerActivity a = start(launcher());
        requests();
        ViewPager pager = a.findViewById(R.id.container);
        answer = videos(30, 10);
        // Page 4 makes no request, but page 5 fetches start=10, the number of videos already
        // loaded.
        pager.setCurrentItem(4, false);
        drain();
        assertTrue(requests().isEmpty());
        pager.setCurrentItem(5, false);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=10&end=10 HTTP/1.1"), requests());
        assertEquals(20, pager.getAdapter().getCount());
        // Page 10 is the first page of the new batch, whose answer begins at Video 30.
        assertEquals("Video 30", text(page(pager, 10), R.id.section_label));
        pager.setCurrentItem(4, false);
        // Going back to page 5 does not fetch again.
        pager.setCurrentItem(5, false);
        drain();
        assertTrue("page 5 loads once", requests().isEmpty());
        // Page 10 starts the next fetch, with start=20.
        pager.setCurrentItem(10, false);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=20&end=10 HTTP/1.1"), requests());
        // Going back to page 0 toasts that this is the first video.
        pager.setCurrentItem(0, false);
        assertEquals("You are now on first video", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // setCurrentItem does not fire the drag callbacks that give the last-page toast, so the
        // test calls them on the listener itself: a drag, then a scroll at the last position with
        // zero offset.
        ViewPager.OnPageChangeListener listener = listener(a);
        listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        listener.onPageScrolled(pager.getCurrentItem(), 0f, 0);
        assertEquals("No More Videos Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadThatFailsIsFetchedWhenItsPageIsReachedAgain() throws Exception {
        answer = videos(40, 10);
        PagerActivity a = start(launcher());
        requests();
        ViewPager pager = a.findViewById(R.id.container);
        // The fetch from page 5 fails, so moving away and back to page 5 must ask for start=10
        // again once the server can be reached.
        System.setProperty("http.proxyPort", "9");
        pager.setCurrentItem(5, false);
        drain();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        answer = videos(30, 10);
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(5, false);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=10&end=10 HTTP/1.1"), requests());
        assertEquals(20, pager.getAdapter().getCount());
    }

    static ViewPager.OnPageChangeListener listener(PagerActivity a) throws Exception {
        // mListener is private, so reflection reads it.
        java.lang.reflect.Field f = PagerActivity.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (ViewPager.OnPageChangeListener) f.get(a);
    }

    @Test
    public void refreshPutsNewerVideosInFrontOrSaysUpToDate() throws Exception {
        answer = videos(40, 3);
        PagerActivity a = start(launcher());
        requests();
        ViewPager pager = a.findViewById(R.id.container);
        answer = videos(42, 2);
        click(currentPage(pager), R.id.iv_refreshicon);
        drain();
        // The refresh asks for videos newer than the first page's urlid, id40, and the two videos
        // in the answer go in front, giving five pages.
        assertEquals(List.of("GET http://clipcast.example/android/getvideorefresh.php?id=id40 HTTP/1.1"), requests());
        assertEquals("New Videos Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Video 42", text(page(pager, 0), R.id.section_label));
        assertEquals("Video 41", text(page(pager, 1), R.id.section_label));
        assertEquals("Video 40", text(page(pager, 2), R.id.section_label));

        // An empty answer means nothing newer. This refresh asks from id42, which is now the first
        // page.
        answer = "";
        a.refresh();
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideorefresh.php?id=id42 HTTP/1.1"), requests());
        assertEquals("Already Up To Date", ShadowToast.getTextOfLatestToast());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void notificationShowsItsListAndPagesFromRowsOn() throws Exception {
        answer = videos(30, 10);
        // The sno extra makes the screen fetch getvideonotification.php?id=30 instead of the feed.
        Intent intent = launcher().putExtra("sno", "30");
        ActivityController<PagerActivity> c = Robolectric.buildActivity(PagerActivity.class, intent).setup();
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideonotification.php?id=30 HTTP/1.1"), requests());
        ViewPager pager = c.get().findViewById(R.id.container);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("Video 30", text(currentPage(pager), R.id.section_label));
        pager.setCurrentItem(5, false);
        drain();
        // Paging from a notification list asks for start=47, which equals the rows value 37
        // carried by every video() plus the 10 videos shown.
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=47&end=10 HTTP/1.1"), requests());

        answer = videos(12, 4);
        // A second notification reaches the running activity through newIntent. Its four pages
        // replace the ten, and the pager returns to page 0.
        c.newIntent(new Intent(intent).putExtra("sno", "12"));
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideonotification.php?id=12 HTTP/1.1"), requests());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Video 12", text(currentPage(pager), R.id.section_label));
    }

    /** The plain feed of ten, paged to 5, which loads the next ten. */
    ActivityController<PagerActivity> feedAtPageFive() {
        answer = videos(40, 10);
        ActivityController<PagerActivity> c = Robolectric.buildActivity(PagerActivity.class, launcher()).setup();
        drain();
        ((ViewPager) c.get().findViewById(R.id.container)).setCurrentItem(5, false);
        drain();
        return c;
    }

    @Test
    public void aNotificationReachingTheFeedPagesOnceFromItsRows() throws Exception {
        ActivityController<PagerActivity> c = feedAtPageFive();
        ViewPager pager = c.get().findViewById(R.id.container);
        answer = videos(30, 10);
        c.newIntent(new Intent(launcher()).putExtra("sno", "30"));
        drain();
        requests();
        // The feed had already fetched at page 5, but the notification's list must still fetch at
        // its own page 5, exactly once and with start=47.
        pager.setCurrentItem(5, false);
        drain();
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(5, false);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=47&end=10 HTTP/1.1"), requests());
    }

    @Test
    public void retryAfterAFailedNotificationPagesTheFeedAnew() throws Exception {
        ActivityController<PagerActivity> c = feedAtPageFive();
        ViewPager pager = c.get().findViewById(R.id.container);
        // The notification fetch fails and shows the retry layout. The retry reloads the plain
        // feed of ten, and paging then asks for start=10, not the notification's 47.
        System.setProperty("http.proxyPort", "9");
        c.newIntent(new Intent(launcher()).putExtra("sno", "30"));
        drain();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.llayout).getVisibility());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        c.get().findViewById(R.id.retry).performClick();
        drain();
        assertEquals(10, pager.getAdapter().getCount());
        requests();
        pager.setCurrentItem(5, false);
        drain();
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=10&end=10 HTTP/1.1"), requests());
    }

    @Test
    public void drawerOpensFromThePageAndEachItemStartsItsScreen() {
        answer = videos(40, 3);
        PagerActivity a = start(launcher());
        click(currentPage((ViewPager) a.findViewById(R.id.container)), R.id.iv_navigationicon);
        // The drawer is stepped to the end of its slide before the test checks that it is open.
        settle(a.result);
        assertTrue(a.result.isDrawerOpen());
        Class<?>[] screens = {PagerActivity.class, FavouriteActivity.class, Category.class,
                ManageNotification.class, MyIntro.class, AboutActivity.class};
        // Drawer positions 1 to 6 are expected to start screens[0] to screens[5] in turn, and each
        // selection is checked through the next started activity.
        for (int position = 1; position <= 6; position++) {
            a.result.setSelectionAtPosition(position, true);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[position - 1].getName(), next.getComponent().getClassName());
        }
    }
}
