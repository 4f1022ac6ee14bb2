package com.braratro;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Plays the saved video whose id comes in the "urlid" extra, in YouTube's embedded player. */
public class YouTube extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("urlid"));
        setContentView(player);
    }
}
