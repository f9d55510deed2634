/*
 * Shows one video as a pager page. The title, description, channel, duration, category and video
 * id come from the fragment's arguments, which onCreate reads before onCreateView uses them. From
 * the page the user can play the video in the YouTube activity, open its category in
 * CategoryDetails, share it, and save it to or remove it from the savedvids table of the
 * "videodata" database. The db field is shared by the save check, the favorite button, the removal
 * dialog and onStop, which closes it; the handlers reopen it when it is closed. Screen views go to
 * the analytics tracker only while the page is both visible and resumed.
 */
package com.renvetor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

public class newfragment extends Fragment  {
    /**
     * newInstance fills only these two keys. A fragment built by newInstance alone has a null
     * title, URLID and other video fields, because Bundle.getString returns null for a missing
     * key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String title;
    private String Description;
    private String Category;
    private String URLID;
    private String channel;
    private String channel_id;
    private String Duration;

    Bitmap thumbnail;
    TextView cat;
    TextView textView,tv_subsection,tv_category;
    ImageView favorite_btn;
    /**
     * Assigned by videosaved() in every onCreateView, so it is set before onStop closes it.
     */
    SQLiteDatabase db;
    LinearLayout llcat;
    /**
     * Set in onCreateView. publishScreenViewEvent uses it only once the fragment is resumed, and
     * by then onCreateView has run.
     */
    private Tracker mTracker;
    // The argument keys of a video, in the order of the savedvids columns title to duration.
    static final String[] VIDEO_KEYS = {"Title", "Description", "Category", "URLID", "channel", "channel_id", "Duration"};
    // Schema of the favourites table, created by whichever screen touches it first.
    static final String CREATE_SAVEDVIDS = "CREATE TABLE IF NOT EXISTS  savedvids (sno         INTEGER        PRIMARY KEY AUTOINCREMENT,\n" +
            "    title       VARCHAR (200),\n" +
            "    description VARCHAR (1000),\n" +
            "    category    VARCHAR (50),\n" +
            "    urlid       VARCHAR (20) UNIQUE,\n" +
            "    channel     VARCHAR (50),\n" +
            "    channelid   VARCHAR (50),\n" +
            "    duration    VARCHAR (20),\n" +
            "    tags        VARCHAR (500) \n" +
            ");\n";




