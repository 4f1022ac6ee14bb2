package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for MaterialDrawer's Drawer, which no registry here serves: a plain side panel laid
 * over the activity's content, hidden until openDrawer(); a tap on it hides it again.
 */
public class Drawer {

    private final View panel;

    public Drawer(Activity activity) {
        panel = new View(activity);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setVisibility(View.GONE);
        panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        activity.addContentView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void openDrawer() {
        panel.setVisibility(View.VISIBLE);
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }
}
