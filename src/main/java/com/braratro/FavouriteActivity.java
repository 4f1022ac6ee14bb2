/*
 * Reads every row of savedvids, ordered by sno, into one Bundle per row and shows them in a
 * ViewPager whose adapter builds a newfragment_fav for each position. The table is created first,
 * so a new or empty database gives zero pages instead of a failed query. The row list is filled
 * once here and then captured by the adapter, so pages see only that snapshot. A Drawer is
 * attached after the pager becomes the content view.
 */
package com.braratro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.mikepenz.materialdrawer.Drawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Start of the app: pages through the saved videos in savedvids, one newfragment_fav each, with
 * a navigation drawer that the pages open.
 */
public class FavouriteActivity extends FragmentActivity {

    // Argument keys that newfragment_fav reads, and the savedvids columns that fill them.
    private static final String[] KEYS = {"Title", "Description", "Category", "URLID", "channel", "channel_id", "Duration"};
    /**
     * KEYS and COLUMNS pair by index: KEYS[i] gets the value of column COLUMNS[i], so both arrays
     * must keep the same length and order. For example, the "channelid" column fills the
     * "channel_id" key, and the tags column is never copied.
     */
    private static final String[] COLUMNS = {"title", "description", "category", "urlid", "channel", "channelid", "duration"};

    ViewPager mViewPager;
    Drawer result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SQLiteDatabase db = openOrCreateDatabase("videodata", Context.MODE_PRIVATE, null);
        // The urlid column is UNIQUE, so inserting the same video id twice fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS savedvids (sno INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR (200),"
                + " description VARCHAR (1000), category VARCHAR (50), urlid VARCHAR (20) UNIQUE, channel VARCHAR (50),"
                + " channelid VARCHAR (50), duration VARCHAR (20), tags VARCHAR (500));");
        final List<Bundle> rows = new ArrayList<Bundle>();
        Cursor c = db.rawQuery("SELECT * FROM savedvids ORDER BY sno", null);
        while (c.moveToNext()) {
            Bundle row = new Bundle();
            for (int i = 0; i < KEYS.length; i++) {
                // getColumnIndex looks each column up by name, so the column order that SELECT *
                // returns does not matter.
                row.putString(KEYS[i], c.getString(c.getColumnIndex(COLUMNS[i])));
            }
            rows.add(row);
        }
        c.close();
        // The database is closed before any page exists, so pages read only the bundles, never the
        // cursor.
        db.close();

        mViewPager = new ViewPager(this);
        mViewPager.setId(R.id.pager);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                newfragment_fav page = newfragment_fav.newInstance(null, null);
                // putAll merges the row into the arguments newInstance set up and overwrites any
                // key of the same name.
                page.getArguments().putAll(rows.get(position));
                return page;
            }

            @Override
            public int getCount() {
                // The count is fixed at the rows read in onCreate. Rows saved or removed later
                // show only once the activity is created again.
                return rows.size();
            }
        });
        setContentView(mViewPager);
        // Built after setContentView so the drawer's panel is added on top of the pager.
        result = new Drawer(this);
    }
}
