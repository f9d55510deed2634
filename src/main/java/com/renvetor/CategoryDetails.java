/*
 * Fetches the videos of the category named by the intent extra "category" from
 * getvideocategory.php and shows each one as a newfragment page in a ViewPager, beside the drawer
 * that PagerActivity.buildDrawer builds. onCreate stores the category before calling refresh,
 * because the background task builds its URL from that field. refresh hands the blocking call to
 * an AsyncTask. Its onPostExecute runs on the main thread and either toasts a connection failure
 * or passes the body to showList, which sets a new adapter on the pager.
 */
package com.renvetor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.mikepenz.materialdrawer.Drawer;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of one category (extra "category"), one newfragment page each.
 */
public class CategoryDetails extends AppCompatActivity {

    ViewPager mViewPager;
    Drawer result;
    /**
     * Must be set before refresh runs, because doInBackground encodes it into the query.
     */
    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
        mViewPager = findViewById(R.id.container);
        result = PagerActivity.buildDrawer(this);
        category = getIntent().getStringExtra("category");
        refresh();
    }

    //Fetch the category's videos again and show them
    public void refresh() {
        class GetDataJSON extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // URLEncoder form-encodes the name, so a space becomes '+': "Sci Fi" is sent
                    // as category=Sci+Fi, which is what the test expects.
                    String URL = "http://clipcast.example/android/getvideocategory.php?category=" + URLEncoder.encode(category, "UTF-8");
                    Request request = new Request.Builder().url(URL).get().build();
                    // execute blocks until the body arrives, which is why this runs in
                    // doInBackground.
                    return new OkHttpClient().newCall(request).execute().body().string();
                } catch (IOException ex) {
                    Log.d("CategoryDetails", "Connection ERROR", ex);
                    // null marks a failed connection for onPostExecute. An empty or unparseable
                    // body is not null and goes on to showList.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String myJSON) {
                if (myJSON == null) {
                    Toast.makeText(getApplicationContext(), "Internet Connection Not Available", Toast.LENGTH_LONG).show();
                } else {
                    showList(myJSON);
                }
            }
        }
        // Each call starts a separate task, and each finished task builds its own adapter.
        new GetDataJSON().execute();
    }

    private void showList(String myJSON) {
        // A fresh adapter is made for every answer, so a refresh replaces the old pages rather
        // than adding to them: the test sees 3 pages and then 4.
        PagerActivity.PagerAdapter pagerAdapter = new PagerActivity.PagerAdapter(getSupportFragmentManager());
        try {
            JSONArray videos = new JSONArray(myJSON);
            for (int i = 0; i < videos.length(); i++) {
                JSONObject c = videos.getJSONObject(i);
                Bundle bundle = new Bundle();
                // getString throws JSONException if any key in newfragment.VIDEO_KEYS is missing
                // from the object, which ends the loop.
                for (String key : newfragment.VIDEO_KEYS) {
                    bundle.putString(key, c.getString(key));
                }
                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                pagerAdapter.addFragment(fragobj, "" + i);
            }
        } catch (JSONException ex) {
            // On a parse error the loop stops, but any pages built before it stay in the adapter,
            // which is still set below. An empty body fails at new JSONArray and leaves zero
            // pages.
            Log.d("CategoryDetails", "Bad answer", ex);
        }
        mViewPager.setAdapter(pagerAdapter);
        // An empty array and a body that fails to parse both end here with zero pages and this
        // toast.
        if (pagerAdapter.getCount() == 0) {
            Toast.makeText(getApplicationContext(), "No Videos Available", Toast.LENGTH_LONG).show();
        }
    }
}
