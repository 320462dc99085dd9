/*
 * Plays a web page in a landscape WebView, taking its address from the "url" intent extra, with
 * JavaScript, DOM storage and plugins enabled and zoom turned off. The status bar is set up as on
 * the main screen. The page is blanked in onPause and loaded again from the same extra in
 * onResume, so it starts over after each return.
 */
package com.fennovan.komakavaliyevideo;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ShowVideoLand extends AppCompatActivity {
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_video_land);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#FF4081"));//status bar or the time bar at the top
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        String FullUrl = getIntent().getStringExtra("url");
        web_view = (WebView) findViewById(R.id.web_view);
        // The URL is loaded here before the settings below are applied. onResume follows onCreate
        // and loads it again, so the page loads twice on start.
        web_view.loadUrl(FullUrl);
        web_view.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links followed in the page open inside this WebView instead of
        // in another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Zoom support is switched off, so the built-in zoom controls enabled above have no
        // effect.
        web_view.getSettings().setDisplayZoomControls(false);
        web_view.getSettings().setSupportZoom(false);
        web_view.setBackgroundColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loading an empty URL on pause stops the page and its playback; onResume loads it again.
        web_view.loadUrl("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
