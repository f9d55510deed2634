/*
 * Shows one saved favorite video, whose details arrive as string arguments, and lets the user play
 * it, share it or remove it from the local favorites table. onCreate copies the arguments into
 * fields. onCreateView fills the layout from those fields, starts a Picasso thumbnail load and
 * wires every control. The load callback stores the bitmap in thumbnail, which the share button
 * reads later. The database handle is opened lazily by the favorite button and reused by its
 * remove dialog. Several handlers cast the host activity to FavouriteActivity, so the fragment
 * must be hosted there.
 */
package com.renvetor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link newfragment_fav#newInstance} factory method to
 * create an instance of this fragment.
 */
public class newfragment_fav extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Opened on the first favorite click and kept for later clicks and for the delete in the
     * remove dialog.
     */
    SQLiteDatabase db;
    Bitmap thumbnail;
    ImageView favorite_btn;
    TextView tv_subsection, tv_category;
    TextView textView;
    private String title;

    private String Description;
    private String Category;
    private String URLID;
    private String channel;
    private String channel_id;
    private String Duration;

    private String mParam1;
    private String mParam2;

    public newfragment_fav() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment newfragment_fav.
     */
    public static newfragment_fav newInstance(String param1, String param2) {
        // Only the two param keys are set here. The video fields that onCreate reads come from
        // other keys ("Title", "URLID" and so on), which the caller must put in the arguments
        // bundle.
        newfragment_fav fragment = new newfragment_fav();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null. The concatenations in onCreateView then render
        // the word null, for example "null mins".
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Keys are case-sensitive and mixed: "Title" and "Description" are capitalised, while
            // "channel" and "channel_id" are not.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   //inflating the xml layout file

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.viewpager_row, container, false);
        final CoordinatorLayout layout = rootView.findViewById(R.id.coordinatorlayout);
        textView = rootView.findViewById(R.id.section_label);
        tv_subsection = rootView.findViewById(R.id.tv_subsection);
        tv_category = rootView.findViewById(R.id.tv_cat);
        favorite_btn = rootView.findViewById(R.id.favorite_btn);

        ImageView iv_navigationicon = rootView.findViewById(R.id.iv_navigationicon);
        ImageView iv_downloadicon = rootView.findViewById(R.id.iv_downloadicon);
        ImageView iv_refreshicon = rootView.findViewById(R.id.iv_refreshicon);
        TextView time = rootView.findViewById(R.id.time);
        TextView name = rootView.findViewById(R.id.name);
        final ImageView imgview = rootView.findViewById(R.id.section_img);
        TextView cat = rootView.findViewById(R.id.tv_cat);
        // Starts filled red because every video shown on this screen is already a saved favorite.
        favorite_btn.setImageResource(R.drawable.ic_favorite_red);


        // The thumbnail address is derived from URLID alone. If URLID is null, the path segment
        // becomes "null".
        String imgurl = "https://i.ytimg.com/vi/" + URLID + "/hqdefault.jpg";

        TextView youttube=rootView.findViewById(R.id.youttube);
        // This link, the play button and the second text link all start the same activity, each
        // passing URLID under the "urlid" extra.
        youttube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);


            }
        });


        iv_refreshicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The cast throws ClassCastException if the host is any activity other than
                // FavouriteActivity.
                FavouriteActivity activity = (FavouriteActivity)getActivity();
                activity.mViewPager.setCurrentItem(0);

            }
        });

        iv_downloadicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Behaves exactly like the refresh icon: it returns the host's view pager to page
                // 0.
                FavouriteActivity activity = (FavouriteActivity)getActivity();
                activity.mViewPager.setCurrentItem(0);

            }
        });
        iv_navigationicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                FavouriteActivity activity = (FavouriteActivity) getActivity();
               // Opens the drawer held in the host's result field.
               activity.result.openDrawer();

            }
        });


        favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opened in private mode, so only this app can reach the "videodata" file.
                if (db == null)
                    db = getActivity().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
                // Runs newfragment's table statement before each insert so the table exists on
                // first use. It sits outside the try, so only insert or count failures reach the
                // remove dialog.
                db.execSQL(newfragment.CREATE_SAVEDVIDS);
                try {
                    // The row is null, then seven bound values, then the literal 'tags'. The table
                    // must therefore have nine columns in that order.
                    String stmt = "INSERT INTO savedvids" + " VALUES(null,?,?,?,?,?,?,?,'tags');";
                    // This string is built only for the log. The real insert below binds its
                    // values as parameters.
                    Log.d("Insert Query", "INSERT INTO savedvids" + " VALUES(null,'" + title + "','" + Description + "','" + Category + "','" + URLID + "','" + channel + "','" + channel_id + "','" + Duration + "');");

                    // Title, description and category come from the displayed TextViews, the rest
                    // from fields. String.valueOf on a null field stores the text "null".
                    db.execSQL(stmt, new Object[]{String.valueOf(textView.getText()), String.valueOf(tv_subsection.getText()), String.valueOf(tv_category.getText()), String.valueOf(URLID), String.valueOf(channel), String.valueOf(channel_id), String.valueOf(Duration)});

                    // The full-table count is used only for the log line below.
                    Cursor c = db.rawQuery("SELECT * FROM savedvids", null);
                    if (c.getCount() == 0) {

                    }
                    Log.d("TAG", "TOTAL ROWS " + c.getCount());
                    c.close();
                    favorite_btn.setImageResource(R.drawable.ic_favorite_red);


                } catch (Exception e) {
                    // insert failed (e.g. video already saved): offer to remove it instead
                    Log.d("EXEception", e.getMessage().toString());
                    // Yes deletes every row with this video's urlid, then restarts
                    // FavouriteActivity and finishes the current one so the list is rebuilt. No
                    // just dismisses the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Remove Favorite")
                            .setMessage("Remove this video from favorites?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // db is non-null here because it was assigned before the
                                    // insert attempt that led to this dialog.
                                    db.execSQL("DELETE FROM savedvids where urlid=?;", new Object[]{String.valueOf(URLID)});
                                    Toast.makeText(getActivity().getApplicationContext(),"Video Removed",Toast.LENGTH_SHORT).show();
                                    favorite_btn.setImageResource(R.drawable.ic_favorite_border);
                                    Intent i=new Intent(getActivity(),FavouriteActivity.class);
                                    startActivity(i);
                                    getActivity().finish();

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            }
        });

        FloatingActionButton fab_sharebtn = rootView.findViewById(R.id.fab_sharebtn);
        fab_sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // thumbnail stays null until the Picasso load succeeds, so early taps share
                    // text only.
                    if (thumbnail == null)
                        shareMessage();
                    else
                        shareBitmap(thumbnail,title);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Lets a long description scroll inside its TextView.
        tv_subsection.setMovementMethod(new ScrollingMovementMethod());
        ImageView iv_playbutton = rootView.findViewById(R.id.iv_playbutton);
        iv_playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);


            }
        });
        TextView youtube_text = rootView.findViewById(R.id.youttubea);
        youtube_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID);
                startActivity(i);


            }
        });

        // setText(null) shows nothing, but the concatenations below show "null" for missing
        // fields.
        textView.setText(title);
        tv_subsection.setText(Description);
        name.setText(channel);
        time.setText(Duration + " mins");
        cat.setText("#" + Category);

        // resize then centerCrop scales the image to cover 480 by 269 and crops the overflow, so
        // the output is exactly that size.
        Picasso.with(getContext()).load(imgurl).resize(480, 269).centerCrop().into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgview.setImageBitmap(bitmap);
                // thumbnail is set only after a successful load. Until then, or if the load fails, the
                // share button falls back to text only.
                thumbnail = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });


        return rootView;
    }


    /**
     * Writes the bitmap as a PNG in the cache directory and shares it with a caption through a
     * chooser. Any exception, while writing the file or while starting the chooser, falls back to
     * a text-only share.
     */
    private void shareBitmap(Bitmap bitmap, String fileName) {
        try {
            // The file name is the video title with any '/' as '_', so sharing two videos with the
            // same title overwrites the earlier image.
            File file = new File(getContext().getCacheDir(), fileName.replace('/', '_') + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Readable by all (ownerOnly false) so the receiving app can open the file through the
            // file Uri.
            file.setReadable(true, false);


            final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("image/png");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            String shareSubject = "RenveTor";
            // The caption joins the title, a short video link built from URLID and a store link.
            // The same text is used in shareMessage.
            String shareBody = "Watch this video - " + title + "\n https://youtu.be/" + URLID + "\n " + "\nVideo Shared Via: RenveTor. Download the app here: https://play.google.com/store/apps/details?id=com.renvetor";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);


            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } catch (Exception e) {
            e.printStackTrace();
            shareMessage();
        }
    }


    /**
     * Sends the caption only, with no attachment. Any failure is printed and otherwise ignored, so
     * nothing is shown to the user.
     */
    private void shareMessage() {
        try {

            final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

            sharingIntent.setType("text/plain");
            String shareSubject = "RenveTor";
            String shareBody = "Watch this video - " + title + "\n https://youtu.be/" + URLID + "\n " + "\nVideo Shared Via: RenveTor. Download the app here: https://play.google.com/store/apps/details?id=com.renvetor";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);


            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
