package com.renvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The intro, Manage Notifications and About screens. */
public class ScreensTest extends AppTestBase {

    Intent nextStarted(PagerActivity a, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        Intent next;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        } while (next == null && System.currentTimeMillis() < end);
        return next;
    }

    @Test
    public void theFirstStartOpensTheIntroOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().clear().commit();
        PagerActivity first = Robolectric.buildActivity(PagerActivity.class, launcher()).setup().get();
        assertEquals(MyIntro.class.getName(), nextStarted(first, 5000).getComponent().getClassName());
        PagerActivity second = Robolectric.buildActivity(PagerActivity.class, launcher()).setup().get();
        assertNull(nextStarted(second, 500));
    }

    Intent fromDrawer(int position) {
        PagerActivity a = Robolectric.buildActivity(PagerActivity.class, launcher()).setup().get();
        a.result.setSelectionAtPosition(position, true);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void helpOpensTheIntroAndItsButtonClosesIt() {
        MyIntro intro = Robolectric.buildActivity(MyIntro.class, fromDrawer(5)).setup().get();
        assertTrue(((TextView) intro.findViewById(R.id.intro_done)).getText().length() > 0);
        intro.findViewById(R.id.intro_done).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void manageNotificationsLeadsToThisAppsNotificationSettings() {
        ManageNotification screen = Robolectric.buildActivity(ManageNotification.class, fromDrawer(4)).setup().get();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.renvetor", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutUsShowsTheAboutPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromDrawer(6)).setup().get();
        assertEquals(context().getString(R.string.about_text),
                ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
