/*
 * Shows a pager of videos, each a newfragment built from one JSON record that an AsyncTask fetches
 * with OkHttp and the matching show method parses. A plain launch goes getData, then showList. A
 * launch carrying an "sno" extra goes getData_notification, then showList_notification. A later
 * intent with "sno" goes getData_new_notify, then showList_new_notify. While paging, mListener
 * calls getData_more, whose items showList_load appends, and refresh prepends newer items through
 * showList_refresh. Each onPostExecute stores the response in the shared myJSON before the show
 * method parses it, and the pt, ptrows, flag, num and loadOffset fields carry the paging state
 * from one call to the next.
 */
package com.renvetor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bhargavms.dotloader.DotLoader;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagerActivity extends AppCompatActivity {

    /**
     * Created new by showList and showList_notification, grown at the end by showList_load and at
     * the front by showList_refresh, and emptied in place by showList_new_notify.
     */
    public PagerAdapter pagerAdapter;
    SectionsPagerAdapter mSectionsPagerAdapter;
    static final String TAG = "PagerActivity";
    /**
     * Last position passed to onPageSelected; onPageScrolled and onPageScrollStateChanged compare
     * it with the page being scrolled and with the last index.
     */
    int selectedIndex;
    /**
     * Set by onPageScrollStateChanged while the last page is selected, and reset by the next
     * onPageScrolled call.
     */
    boolean mPageEnd;
    static List<Integer> TABLE = new ArrayList<Integer>();
    int lastLeftValue = 0;
    /**
     * Page index that showList opens the pager at after it rebuilds the adapter.
     */
    int page = 0;
    /**
     * The JSONArray most recently parsed; each show method overwrites it.
     */
    JSONArray videos = null;
    public ViewPager mViewPager;
    /**
     * Title through Duration, and sno, are parallel lists: index i of each describes the same
     * video, and index i also becomes the page at position i when a show method builds the adapter
     * from them.
     */
    List<String> Title = new ArrayList<String>();
    List<String> Description = new ArrayList<String>();
    List<String> URLID = new ArrayList<String>();
    List<String> channel = new ArrayList<String>();
    List<String> channel_id = new ArrayList<String>();
    List<String> Duration = new ArrayList<String>();
    List<String> Category = new ArrayList<String>();
    /**
     * Filled only by the two notification parsers, which read an "sno" key that the plain feed
     * does not need.
     */
    List<String> sno = new ArrayList<String>();
    /**
     * Start offset for the next load-more request in notification mode (flag 2), first set from
     * the "rows" value of the response, then raised by 10 per request.
     */
    int ptrows=0;
    /**
     * Selects the paging source in onPageSelected: 0 after showList uses pt, 2 after a
     * notification parse uses ptrows, and any other value requests nothing.
     */
    int flag=0;
    /**
     * Title2 through Duration2 hold one batch from refresh or load-more; showList_refresh and
     * showList_load clear them before each parse.
     */
    List<String> Title2 = new ArrayList<String>();
    List<String> Description2 = new ArrayList<String>();
    List<String> URLID2 = new ArrayList<String>();
    List<String> channel2 = new ArrayList<String>();
    List<String> channel_id2 = new ArrayList<String>();
    List<String> Duration2 = new ArrayList<String>();
    List<String> Category2 = new ArrayList<String>();
    private ViewPager.OnPageChangeListener mListener;
    /**
     * URLID of the item at position 0, sent by getData_refresh so it can ask for newer items.
     */
    String id="";
    boolean flag_resume=false;
    Drawer result=null;
    /**
     * Start offset for the next plain-feed load-more request; showList sets it to s+e, so after
     * getData(0,10) the first request starts at 10.
     */
    int pt=10;
    /**
     * Counts up in steps of 5 with each load-more request, so 5+loadOffset is the next value that
     * onPageSelected records in num.
     */
    int loadOffset=0;
    private static final String TAGname = "name";
    private static final String TAGyear = "year";
    private static final String TAG_RESULTS="result";
    SQLiteDatabase db;
    /**
     * One Toast reused for the refresh messages; setText then show replaces its text instead of
     * creating a new Toast each time.
     */
    Toast mToast;
    /**
     * ll_rub is shown while a full fetch runs and ll while a fetch or parse has failed; both come
     * from the layout set in onCreate.
     */
    LinearLayout ll_rub,ll;
    ProgressDialog progress;
    /**
     * Looked up by the same id as mViewPager, so both fields refer to one view.
     */
    ViewPager viewpager;
    /**
     * Pages that have already triggered a load-more, so returning to them does not fetch again;
     * onPageSelected adds 0 when the list is empty.
     */
    List<Integer> num=new ArrayList<>();
    DotLoader DotLoaderViewMain;
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;
    CoordinatorLayout mCoordinator;
    /**
     * Body of the latest response, written in onPostExecute and read by the show method that runs
     * right after it on the UI thread.
     */
    String myJSON;
    ImageView one, two, zero;
    ArrayList<HashMap<String, String>> personList;
    /**
     * Handles a notification delivered to the running activity: it stores the intent, closes the
     * drawer and, when an "sno" extra is present and a network is up, fetches that notification's
     * list.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        super.setIntent(newIntent); // so we can later call getIntent()
        // result is the drawer built in onCreate for this instance.
        result.closeDrawer();
        // An intent without "sno" only closes the drawer.
        if (getIntent().hasExtra("sno")) {
            Log.d("New Intent DATA", "Yes it has the data sno is: " + getIntent().getExtras().getString("sno"));
            if (isInternetOn()) {
                ll.setVisibility(View.GONE);

                Bundle extras = getIntent().getExtras();
                String no = extras.getString("sno");
                Log.d("DATA 2", extras.getString("sno"));
                Log.d("DATA", getIntent().getStringExtra("sno"));

                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                mTracker = application.getDefaultTracker();
                // A non-numeric sno makes Integer.parseInt throw NumberFormatException.
                // showList_new_notify empties the existing pagerAdapter, so an adapter must
                // already have been built by showList or showList_notification.
                getData_new_notify(Integer.parseInt(no));

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Internet Connection Not Available",Toast.LENGTH_LONG).show();
                // With no network, the loader and the pager are hidden and only the failure layout
                // ll stays visible.
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Check whether notification(data) was send or not to this activity, From notification
        if (getIntent().hasExtra("sno")) {
            Log.d("DATA", "Yes it has the data");
        }
        // From API 21 the layout extends under the status bar, and the status bar takes the indigo
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.indigo));
        }

        //Show the intro on first start
        Thread t = new Thread(new Runnable() {
            public void run() {
                SharedPreferences getPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                boolean isFirstStart = getPrefs.getBoolean("firstStartv2", true);
                if (isFirstStart) {
                    Intent i = new Intent(PagerActivity.this, MyIntro.class);
                    startActivity(i);
                    SharedPreferences.Editor e = getPrefs.edit();
                    e.putBoolean("firstStartv2", false);
                    // apply writes the flag asynchronously; the intro is already started, so the
                    // check does not wait for the write.
                    e.apply();
                }
            }
        });
        t.start();

        //Enable Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Opened here and closed again at the end of onCreate.
        db=openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);

        flag_resume=true;

        // setContentView must come before the findViewById calls below, which return null without
        // the inflated layout.
        setContentView(R.layout.activity_pager);


        DotLoaderViewMain = findViewById(R.id.text_dot_loader);
        ll_rub = findViewById(R.id.ll_mainrubber);
        viewpager = findViewById(R.id.container);
        ll= findViewById(R.id.llayout);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        FirebaseMessaging.getInstance();
        // Subscribes this install to the "Global" messaging topic each time the activity is
        // created.
        FirebaseMessaging.getInstance().subscribeToTopic("Global");

        //Build Navigation Drawer
        new DrawerBuilder().withActivity(this).build();
        // onNewIntent calls closeDrawer on result, so it needs this assignment from onCreate.
        result = buildDrawer(this);
        // Created empty once here and given its text later by the refresh code.
        mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);


        progress=new ProgressDialog(this);
        if (getIntent().hasExtra("sno")) {
            Log.d("DATA", "Yes it has the data");
        }

        //If the user comes from a notification, parse the sno and fetch the videos for it

        if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("sno")) {
            if (isInternetOn()) {
                ll.setVisibility(View.GONE);
                Bundle extras = getIntent().getExtras();
                String no = extras.getString("sno");
                Log.d("DATA 2", extras.getString("sno"));
                Log.d("DATA", getIntent().getStringExtra("sno"));
                // The response to this request is parsed by showList_notification, which sets flag
                // to 2.
                getData_notification(Integer.parseInt(no));
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Internet Connection Not Available",Toast.LENGTH_LONG).show();
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            }
        }
        else{
            //Normal user fetch videos
            if (isInternetOn()) {
                ll.setVisibility(View.GONE);
                // Asks for records with start 0 and end 10; showList then sets pt to 10 for the
                // next page request.
                getData(0,10);

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Internet Connection Not Available",Toast.LENGTH_LONG).show();
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            }
        }
        // Runs before any of the AsyncTasks started above can deliver a result.
        db.close();


        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Looked up only after setContentView, like the other views.
        mCoordinator= findViewById(R.id.main_content);

    }
    //Build Navigation Drawer with the main screen's destinations, for each screen that offers them
    static Drawer buildDrawer(final Activity activity) {
        // The click handler switches on position, not on identifier, so the identifiers, some of
        // them repeated, do not pick the destination. item1 and item are never added to the
        // drawer; item1 is used only as a setSelection target.
        PrimaryDrawerItem item1 = new PrimaryDrawerItem().withIdentifier(1).withName("Clipcast").withIcon(R.mipmap.ic_launcher2);
        PrimaryDrawerItem item=new PrimaryDrawerItem().withIdentifier(1).withName("Favourites");
        SecondaryDrawerItem item2 = new SecondaryDrawerItem().withIdentifier(2).withName("Home").withIcon(R.drawable.ic_home);
        SecondaryDrawerItem item4 = new SecondaryDrawerItem().withIdentifier(3).withName("Favourites").withIcon(R.drawable.ic_favorite_blue);
        SecondaryDrawerItem item8 = new SecondaryDrawerItem().withIdentifier(8).withName("Categories").withIcon(R.drawable.ic_loyalty);
        SecondaryDrawerItem item7 = new SecondaryDrawerItem().withIdentifier(7).withName("Manage Notifications").withIcon(R.drawable.ic_notifications);
        SecondaryDrawerItem item5 = new SecondaryDrawerItem().withIdentifier(4).withName("Help").withIcon(R.drawable.ic_help);
        SecondaryDrawerItem item6 = new SecondaryDrawerItem().withIdentifier(4).withName("About Us").withIcon(R.drawable.ic_person);

        // A one-element array lets the anonymous listener reach the Drawer that this same builder
        // chain returns, because a local captured by the listener must be effectively final.
        final Drawer[] drawer = new Drawer[1];
        drawer[0] = new DrawerBuilder()
                .withActivity(activity)
                .withHeader(R.layout.header)
                .addDrawerItems(
                        item2,
                        item4,item8,item7,item5,item6
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent intent = null;
                        // With the header in place, positions follow the addDrawerItems order from
                        // 1: Home, Favourites, Categories, Manage Notifications, Help, About Us;
                        // any other position starts nothing.
                        switch (position) {
                            // Home reopens PagerActivity with FLAG_ACTIVITY_CLEAR_TOP, so the
                            // activities above it are finished.
                            case 1:intent = new Intent(activity, PagerActivity.class);intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);drawer[0].closeDrawer();
                                break;
                            // The false argument of setSelection stops the selection from firing
                            // this listener again.
                            case 2: intent = new Intent(activity, FavouriteActivity.class);drawer[0].setSelection(item2, false);drawer[0].closeDrawer();
                                break;
                            case 3:intent = new Intent(activity, Category.class);drawer[0].setSelection(item1, false);drawer[0].closeDrawer();
                                break;
                            case 4:intent = new Intent(activity, ManageNotification.class);drawer[0].setSelection(item1, false);drawer[0].closeDrawer();
                                break;
                            case 5:intent = new Intent(activity, MyIntro.class);drawer[0].setSelection(item1, false);drawer[0].closeDrawer();
                                break;
                            case 6: intent = new Intent(activity, AboutActivity.class);drawer[0].setSelection(item1, false);drawer[0].closeDrawer();
                                break;
                        }
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                        Log.d("TAG","Position is"+position);
                        // Returning true consumes the click, which is why each case closes the
                        // drawer itself.
                        return true;
                    }
                })
                .build();
        // Marks Home as selected at build time without firing the click listener.
        drawer[0].setSelection(item2, false);
        return drawer[0];
    }
    //Function that checks whether user is connected to internet or not
    public final boolean isInternetOn() {

        // getActiveNetworkInfo returns null when no network is active, so the result is true only
        // for an active, connected network; whether a host answers is not tested.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            // Connected to the internet
            return true;
        } else {
            // not connected to the internet
            return false;
        }
    }



    //Function to start fetching videos from specified range
    public void getData(final int s, final int e) {
        // Loads the first page of the plain feed: onPreExecute shows the loader on the UI thread,
        // doInBackground performs the blocking request on a worker thread, and onPostExecute hands
        // the body to showList on the UI thread.
        class GetDataJSON extends AsyncTask<String, Void, String> {



            HttpURLConnection c = null;

            @Override
            protected void onPreExecute()
            {
                ll_rub.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    OkHttpClient httpClient=new OkHttpClient();
                    // For getData(0,10) this asks for start=0&end=10.
                    String URL="http://clipcast.example/android/getvideo.php?start="+s+"&end="+e;
                    Request request = new Request.Builder()
                            .url(URL)
                            .get()
                            .build();

                    Call call = httpClient.newCall(request);
                    // execute blocks, which is allowed here only because doInBackground runs off
                    // the main thread.
                    Response httpResponse = call.execute();
                    // body().string() reads the whole body for any HTTP status, so an error page
                    // also reaches onPostExecute as text.
                    return httpResponse.body().string();
                }
                catch (MalformedURLException ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (Exception e) {
                    Log.d("Connection ERROR ",e.getMessage().toString());

                }finally {
                    if (c != null) {
                        try {
                            c.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                // Reached only after an exception; null tells onPostExecute that the request
                // failed.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON = result;

                progress.dismiss();
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
                // Both a failed request (null) and an empty body show the failure layout ll
                // instead of calling showList.
                if(myJSON==null || myJSON.length()==0)
                {
                    // action to take if server is down or internet not available.
                    Log.d(TAG,"Connection ERROR - Unable to resolve host");
                    ll_rub.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    return;
                } else
                    {
                    showList(s,e);
                }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();


    }

    //Function to show fetched videos from getdata()
    protected void showList(int s, int e) {
        // Builds a fresh adapter from the full response and resets the plain-feed paging state:
        // flag 0, pt = s + e, loadOffset 0 and an empty num.
        try {
            // The answer replaces the whole list, so a second call, for example from retry_click,
            // shows only the latest response, and paging starts again from the plain feed.
            videos = new JSONArray(myJSON);
            Log.d("TAG", "JSON array created");
            Title.clear();
            Description.clear();
            Category.clear();
            URLID.clear();
            channel.clear();
            channel_id.clear();
            Duration.clear();
            flag=0;
            // For getData(0,10), pt becomes 10, so the first getData_more from onPageSelected asks
            // for start 10.
            pt=s+e;
            loadOffset=0;
            num.clear();
            // getString throws JSONException if any of the seven keys is missing. The catch below
            // then shows the retry layout instead of an empty pager.
            for(int i=0;i<videos.length();i++){
                JSONObject c = videos.getJSONObject(i);
                Log.d("TAG", "JSON Object created");
                Title.add(c.getString("Title"));
                Description.add(c.getString("Description"));
                Category.add(c.getString("Category"));
                URLID.add(c.getString("URLID"));
                channel.add(c.getString("channel"));
                channel_id.add(c.getString("channel_id"));
                Duration.add(c.getString("Duration"));
            }
            Log.d("This is desc array",Description.toString());

            // The arrays all have the length of Title, because each loop pass adds to every list
            // or the JSONException stops the pass.
            String[] arr_title = Title.toArray(new String[Title.size()]);
            String[] arr_desc= Description.toArray(new String[Description.size()]);
            String[] arr_category = Category.toArray(new String[Category.size()]);
            String[] arr_urlid= URLID.toArray(new String[URLID.size()]);
            String[] arr_channel= channel.toArray(new String[channel.size()]);
            String[] arr_channelid= channel_id.toArray(new String[channel_id.size()]);
            String[] arr_duration= Duration.toArray(new String[Duration.size()]);

            //Pager Adapter
            pagerAdapter=new PagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            //adding fragments
            for(int i=0;i<arr_title.length;i++)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", arr_title[i]);
                bundle.putString("Description", arr_desc[i]);
                bundle.putString("Category", arr_category[i]);
                bundle.putString("URLID",arr_urlid[i]);
                bundle.putString("channel", arr_channel[i]);
                bundle.putString("channel_id", arr_channelid[i]);
                bundle.putString("Duration", arr_duration[i]);
                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                // The page title is the item's index in this response.
                pagerAdapter.addFragment(fragobj,""+i);
                if(i==0)
                    id=arr_urlid[i];
            }


            // setAdapter replaces any earlier adapter, and mListener is added with
            // addOnPageChangeListener after each successful parse.
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(page);
            mViewPager.addOnPageChangeListener(mListener);
            pagerAdapter.notifyDataSetChanged();
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A parse error hides the pager and shows the failure layout, from which retry_click
            // can start again.
            viewpager.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }
    }


        //Pager Adapters defined below
        static class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * fragmentList decides the pages and their order; fragmentTitleList supplies the texts
         * returned by getPageTitle.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        /**
         * POSITION_NONE makes the ViewPager treat every current page as gone on
         * notifyDataSetChanged and rebuild it from getItem, so pages added at the front or removed
         * by clear are shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        /**
         * Empties the fragment list that the manager returns, when it returns one, before this
         * adapter holds any pages.
         */
        public PagerAdapter(FragmentManager manager) {
            super(manager);
            if(manager.getFragments()!=null)
                manager.getFragments().clear();
        }
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }
        /**
         * Puts the fragment first; showList_refresh calls it once per new item.
         */
        public void addFragment2(Fragment fragment, String title) {
            fragmentList.add(0,fragment);
            fragmentTitleList.add(title);
        }
        public void clear()
        {
            fragmentList.clear();
            fragmentTitleList.clear();
        }
        public void removefrag(Fragment fragment,String title) {
            fragmentList.remove(fragment);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
        /**
         * Returning null means no page state is saved for the ViewPager to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Serves three PlaceholderFragment pages numbered 1 to 3.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 have titles; any other position gets null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }
    }

    /**
     * Shows one section's header and subheader text from string arrays, with controls that only
     * show a Snackbar.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Static, so every newInstance call overwrites it and all instances see the number of the
         * most recently created fragment.
         */
        static int sectionno = 0;
        ImageView img;

        public PlaceholderFragment() {
        }

        /**
         * The section number goes into the arguments, which survive re-creation of the fragment,
         * and also into the shared sectionno.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            sectionno = sectionNumber;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.viewpager_row, container, false);
            final CoordinatorLayout coordinatorlayout = rootView.findViewById(R.id.coordinatorlayout);
            TextView textView = rootView.findViewById(R.id.section_label);
            TextView tv_subsection = rootView.findViewById(R.id.tv_subsection);
            ImageView favorite_btn = rootView.findViewById(R.id.favorite_btn);
            final ImageView iv_navigationicon = rootView.findViewById(R.id.iv_navigationicon);
            final ImageView iv_downloadicon = rootView.findViewById(R.id.iv_downloadicon);
            final ImageView iv_refreshicon = rootView.findViewById(R.id.iv_refreshicon);
            // This and each handler below show the same under_development message in a Snackbar on
            // the fragment's CoordinatorLayout.
            iv_refreshicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });

            TextView youttube = rootView.findViewById(R.id.youttube);
            TextView view1 = rootView.findViewById(R.id.time);
            TextView view2 = rootView.findViewById(R.id.name);
            youttube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });
            iv_downloadicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });
            iv_navigationicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });

            favorite_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });
            FloatingActionButton fab_sharebtn = rootView.findViewById(R.id.fab_sharebtn);
            fab_sharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });
            // Lets the subsection text scroll inside its TextView when it is longer than the view.
            tv_subsection.setMovementMethod(new ScrollingMovementMethod());
            ImageView iv_playbutton = rootView.findViewById(R.id.iv_playbutton);
            iv_playbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar snackbar = Snackbar.make(coordinatorlayout,getResources().getString(R.string.under_development), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            });

            String[] header = getResources().getStringArray(R.array.header);
            String[] subheader = getResources().getStringArray(R.array.subheader);

            // Shows the shared sectionno, which can differ from this fragment's own argument once
            // another instance has been created.
            Toast.makeText(getContext(),""+sectionno,Toast.LENGTH_SHORT).show();
            // Section numbers start at 1, so section 1 reads header[0] and subheader[0]; each
            // array needs at least three entries for the three sections.
            textView.setText(header[getArguments().getInt(ARG_SECTION_NUMBER)-1]);
            tv_subsection.setText(subheader[getArguments().getInt(ARG_SECTION_NUMBER)-1]);

            img = rootView.findViewById(R.id.section_img);
            return rootView;
        }
    }
    //Fetch newer videos when refreshing
    public void refresh()
    {
        // Delegates to getData_refresh, which prepends items newer than id.
        getData_refresh();


    }
    public void getData_refresh() {
        // Asks for items newer than the current first item without hiding the pager; only mToast
        // reports progress.
        class GetDataJSON extends AsyncTask<String, Void, String> {


            HttpURLConnection c = null;
            private Exception exception;
            @Override
            protected void onPreExecute()
            {

                mToast.setText("Refreshing...");
                mToast.show();
            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    OkHttpClient httpClient=new OkHttpClient();
                    // id is the URLID of position 0, set by the most recent show method that added
                    // it.
                    String URL="http://clipcast.example/android/getvideorefresh.php?id="+id;
                    Request request = new Request.Builder()
                            .url(URL)
                            .get()
                            .build();

                    Call call = httpClient.newCall(request);
                    Response httpResponse = call.execute();
                    // Only MalformedURLException and IOException are caught below.
                    return httpResponse.body().string();
                }
                catch (MalformedURLException ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }finally {
                    if (c != null) {
                        try {
                            c.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON = result;
                progress.dismiss();
                // A failed request returns null and is reported as such; an empty answer means
                // there is nothing newer.
                if(myJSON==null)
                {
                    mToast.setText("No Internet connection");
                    mToast.show();
                }
                else if(myJSON.isEmpty())
                {
                    mToast.setText("Already Up To Date");
                    mToast.show();
                }
                else{
                    // Only a non-empty body reaches the parser, which adds the items in front of
                    // the current pages.
                    showList_refresh();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();


    }


    //get latest videos while updating
    protected void showList_refresh() {
        // Parses a batch of newer items into the scratch lists and inserts them before the current
        // pages, keeping the existing adapter, pt and flag.
        try {
            videos = new JSONArray(myJSON);
            Log.d("TAG Peoples",videos.toString());

            // The scratch lists are shared with showList_load, so they are cleared before each
            // parse.
            Title2.clear();
            Description2.clear();
            Category2.clear();
            URLID2.clear();
            channel2.clear();
            channel_id2.clear();
            Duration2.clear();

            for(int i=0;i<videos.length();i++){
                JSONObject c = videos.getJSONObject(i);
                Log.d("TAG", "JSON Object created "+i);
                Title2.add(c.getString("Title"));
                Description2.add(c.getString("Description"));
                Category2.add(c.getString("Category"));
                URLID2.add(c.getString("URLID"));
                channel2.add(c.getString("channel"));
                channel_id2.add(c.getString("channel_id"));
                Duration2.add(c.getString("Duration"));
            }

            String[] arr_title = Title2.toArray(new String[Title2.size()]);
            String[] arr_desc= Description2.toArray(new String[Description2.size()]);
            String[] arr_category = Category2.toArray(new String[Category2.size()]);
            String[] arr_urlid= URLID2.toArray(new String[URLID2.size()]);
            String[] arr_channel= channel2.toArray(new String[channel2.size()]);
            String[] arr_channelid= channel_id2.toArray(new String[channel_id2.size()]);
            String[] arr_duration= Duration2.toArray(new String[Duration2.size()]);
            //adding fragments, last first, as each goes in at index 0
            for(int i=arr_title.length-1;i>=0;i--)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", arr_title[i]);
                bundle.putString("Description", arr_desc[i]);
                bundle.putString("Category", arr_category[i]);
                bundle.putString("URLID",arr_urlid[i]);
                bundle.putString("channel", arr_channel[i]);
                bundle.putString("channel_id", arr_channelid[i]);
                bundle.putString("Duration", arr_duration[i]);
                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                // Each item is inserted at index 0 in turn, so the batch A, B, C keeps its order
                // ahead of the existing pages, and id takes A's URLID, now at position 0.
                pagerAdapter.addFragment2(fragobj, "" + i);
                // id is the URLID that the next refresh request sends: the newest item's.
                if(i==0)
                    id=arr_urlid[i];
            }

            Log.d("This is new id",id);
            // Needed for the ViewPager to show the new first pages; getItemPosition returns
            // POSITION_NONE, so every page is rebuilt.
            pagerAdapter.notifyDataSetChanged();
            mToast.setText("New Videos Added Successfully");
            mToast.show();
        } catch (JSONException e) {
            // A parse error leaves the adapter as it was, except for pages already added before
            // the failing item.
            e.printStackTrace();
        }
    }


    //fetch videos from particular notification
    public void getData_notification(final int id) {
        // Loads the list for the notification number given by the launch intent, with the same
        // loader and failure handling as getData.
        class GetDataJSON extends AsyncTask<String, Void, String> {


            HttpURLConnection c = null;

            @Override
            protected void onPreExecute()
            {
                ll_rub.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    OkHttpClient httpClient=new OkHttpClient();
                    // The notification number goes into the id query parameter.
                    String URL="http://clipcast.example/android/getvideonotification.php?id="+id;
                    Request request = new Request.Builder()
                            .url(URL)
                            .get()
                            .build();

                    Call call = httpClient.newCall(request);
                    Response httpResponse = call.execute();
                    return httpResponse.body().string();
                }
                catch (MalformedURLException ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (Exception e) {
                    Log.d("Connection ERROR ",e.getMessage().toString());

                }finally {
                    if (c != null) {
                        try {
                            c.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON = result;

                progress.dismiss();
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
                if(myJSON==null || myJSON.length()==0)
                {
                    // action to take if server is down or internet not available.
                    Log.d(TAG,"Connection ERROR - Unable to resolve host");
                    ll_rub.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    // Hands the id through so the parser can match it against each record's sno.
                    showList_notification(id);
                }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();


    }

    /**
     * Builds the first adapter from a notification response and switches paging to notification
     * mode with flag 2. The item lists are not cleared first; on the onCreate path they are still
     * empty. Each record must also have sno and rows keys, or the JSONException branch shows the
     * failure layout.
     */
    private void showList_notification(int id2) {

        try {
            videos = new JSONArray(myJSON);
            Log.d("TAG", "JSON array created");
            for(int i=0;i<videos.length();i++){
                JSONObject c = videos.getJSONObject(i);
                Log.d("TAG", "JSON Object created");

                sno.add(c.getString("sno"));
                Title.add(c.getString("Title"));
                Description.add(c.getString("Description"));
                Category.add(c.getString("Category"));
                URLID.add(c.getString("URLID"));
                channel.add(c.getString("channel"));
                channel_id.add(c.getString("channel_id"));
                Duration.add(c.getString("Duration"));
                // Overwritten on each pass, so the last record decides it: a rows value of 40
                // gives ptrows 50, and the first load-more then asks for start 50.
                ptrows = c.getInt("rows")+10;
            }
            Log.d("This is desc array",Description.toString());

            String[] arr_sno = sno.toArray(new String[sno.size()]);
            String[] arr_title = Title.toArray(new String[Title.size()]);
            String[] arr_desc= Description.toArray(new String[Description.size()]);
            String[] arr_category = Category.toArray(new String[Category.size()]);
            String[] arr_urlid= URLID.toArray(new String[URLID.size()]);
            String[] arr_channel= channel.toArray(new String[channel.size()]);
            String[] arr_channelid= channel_id.toArray(new String[channel_id.size()]);
            String[] arr_duration= Duration.toArray(new String[Duration.size()]);


            pagerAdapter=new PagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            //adding fragments
            for(int i=0;i<arr_title.length;i++)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", arr_title[i]);
                bundle.putString("Description", arr_desc[i]);
                bundle.putString("Category", arr_category[i]);
                bundle.putString("URLID",arr_urlid[i]);
                bundle.putString("channel", arr_channel[i]);
                bundle.putString("channel_id", arr_channelid[i]);
                bundle.putString("Duration", arr_duration[i]);

                // A match with id2 is only logged; the pager still opens at position 0.
                if(Integer.parseInt(arr_sno[i])==id2)
                {
                    Log.d("TAG","Current page should   a be "+i);
                }

                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                pagerAdapter.addFragment(fragobj,i+"");
                if(i==0)
                    id=arr_urlid[i];
            }
            // From now on onPageSelected pages with ptrows instead of pt.
            flag=2;
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(mListener);
            pagerAdapter.notifyDataSetChanged();

        } catch (JSONException ex) {
            ex.printStackTrace();
            viewpager.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    //Listener to track onChange and perform different actions as required
    {
        // An instance initializer runs before the constructor body, so mListener exists before any
        // show method passes it to addOnPageChangeListener.
        mListener = new ViewPager.OnPageChangeListener() {

            // Belongs to this one listener object; once true, the "No More Videos" message is not
            // shown again.
            boolean callHappened;

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                Log.w("TAG",selectedIndex+" is");

                if(selectedIndex== 0 )
                {
                    Toast.makeText(getApplicationContext(), "You are now on first video",Toast.LENGTH_SHORT).show();
                }
                // Seeding 0 stops page 0, which is divisible by 5, from starting a load-more.
                if(num.isEmpty())
                {
                    num.add(0);
                }
                // Example with flag 0 and pt 10: reaching page 5 finds 5 missing from num [0], so
                // it requests start 10, sets pt to 20, adds 5 to num and raises loadOffset to 5.
                // Page 10 then requests start 20, and going back to page 5 returns early.
                if(selectedIndex % 5 == 0)
                {
                    for (int i=0;i<num.size();i++)
                    {
                        if(selectedIndex==num.get(i))
                        {
                            return;
                        }
                    }
                    // pt and the other fields are advanced before the response arrives;
                    // getData_more puts them back if the request fails.
                    if(flag==0) {
                        getData_more(pt,10);
                        pt=pt+10;
                        num.add(5+loadOffset);
                        loadOffset=loadOffset+5;
                    }
                    else if(flag==2) {
                        getData_more(ptrows, 10);
                        ptrows=ptrows+10;
                        num.add(5+loadOffset);
                        loadOffset=loadOffset+5;
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // Fires only after onPageScrollStateChanged has set mPageEnd on the last page and
                // the user drags on that same page; every other scroll event clears mPageEnd.
                if ( mPageEnd && position == selectedIndex  && !callHappened) {
                    Toast.makeText(getApplicationContext(), "No More Videos Available",Toast.LENGTH_SHORT).show();
                    Log.d(this.getClass().getName(),"Okay");
                    mPageEnd = false;
                    callHappened = true;
                }else
                    mPageEnd = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With 10 pages, selectedIndex 9 sets mPageEnd on any scroll state change.
                if(selectedIndex == pagerAdapter.getCount()-1) {
                    mPageEnd = true;

                }
            }
        };
    }

    //Function that loads more videos on user demand
    public void getData_more(final int s, int ei) {
        // Fetches the next batch of the paged feed at offset s and appends it through
        // showList_load, without showing the loader or hiding the pager.
        class GetDataJSON extends AsyncTask<String, Void, String> {


            HttpURLConnection c = null;
            private Exception exception;
            @Override
            protected void onPreExecute()

            {

            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    // Same endpoint as getData; s comes from pt or ptrows, and ei is 10 in each
                    // call from onPageSelected.
                    String URL = "http://clipcast.example/android/getvideo.php?start="+s+"&end="+ei;

                    Request request = new Request.Builder()
                            .url(URL)
                            .get()
                            .build();

                    Call call = httpClient.newCall(request);

                    Response httpResponse = call.execute();

                    return httpResponse.body().string();

                }
                catch (MalformedURLException ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);

                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                finally {
                    if (c != null) {
                        try {
                            c.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON = result;
                progress.dismiss();
                // An empty "load more" response is ignored. A failed one takes back the page and
                // offset that onPageSelected recorded, so reaching that page again requests it.
                if(myJSON == null) {
                    // Undoes the step taken in onPageSelected: after a failed request from page 5,
                    // loadOffset goes from 5 to 0, 5 is removed from num and pt goes back to s,
                    // which is 10.
                    loadOffset=loadOffset-5;
                    num.remove(Integer.valueOf(5+loadOffset));
                    if(flag==2) ptrows=s; else pt=s;
                }
                else if(!myJSON.isEmpty()) {
                    showList_load();
                }
            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();
    }
    /**
     * Appends a load-more batch after the current pages. id, pt and flag stay unchanged, and page
     * titles start from 0 again for each batch.
     */
    protected void showList_load() {
        try {
            videos = new JSONArray(myJSON);
            Log.d("TAG Peoples",videos.toString());

            // Shared with showList_refresh, so the lists are cleared before the batch is parsed.
            Title2.clear();
            Description2.clear();
            Category2.clear();
            URLID2.clear();
            channel2.clear();
            channel_id2.clear();
            Duration2.clear();

            for(int i=0;i<videos.length();i++){
                JSONObject c = videos.getJSONObject(i);
                Log.d("TAG", "JSON Object created "+i);
                Title2.add(c.getString("Title"));
                Description2.add(c.getString("Description"));
                Category2.add(c.getString("Category"));
                URLID2.add(c.getString("URLID"));
                channel2.add(c.getString("channel"));
                channel_id2.add(c.getString("channel_id"));
                Duration2.add(c.getString("Duration"));
            }

            String[] arr_title = Title2.toArray(new String[Title2.size()]);
            String[] arr_desc= Description2.toArray(new String[Description2.size()]);
            String[] arr_category = Category2.toArray(new String[Category2.size()]);
            String[] arr_urlid= URLID2.toArray(new String[URLID2.size()]);
            String[] arr_channel= channel2.toArray(new String[channel2.size()]);
            String[] arr_channelid= channel_id2.toArray(new String[channel_id2.size()]);
            String[] arr_duration= Duration2.toArray(new String[Duration2.size()]);
            //adding fragments
            for(int i=0;i<arr_title.length;i++)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", arr_title[i]);
                bundle.putString("Description", arr_desc[i]);
                bundle.putString("Category", arr_category[i]);
                bundle.putString("URLID",arr_urlid[i]);
                bundle.putString("channel", arr_channel[i]);
                bundle.putString("channel_id", arr_channelid[i]);
                bundle.putString("Duration", arr_duration[i]);
                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                pagerAdapter.addFragment(fragobj,""+i);
            }
            // With POSITION_NONE every page is rebuilt, and the new pages appear after the
            // existing ones.
            pagerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View parameter, the signature Android requires for a handler named in a layout
     * onClick attribute.
     */
    public void saved_click(View v)
    {
        Intent intent = new Intent(this, FavouriteActivity.class);
        startActivity(intent);
    }
    /**
     * Starts the plain feed again from offset 0; showList then replaces the lists and sets flag
     * back to 0.
     */
    public void retry_click(View v)
    {
        if (isInternetOn()) {
            getData(0,10);
            // getData runs onPreExecute synchronously on this thread before returning, so the
            // loader is already visible when ll is hidden.
            ll.setVisibility(View.GONE);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "No Internet connection",Toast.LENGTH_LONG).show();
        }

    }

    //Fetch the videos for a notification that arrives through onNewIntent()
    public void getData_new_notify(final int id) {
        // Same request as getData_notification, but its result goes to showList_new_notify, which
        // reuses the existing adapter.
        class GetDataJSON extends AsyncTask<String, Void, String> {


            HttpURLConnection c = null;

            @Override
            protected void onPreExecute()
            {
                ll_rub.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {


                try {
                    OkHttpClient httpClient=new OkHttpClient();
                    String URL="http://clipcast.example/android/getvideonotification.php?id="+id;
                    Request request = new Request.Builder()
                            .url(URL)
                            .get()
                            .build();

                    Call call = httpClient.newCall(request);
                    Response httpResponse = call.execute();
                    return httpResponse.body().string();
                }
                catch (MalformedURLException ex)
                {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                }
                catch (Exception e) {
                    Log.d("Connection ERROR ",e.getMessage().toString());

                }finally {
                    if (c != null) {
                        try {
                            c.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                myJSON = result;

                progress.dismiss();
                ll_rub.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
                if(myJSON==null || myJSON.length()==0)
                {
                    // action to take if server is down or internet not available.
                    Log.d(TAG,"Connection ERROR - Unable to resolve host");
                    ll_rub.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    // id is the notification number from the new intent's sno extra.
                    showList_new_notify(id);
                }

            }
        }
        GetDataJSON g = new GetDataJSON();
        g.execute();


    }

    /**
     * Replaces the pages of the existing pagerAdapter with the response for a new notification and
     * keeps the current ViewPager and listener.
     */
    private void showList_new_notify(int id2) {

        try {
            videos = new JSONArray(myJSON);
            Log.d("TAG", "JSON array created");
            // A notification delivered to a running activity replaces the whole list, so the item
            // lists, ptrows, loadOffset and num are reset before the new items are read.
            sno.clear();
            Title.clear();
            Description.clear();
            Category.clear();
            URLID.clear();
            channel.clear();
            channel_id.clear();
            Duration.clear();
            ptrows=0;
            loadOffset=0;
            num.clear();
            for(int i=0;i<videos.length();i++){
                JSONObject c = videos.getJSONObject(i);
                Log.d("TAG", "JSON Object created");

                sno.add(c.getString("sno"));
                Title.add(c.getString("Title"));
                Description.add(c.getString("Description"));
                Category.add(c.getString("Category"));
                URLID.add(c.getString("URLID"));
                channel.add(c.getString("channel"));
                channel_id.add(c.getString("channel_id"));
                Duration.add(c.getString("Duration"));
                ptrows = c.getInt("rows")+10;
            }
            Log.d("This is desc array",Description.toString());

            String[] arr_sno = sno.toArray(new String[sno.size()]);
            String[] arr_title = Title.toArray(new String[Title.size()]);
            String[] arr_desc= Description.toArray(new String[Description.size()]);
            String[] arr_category = Category.toArray(new String[Category.size()]);
            String[] arr_urlid= URLID.toArray(new String[URLID.size()]);
            String[] arr_channel= channel.toArray(new String[channel.size()]);
            String[] arr_channelid= channel_id.toArray(new String[channel_id.size()]);
            String[] arr_duration= Duration.toArray(new String[Duration.size()]);

            //Clear Pager Adapter
            pagerAdapter.clear();
            pagerAdapter.notifyDataSetChanged();
            //adding fragments
            for(int i=0;i<sno.size();i++)
            {
                Bundle bundle = new Bundle();
                bundle.putString("Title", arr_title[i]);
                bundle.putString("Description", arr_desc[i]);
                bundle.putString("Category", arr_category[i]);
                bundle.putString("URLID",arr_urlid[i]);
                bundle.putString("channel", arr_channel[i]);
                bundle.putString("channel_id", arr_channelid[i]);
                bundle.putString("Duration", arr_duration[i]);

                // As in showList_notification, the matching record is only logged.
                if(Integer.parseInt(arr_sno[i])==id2)
                {
                    Log.d("TAG","Current page should   a be "+i);
                }

                newfragment fragobj = new newfragment();
                fragobj.setArguments(bundle);
                pagerAdapter.addFragment(fragobj,i+"");
                if(i==0)
                    id=arr_urlid[i];
            }
            // Keeps load-more in notification mode, paging from the ptrows value set by the last
            // record.
            flag=2;
            pagerAdapter.notifyDataSetChanged();
            // viewpager is the same view as mViewPager, so this moves the shown pager back to the
            // first new item.
            viewpager.setCurrentItem(0);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
