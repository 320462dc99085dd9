/*
 * Fills the detail screen from string extras and wires three kinds of buttons: play starts
 * ShowVideoLand, share opens a chooser for a plain-text send, and up to three link buttons each
 * open their own URL with ACTION_VIEW. The launch intent is captured as final and read again
 * inside each click listener, so the extras are looked up at click time.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows one video's details from the extras that VideosAdapter sends. Play opens ShowVideoLand with
 * the full URL, share sends the share URL, and each of url1 to url3 that was sent gets a button
 * that opens that link.
 */
public class DetailVideo extends AppCompatActivity {
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_video);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The bold font has to be loaded before showText and the button setup below, which apply
        // it to every view.
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        final Intent intent = getIntent();

        showText(R.id.txt_title, intent.getStringExtra("_title"));
        showText(R.id.txt_desc, intent.getStringExtra("_desc"));
        showText(R.id.txt_catName, "دسته: " + intent.getStringExtra("_catName"));
        showText(R.id.txt_duration, "مدت: " + intent.getStringExtra("_duration"));
        showText(R.id.txt_resolution, "کیفیت: " + intent.getStringExtra("_resolution"));

        Button btn_play = (Button) findViewById(R.id.btn_play);
        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_play.setTypeface(tf);
        btn_share.setTypeface(tf);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent play = new Intent(DetailVideo.this, ShowVideoLand.class);
                // ShowVideoLand receives the link under the key url, not under _fullUrl.
                play.putExtra("url", intent.getStringExtra("_fullUrl"));
                startActivity(play);
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("_shareUrl"));
                // createChooser wraps the send intent as the EXTRA_INTENT of a chooser, so the
                // user picks the app each time.
                startActivity(Intent.createChooser(share, "اشتراک‌گذاری"));
            }
        });

        // The two arrays are paired by index, so url1 drives btn_url1 and so on; they must keep
        // the same length and order.
        String[] urlKeys = {"url1", "url2", "url3"};
        int[] urlButtons = {R.id.btn_url1, R.id.btn_url2, R.id.btn_url3};
        for (int i = 0; i < urlKeys.length; i++) {
            // Declared final inside the loop so that each listener keeps its own link.
            final String url = intent.getStringExtra(urlKeys[i]);
            Button button = (Button) findViewById(urlButtons[i]);
            // A link that was not sent hides its button; with only url1 sent, btn_url2 and
            // btn_url3 are GONE.
            if (url == null) {
                button.setVisibility(View.GONE);
                continue;
            }
            button.setTypeface(tf);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
    }

    private void showText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setTypeface(tf);
        textView.setText(text);
    }
}
