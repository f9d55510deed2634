package com.renvetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not part of the suite: starts the app as its launcher does, against the stand-in server on
 * 127.0.0.1:${video.port}, and prints the pages it shows (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("video.port", "8080"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renvetor");
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
        ViewPager pager = a.findViewById(R.id.container);
        for (long end = System.currentTimeMillis() + 15000; pager.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        System.out.println(cls.getSimpleName() + " shows " + count + " pages");
        for (int i = 0; i < count; i++) {
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            pager.getAdapter().finishUpdate(pager);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("page " + i + ": " + text(page, R.id.section_label) + " | " + text(page, R.id.name)
                    + " | " + text(page, R.id.time) + " | " + text(page, R.id.tv_cat));
        }
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
