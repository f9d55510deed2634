/*
 * Builds a pager of saved videos from the local videodata database. Each savedvids row, taken in
 * sno order, becomes a newfragment_fav page whose arguments carry the same keys as a fetched
 * video. The table is read only in onCreate, so later changes to it show when the screen is
 * started again.
 */
package com.renvetor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.mikepenz.materialdrawer.Drawer;

/**
 * Favourites: one newfragment_fav page for each row of savedvids, in the order saved.
 */
public class FavouriteActivity extends AppCompatActivity {

    ViewPager mViewPager;
    Drawer result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        mViewPager = findViewById(R.id.container);
        result = PagerActivity.buildDrawer(this);

        PagerActivity.PagerAdapter pagerAdapter = new PagerActivity.PagerAdapter(getSupportFragmentManager());
        SQLiteDatabase db = openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        // Runs the shared table statement before querying, so the screen still opens, with zero
        // pages, when nothing has been saved.
        db.execSQL(newfragment.CREATE_SAVEDVIDS);
        // The column order must match newfragment.VIDEO_KEYS, because the loop below pairs key i
        // with column i.
        Cursor c = db.rawQuery("SELECT title, description, category, urlid, channel, channelid, duration FROM savedvids ORDER BY sno", null);
        while (c.moveToNext()) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < newfragment.VIDEO_KEYS.length; i++) {
                bundle.putString(newfragment.VIDEO_KEYS[i], c.getString(i));
            }
            newfragment_fav fragobj = new newfragment_fav();
            fragobj.setArguments(bundle);
            // The page title is the row's cursor position, "0" for the first row.
            pagerAdapter.addFragment(fragobj, "" + c.getPosition());
        }
        c.close();
        db.close();
        mViewPager.setAdapter(pagerAdapter);
    }
}
