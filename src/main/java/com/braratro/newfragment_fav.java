/*
 * Shows one favourite video in a pager page, read from the fragment's argument bundle, and lets
 * the user watch it, share it, move through the host FavouriteActivity or toggle its favourite
 * state. onCreate copies the video fields out of the arguments, and onCreateView fills the views
 * and wires every button. The favourite button opens a private SQLite database on first use and
 * adds a savedvids row for the video; when that insert throws, it offers to delete the row
 * instead. The database handle is shared between those taps and closed in onDestroy.
 */
package com.braratro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class newfragment_fav extends Fragment {

    TextView textView,tv_category;
    TextView tv_subsection;
    /**
     * Stays null until the first favourite tap opens it, so a page that is never tapped never
     * touches the database.
     */
    SQLiteDatabase db;

    /**
     * Video fields copied from the arguments in onCreate; they are null when the bundle lacks
     * their keys.
     */
    private String title,Description,Category,URLID,channel,channel_id,Duration;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ImageView favorite_btn;

    private String mParam1;
    private String mParam2;

    public newfragment_fav() {}

    /**
     * Only the two param keys are set here; the video fields use other keys ("Title", "URLID" and
     * so on), which a caller must add to the arguments itself.
     */
    public static newfragment_fav newInstance(String param1, String param2) {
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

            // Key names are case-sensitive and must match what the creator of the fragment put
            // into the bundle, such as "Title" against "title".
            title = getArguments().getString("Title"); Description = getArguments().getString("Description");
            Category = getArguments().getString("Category"); URLID = getArguments().getString("URLID");
            channel = getArguments().getString("channel"); channel_id = getArguments().getString("channel_id");
            Duration = getArguments().getString("Duration");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the pager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.viewpager_row, container, false);

        CoordinatorLayout layout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorlayout);
        textView = (TextView) rootView.findViewById(R.id.section_label);
        tv_subsection = (TextView) rootView.findViewById(R.id.tv_subsection);
        tv_category = (TextView) rootView.findViewById(R.id.tv_cat);
        favorite_btn = (ImageView) rootView.findViewById(R.id.favorite_btn);
        ImageView iv_navigationicon = (ImageView) rootView.findViewById(R.id.iv_navigationicon);


        ImageView iv_downloadicon= (ImageView) rootView.findViewById(R.id.iv_downloadicon);
        ImageView iv_refreshicon= (ImageView) rootView.findViewById(R.id.iv_refreshicon);
        TextView time = (TextView) rootView.findViewById(R.id.time);
        TextView name = (TextView) rootView.findViewById(R.id.name);
        ImageView imgview = (ImageView) rootView.findViewById(R.id.section_img);
        // Pages here come from the favourites screen, so the heart starts filled.
        favorite_btn.setImageResource(R.drawable.ic_favorite_red);


        // Thumbnail address built from the video id, so a URLID of "abc" loads the high-quality
        // still for video "abc".
        final String imgurl  = "https://i.ytimg.com/vi/"+URLID+"/hqdefault.jpg";
        TextView youttube = (TextView) rootView.findViewById(R.id.youttube);


        youttube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID); startActivity(i);
            }
        });

        iv_refreshicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast needs the host to be FavouriteActivity; any other host throws
                // ClassCastException. Both this icon and the download icon jump the pager back to
                // its first page.
                FavouriteActivity activity = (FavouriteActivity) getActivity();
                activity.mViewPager.setCurrentItem(0);
            }
        });

        iv_downloadicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FavouriteActivity activity = (FavouriteActivity) getActivity();
                activity.mViewPager.setCurrentItem(0);
            }
        });


        iv_navigationicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the navigation drawer held in the host activity's result field, with the
                // same host requirement as above.
                FavouriteActivity activity = (FavouriteActivity) getActivity(); activity.result.openDrawer();
            }
        });

        favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One database handle serves every tap and is closed in onDestroy. The table is
                // created on every tap, so the insert below never fails just because it is missing.
                if (db == null) db = getActivity().openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
                db.execSQL("CREATE TABLE IF NOT EXISTS  savedvids (sno         INTEGER        PRIMARY KEY AUTOINCREMENT,\n" +
                        "    title       VARCHAR (200),\n" +
                        "    description VARCHAR (1000),\n" +
                        "    category    VARCHAR (50),\n" +
                        "    urlid       VARCHAR (20) UNIQUE,\n" +
                        "    channel     VARCHAR (50),\n" +
                        "    channelid   VARCHAR (50),\n" +
                        "    duration    VARCHAR (20),\n" +
                        "    tags        VARCHAR (500) \n" +
                        ");\n");
                try {
                    // Values go in by position, so their order must follow the CREATE TABLE
                    // columns. The null lets AUTOINCREMENT pick sno, and the tags column always
                    // gets the literal 'tags'.
                    String stmt = "INSERT INTO savedvids VALUES(null,?,?,?,?,?,?,?,'tags');";

                    Log.d("Insert Query", "INSERT INTO savedvids VALUES(null,'"+title+"','"+Description+"','"+Category+"','"+URLID+"','"+channel+"','"+channel_id+"','"+Duration+"');");

                    // Title and description are read back from the on-screen views. Category comes
                    // from its field, as its view shows it with a leading "#".
                    db.execSQL(stmt, new Object[]{
                            String.valueOf(textView.getText()), String.valueOf(tv_subsection.getText()),
                            String.valueOf(Category), String.valueOf(URLID), String.valueOf(channel),
                            String.valueOf(channel_id), String.valueOf(Duration)});
                    // Reads every saved row only to log the count, and the cursor is closed
                    // straight after so it does not stay open between taps.
                    Cursor c = db.rawQuery("SELECT * FROM savedvids", null);

                    // Check if DB is empty
                    if (c.getCount() == 0) {
                        // Nothing to show
                    }
                    Log.d("TAG", "TOTAL ROWS " + c.getCount());
                    c.close();
                    // Reached only after a row was added, and it keeps the heart filled.
                    favorite_btn.setImageResource(R.drawable.ic_favorite_red);

                } catch (Exception ex) {

                    Log.d("EXEception", ex.getMessage().toString() );

                    // Insert failed (video already saved): offer removal instead
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Remove Favorite")
                            .setMessage("Remove this video from favorites?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Deletes by urlid, which is UNIQUE, so at most one row goes. The
                                // icon then becomes an outline. A fresh FavouriteActivity starts
                                // and the current one finishes, which replaces the screen showing
                                // this page.
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    db.execSQL("DELETE FROM savedvids where urlid=?;", new Object[]{String.valueOf(URLID)});
                                    Toast.makeText(getActivity().getApplicationContext(), "Video Removed", Toast.LENGTH_SHORT).show();
                                    favorite_btn.setImageResource(R.drawable.ic_favorite_border);

                                    Intent i = new Intent(getActivity(), FavouriteActivity.class); startActivity(i); getActivity().finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }

            }
        });

        FloatingActionButton fab_sharebtn = (FloatingActionButton) rootView.findViewById(R.id.fab_sharebtn);
        fab_sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A plain-text ACTION_SEND intent lets any app that takes text receive the share.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BraraTro");


                // The message holds the title and a short video link built from URLID. For URLID
                // "abc" the link ends in "/abc".
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Watch this video - "+ title +"\n https://youtu.be/"+URLID+"\n \n" +
                        "Video Shared Via: BraraTro. Download the app here: https://play.google.com/store/apps/details?id=com.braratro");
                // A chooser always lets the user pick the target app, even when a default handler
                // exists.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


        // Lets a long description scroll inside its view rather than being cut off.
        tv_subsection.setMovementMethod(new ScrollingMovementMethod());

        // The play icon and both YouTube labels start the same player activity with the video id
        // under "urlid".
        ImageView iv_playbutton = (ImageView) rootView.findViewById(R.id.iv_playbutton);
        iv_playbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID); startActivity(i);
            }
        });

        TextView youttube_text = (TextView) rootView.findViewById(R.id.youttubea);
        youttube_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), YouTube.class);
                i.putExtra("urlid", URLID); startActivity(i);
            }
        });


        // The views are filled only after every listener is wired. The favourite insert later
        // reads the title and description back from these two views.
        textView.setText(title);
        tv_subsection.setText(Description);
        name.setText(channel);
        // Duration "12" shows as "12 mins" and Category "music" as "#music". The insert stores
        // Category from its field, without the "#".
        time.setText(Duration+" mins"); tv_category.setText("#"+Category);
        // Picasso fetches the thumbnail off the main thread, resizes it to 480×269, close to 16:9,
        // and crops from the centre to fill the image view.
        Picasso.with(getActivity()).load(imgurl).resize(480,269).centerCrop().into(imgview);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the shared handle only if a favourite tap opened it. It runs before the
        // superclass call, while the fragment still holds db.
        if (db != null) db.close();
        super.onDestroy();
    }
}
