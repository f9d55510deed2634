/*
 * Gives each Robolectric test a MockWebServer that answers every request with the body in answer.
 * The http.proxyHost and http.proxyPort system properties point at the server, so the app's fixed
 * http URLs arrive there unchanged. AsyncTasks go to a PausedExecutorService and run only when a
 * test calls drain, which alternates background work with idling the main looper. Helpers build
 * video JSON, reach pager pages and their views, count saved rows and step the drawer's slide.
 */
package com.renvetor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Serves each test's own JSON through the proxy settings and runs AsyncTasks on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    MockWebServer server;
    /**
     * Holds AsyncTask work until drain runs it, so a test can change answer or the proxy port
     * between starting a request and its result.
     */
    PausedExecutorService bg;
    /** The body of the next answers, whatever the path; "" is an empty answer. */
    volatile String answer = "";

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // answer is read at dispatch time on the server's thread, so a test may change it
                // between requests, and the volatile field makes the new value visible there.
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer);
            }
        });
        server.start();
        // OkHttp follows these JVM proxy properties, so requests to clipcast.example reach the
        // mock server, and the recorded request line keeps the full absolute URL that the tests
        // assert.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        bg = new PausedExecutorService();
        // Routes every AsyncTask execution to bg instead of a real thread.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        // the intro has been seen, unless a test says otherwise
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("firstStartv2", false).commit();
    }

    @After
    public void stopServer() throws Exception {
        // Sets port 9, the same value the tests use to make a fetch fail, so no later request
        // reaches the closed server's port.
        System.setProperty("http.proxyPort", "9");
        bg.shutdownNow();
        server.shutdown();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Five rounds, because a main-thread callback run in one round can queue more background work.
     * Each round runs the queued tasks and then delivers their results on the main looper.
     */
    void drain() {
        for (int i = 0; i < 5; i++) {
            bg.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The request lines that reached the server since the last call. */
    List<String> requests() throws InterruptedException {
        List<String> lines = new ArrayList<>();
        RecordedRequest r;
        // Waits up to 50 ms for each further request, so it returns once the queue stays empty
        // that long. Draining the queue also clears it for the next call.
        while ((r = server.takeRequest(50, TimeUnit.MILLISECONDS)) != null) {
            lines.add(r.getRequestLine());
        }
        return lines;
    }

    /**
     * For n = 40 the title is "Video 40", the urlid "id40", the channel_id "UC40" and the Duration
     * "40". rows is 37 in every video.
     */
    static String video(int n, String category) {
        return "{\"sno\":\"" + n + "\",\"Title\":\"Video " + n + "\",\"Description\":\"About " + n + "\",\"Category\":\""
                + category + "\",\"URLID\":\"id" + n + "\",\"channel\":\"Channel " + n + "\",\"channel_id\":\"UC" + n
                + "\",\"Duration\":\"" + n + "\",\"rows\":37}";
    }

    /** Videos from, from-1, ... (newest first), count of them. */
    static String videos(int from, int count) {
        // videos(40, 3) gives ids 40, 39 and 38 in that order, so page 0 holds the newest video.
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            sb.append(i > 0 ? "," : "").append(video(from - i, "Comedy"));
        }
        return sb.append("]").toString();
    }

    static Fragment page(ViewPager pager, int position) {
        // instantiateItem followed by finishUpdate makes the adapter add and commit the fragment
        // even when the pager has not laid it out. The idle call runs that commit so getView
        // returns a view.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    static Fragment currentPage(ViewPager pager) {
        return page(pager, pager.getCurrentItem());
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment page, int id) {
        View v = page.getView().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the app's database file and creates the table, so the count works before the app has
     * saved anything.
     */
    static int savedRows(String urlid) {
        SQLiteDatabase db = context().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        db.execSQL(newfragment.CREATE_SAVEDVIDS);
        int n = db.rawQuery("SELECT * FROM savedvids WHERE urlid=?", new String[]{urlid}).getCount();
        db.close();
        return n;
    }

    /** Runs the drawer's slide to its end: nothing draws here, so nothing else steps it. */
    static void settle(com.mikepenz.materialdrawer.Drawer drawer) {
        // 100 steps of 16 ms move the clock on 1.6 s, and each step is followed by one
        // computeScroll that moves the drawer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.getDrawerLayout().computeScroll();
        }
    }

    static Intent launcher() {
        // Tests pass this intent to PagerActivity so it starts as it would from the launcher.
        return context().getPackageManager().getLaunchIntentForPackage("com.renvetor");
    }
}
