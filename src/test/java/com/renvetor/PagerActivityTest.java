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

    PagerActivity start(Intent intent) {
        PagerActivity a = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        drain();
        return a;
    }

    @Test
    public void startShowsTheServedVideosAsPages() throws Exception {
        answer = videos(40, 10);
        PagerActivity a = start(launcher());
        assertEquals(List.of("GET http://clipcast.example/android/getvideo.php?start=0&end=10 HTTP/1.1"), requests());
        ViewPager pager = a.findViewById(R.id.container);
        assertEquals(10, pager.getAdapter().getCount());
        Fragment page = currentPage(pager);
        assertEquals("Video 40", text(page, R.id.section_label));
        assertEquals("About 40", text(page, R.id.tv_subsection));
        assertEquals("Channel 40", text(page, R.id.name));
        assertEquals("40 mins", text(page, R.id.time));
        assertEquals("#Comedy", text(page, R.id.tv_cat));
        assertEquals(View.GONE, a.findViewById(R.id.llayout).getVisibility());
    }
}