    public newfragment() {
    }
    public static newfragment newInstance(String param1, String param2) {
        newfragment fragment = new newfragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was never given any; every field then stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            title = getArguments().getString("Title");
            Description = getArguments().getString("Description");
            Category = getArguments().getString("Category");
            URLID = getArguments().getString("URLID");
            channel = getArguments().getString("channel");
            channel_id = getArguments().getString("channel_id");
            Duration = getArguments().getString("Duration");

        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Closes the handle opened by videosaved() or the favorite click. The favorite click and
        // the removal dialog reopen it when closed, so they still work after the fragment returns
        // from the background.
        db.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment machinery; true would add it to
        // the container a second time.
        final View rootView =  inflater.inflate(R.layout.viewpager_row, container, false);

        CoordinatorLayout layout = rootView.findViewById(R.id.coordinatorlayout);

        textView = rootView.findViewById(R.id.section_label);
        tv_subsection = rootView.findViewById(R.id.tv_subsection);
        tv_category = rootView.findViewById(R.id.tv_cat);
        favorite_btn=rootView.findViewById(R.id.favorite_btn);
        ImageView iv_navigationicon=rootView.findViewById(R.id.iv_navigationicon);
        ImageView iv_downloadicon=rootView.findViewById(R.id.iv_downloadicon);
        ImageView iv_refreshicon=rootView.findViewById(R.id.iv_refreshicon);

        TextView time=rootView.findViewById(R.id.time);
        TextView name=rootView.findViewById(R.id.name);
        final ImageView imgview = rootView.findViewById(R.id.section_img);
        cat=rootView.findViewById(R.id.tv_cat);
        llcat=rootView.findViewById(R.id.llcat);
        llcat.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Toast.makeText(getContext().getApplicationContext(), Category + " Videos", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getActivity(), CategoryDetails.class);
                i.putExtra("category",Category);
                startActivityForResult(i, 0);
            }
        });

        // Requires the application to be an AnalyticsApplication. Both the favorite click and the
        // screen-view events send through this tracker.
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();

        // Besides checking for a saved row with this URLID, videosaved() opens db, and every later
        // database step depends on that.
        if (videosaved())
        {
            favorite_btn.setImageResource(R.drawable.ic_favorite_red);
        }

       // The thumbnail URL is built from URLID; a null URLID turns into the text "null" in the
       // path.
       final String imgurl = "https://i.ytimg.com/vi/"+URLID+"/hqdefault.jpg";

        // The host activity is identified by its simple class name. The refresh, download and
        // navigation handlers cast to PagerActivity on a match and to CategoryDetails otherwise,
        // so the page expects to sit in one of those two activities.
        final String classname=getActivity().getClass().getSimpleName();

        iv_refreshicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (classname.equals("PagerActivity")) {

                    PagerActivity pagerActivity=(PagerActivity)getActivity();
                    pagerActivity.refresh();

                }
                else
                {
                    CategoryDetails categoryDetails=(CategoryDetails)getActivity();
                    categoryDetails.refresh();
                }
            }


        });

        TextView youttube=rootView.findViewById(R.id.youttube);
        youttube.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);

            }
        });

        iv_downloadicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (classname.equals("PagerActivity")) {

                    PagerActivity pagerActivity=(PagerActivity)getActivity();
                    // Moves the host's pager back to its first page.
                    pagerActivity.mViewPager.setCurrentItem(0);

                }
                else
                {
                    CategoryDetails categoryDetails=(CategoryDetails)getActivity();
                    categoryDetails.mViewPager.setCurrentItem(0);
                }
            }


        });

        iv_navigationicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classname.equals("PagerActivity")) {

                    PagerActivity pagerActivity=(PagerActivity)getActivity();
                    // Opens the drawer held in the host's result field.
                    pagerActivity.result.openDrawer();

                }
                else
                {
                    CategoryDetails categoryDetails=(CategoryDetails)getActivity();
                    categoryDetails.result.openDrawer();
                }

            }
        });

        favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!db.isOpen())
                    db = getActivity().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
                // Creating the table first keeps the insert from failing on a fresh database.
                // Without it, that failure would send the user to the removal dialog.
                db.execSQL(CREATE_SAVEDVIDS);

                try
                {
                    String insertquery,stmt;

                    // Nine values for the nine columns: null lets AUTOINCREMENT assign sno, the
                    // seven placeholders take the fields in VIDEO_KEYS order, and tags gets the
                    // literal text 'tags'.
                    stmt="INSERT INTO savedvids VALUES(null,?,?,?,?,?,?,?,'tags');";

                    insertquery = "INSERT INTO savedvids VALUES(null,?,?,?,?,?,?,?);";



                    Log.d("Insert Query",stmt);
                    // A duplicate urlid violates the UNIQUE constraint and lands in the catch below
                    db.execSQL(stmt, new Object[]{title, Description, Category, URLID, channel, channel_id, Duration});
                    // The row count is only logged; after a successful insert it is at least one.
                    Cursor c = db.rawQuery("SELECT * FROM savedvids", null);
                    if (c.getCount() == 0) {
                    }
                    Log.d("TAG","TOTAL ROWS " + c.getCount());
                    c.close();
                    favorite_btn.setImageResource(R.drawable.ic_favorite_red);
                    Toast.makeText(getActivity().getApplicationContext(),"Video Saved",Toast.LENGTH_SHORT).show();

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Save")
                            .build());
                }
                catch(Exception e)
                {
                    Log.d("EXEception",e.getMessage().toString());

                    // Any exception from the block above, not only a duplicate urlid, ends here
                    // and offers removal. The user can decline with the negative button.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Remove Favorite")
                            .setMessage("Remove this video from favorites?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (!db.isOpen())
                                        db = getActivity().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
                                    // The UNIQUE urlid allows at most one matching row; deleting
                                    // it returns the icon to the border form.
                                    db.execSQL("DELETE FROM savedvids where urlid=?;", new Object[]{URLID});
                                    Toast.makeText(getActivity().getApplicationContext(),"Video Removed",Toast.LENGTH_SHORT).show();
                                    favorite_btn.setImageResource(R.drawable.ic_favorite_border);

                                }})
                            .setNegativeButton(android.R.string.no, null).show();

                }
            }
        });

        final FloatingActionButton fab_sharebtn = rootView.findViewById(R.id.fab_sharebtn);

        fab_sharebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // thumbnail stays null until the image has loaded. Before that, only text is
                    // shared; after it, the thumbnail is attached as an image.
                    if (thumbnail==null)
                        shareMessage();
                    else
                        shareBitmap(thumbnail, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }});

        // Lets a long description scroll inside its own TextView.
        tv_subsection.setMovementMethod(new ScrollingMovementMethod());
        ImageView iv_playbutton = rootView.findViewById(R.id.iv_playbutton);

        iv_playbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);
            }
        });

        TextView youtube_text = rootView.findViewById(R.id.youttubea);

        youtube_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);
            }
        });

        Resources res = getResources();
        String[] section_label = res.getStringArray(R.array.header);
        final String[] section_subhead = res.getStringArray(R.array.subheader);

        textView.setText(title);
        tv_subsection.setText(Description);
        name.setText(channel);
        // Duration is shown as stored, followed by " mins", so "12" reads "12 mins". The category
        // is shown with a leading "#".
        time.setText(Duration+ " mins");
        cat.setText("#"+Category);

        // thumbnail set here is the image that the share button later attaches.
        Target t = new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                // Picasso calls Target methods on the main thread, so the view can be updated
                // directly.
                thumbnail=bitmap;
                imgview.setImageBitmap(thumbnail);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {
                Log.d("BITMAP", " Bitmap Image Failed");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {

            }
        };
        // resize followed by centerCrop scales the image to cover 480 by 269 and trims the
        // overflow. For example, a 480 by 360 source keeps its width and loses 91 rows, about 45
        // from the top and 45 from the bottom.
        Picasso.with(getContext())
                .load(imgurl)
                .resize(480,269)
                .centerCrop()
                .into(t);
        // Keeps a strong reference to the target so Picasso does not lose it
        imgview.setTag(t);


        return rootView;
    }

    /**
     * Captures the window's decor view from its drawing cache and crops off the status bar. With
     * frame.top 63 and a display 1920 pixels high, the result starts at row 63, is 1857 rows tall
     * and spans the full display width. The display size must fit inside the cached bitmap, or
     * createBitmap throws.
     */
    private Bitmap takeScreenShot(FragmentActivity mContext) {
        View v1 = mContext.getWindow().getDecorView();
        v1.setDrawingCacheEnabled(true);

        v1.buildDrawingCache();

        Bitmap b1 = v1.getDrawingCache();
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        v1.destroyDrawingCache();
        return b;
    }


    /**
     * Gives a RecyclerView a vertical linear layout tied to the host activity.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Writes the bitmap to the cache directory as "<title>.png", with any '/' in the title as '_',
     * and shares it with the text message; if that fails, the text message alone.
     */
    private void shareBitmap(Bitmap bitmap,String fileName) {
        try {
            // A slash in the title would be read as a directory separator, so "A/B" is saved as
            // "A_B.png".
            File file = new File(getContext().getCacheDir(), fileName.replace('/', '_') + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Marked readable by everyone, so the app that receives the file URI can open the
            // file.
            file.setReadable(true, false);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/png");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "RenveTor");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Watch this video - " + title + "\n https://youtu.be/" + URLID +"\n " +
                    "\nVideo Shared Via: RenveTor. Download the app here: https://play.google.com/store/apps/details?id=com.renvetor"
            );
            // The chooser asks the user to pick a target app on every share.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing or sending falls back to sharing the text alone.
            shareMessage();
        }
    }
    private void shareMessage() {
        try {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "RenveTor");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Watch this video - " + title + "\n https://youtu.be/" + URLID +"\n " +
                    "\nVideo Shared Via: RenveTor. Download the app here: https://play.google.com/store/apps/details?id=com.renvetor"
            );
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether savedvids has a row for this URLID. It also opens db and leaves it open for
     * the handlers and for onStop. Any database error yields false, so the heart keeps its border
     * state.
     */
    private boolean videosaved() {
        boolean videosaved = false;
        db = getActivity().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        try {
            db.execSQL(CREATE_SAVEDVIDS);

        // A null URLID as a bind argument throws inside the try, which also yields false.
        Cursor c = db.rawQuery("SELECT * FROM savedvids where urlid=?", new String[]{URLID});
            if (c.getCount() != 0) {
                videosaved=true;

            }
            c.close();
        }


         catch (Exception e) {

        }

        return videosaved;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        publishScreenViewEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        publishScreenViewEvent();
    }

    private void publishScreenViewEvent() {
        // Both checks are needed. The hint alone can be true before onCreateView has set mTracker,
        // and the pager also resumes the neighbouring pages it keeps alive, which are not on
        // screen.
        if (getUserVisibleHint() && isResumed()) {
            Log.i("Tracker TAG", "Setting screen name: " + title);
            mTracker.setScreenName(title);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
