/*
 * Screen listing the videos of one category. onCreate builds the request URL from the WS_URL2
 * string plus the "id" extra and shows the "catTitle" extra in the toolbar. If a network is
 * available it starts parseVideo; otherwise a retry dialog appears. parseVideo downloads the XML
 * off the main thread with XmlRequest, parses it through VideoHandler into videoList, and
 * onPostExecute shows that list in a two-column staggered grid through VideosAdapter. If videoList
 * is still null when the task ends, the retry dialog returns; its button checks connectivity again
 * and either reruns parseVideo or reopens itself. The toolbar menu opens a popup with app-list and
 * source-info entries.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pandora.Pandora;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ListOfVideo extends AppCompatActivity {
    Toolbar videos_toolbar;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private RecyclerView Videos_recycler;
    String urlCategory;
    String catTitle; // category Title to show it in header

    /**
     * Stays null until a parse assigns it; onPostExecute relies on that null to choose between the
     * retry dialog and the grid.
     */
    ArrayList<Video> videoList;
    /**
     * Reassigned to the current video's links while doInBackground builds its log text.
     */
    ArrayList<Link> links = new ArrayList<>();

    // toolbar:
    AVLoadingIndicatorView avd_Progress;
    ImageView imgMenu, imgBack;
    TextView txtTitle;
    AlertDialog alertDialog;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_video);
        // The screen is locked to portrait, so rotation never recreates it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // From Lollipop on, the status bar is colored and the content is laid out behind it;
        // KitKat uses the translucent-status flag instead, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#FF4081"));
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        avd_Progress = (AVLoadingIndicatorView) findViewById(R.id.avd_Progress);
        urlCategory = getResources().getString(R.string.WS_URL2);
        Intent intent = getIntent();
        // The category id is appended directly to the base URL, so id 7 gives WS_URL2 followed by
        // "7"; a missing extra appends 0.
        urlCategory = urlCategory + intent.getIntExtra("id", 0);
        catTitle = intent.getStringExtra("catTitle");

        Log.i("uuu", urlCategory + " : " + catTitle);

        videos_toolbar = (Toolbar) findViewById(R.id.videos_toolbar);
        setSupportActionBar(videos_toolbar);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(catTitle);

        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and shown as a drop-down offset 20 px left of
                // and 20 px below the menu icon.
                popupDisplay().showAsDropDown(v, -20, 20);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtTitle.setTypeface(tf);

        // The first load needs a network; without one, the retry dialog takes over and starts the
        // load itself once a connection exists.
        if (isNetworkConnected()) {
            new parseVideo().execute();
        } else {
            showNoConnectionDialog(this);
        }
    }

    /**
     * True while the active network is connected or still connecting; with no active network the
     * result is false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void showNoConnectionDialog(Context ctx) {
        // Hides any dialog already held in alertDialog before building a new one; on the first
        // call the field is null, and the empty catch absorbs the resulting exception.
        try {
            alertDialog.hide();
        } catch (Exception e) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Not cancelable, so the back key cannot close it and the retry button is the only way
        // out.
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.txt_error_connection));
        builder.setNegativeButton("تلاش مجدد",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        dialog.dismiss();
                        // Repeats the same check as onCreate, so the dialog keeps coming back
                        // until a network is found.
                        if (isNetworkConnected()) {
                            new parseVideo().execute();
                        } else {
                            showNoConnectionDialog(ListOfVideo.this);
                        }
                    }
                });
        // Kept in the field so the next showNoConnectionDialog call can hide it; showSourceText
        // writes the same field.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the activity_info text in a non-cancelable dialog that only its single button closes;
     * it replaces whatever dialog alertDialog held.
     */
    private void showSourceText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setMessage(getResources().getString(R.string.activity_info));
        builder.setNegativeButton("برگشت",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        dialogInterface.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(this);
        // inflate your layout or dynamically add view
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_layout, null);

        TextView mText_appList = (TextView) popupView.findViewById(R.id.mText_appList);
        TextView mText_videoList = (TextView) popupView.findViewById(R.id.mText_videoList);
        TextView mText_source = (TextView) popupView.findViewById(R.id.mText_source);
        TextView mText_exit = (TextView) popupView.findViewById(R.id.mText_exit);

        // The video-list entry appears only when the showvideolist resource is exactly "1";
        // tapping it just closes the popup.
        if (getResources().getString(R.string.showvideolist).equals("1")) {
            mText_videoList.setVisibility(View.VISIBLE);
        } else {
            mText_videoList.setVisibility(View.GONE);
        }

        // The exit entry is always hidden on this screen, though it still gets the typeface.
        mText_exit.setVisibility(View.GONE);

        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");

        mText_appList.setTypeface(tf);
        mText_videoList.setTypeface(tf);
        mText_source.setTypeface(tf);
        mText_exit.setTypeface(tf);

        mText_appList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pandora.get().displayAppList();
                popupWindow.dismiss();
            }
        });
        mText_videoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        mText_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSourceText();
                popupWindow.dismiss();
            }
        });

        // The popup is focusable, sized to its content and given no background drawable of its
        // own.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(null);

        return popupWindow;
    }

    //parseVideo, fetches XML data from the URL and parses it into the video list
    public class parseVideo extends AsyncTask<String, String, String> {

        String response = null;

        //loading indicator is shown before the request starts
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the indicator is visible for the
            // whole download and parse.
            avd_Progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread. A null response makes the StringReader constructor
            // throw, which the catch below handles like any other failure.
            response = new XmlRequest().XMLUrlHttpRequest(urlCategory);
            String parsedData = "";

            //we need to instatiate our object of the VideoHandler which extends DefaultHandler from SAX
            try {
                Log.w("AndroidParseXMLActivity", "Start");

                //create SAX parser factory, parser and reader instance
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                // keep external entities out of the downloaded XML where the parser allows it
                try {
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }

                //We create our DefaultHandler - the VideoHandler.java class
                VideoHandler XMLHandler = new VideoHandler();

                //Provide XMLReader with our XML Handler class
                xr.setContentHandler(XMLHandler);

                //create our InputSource stream
                InputSource inStream = new InputSource();

                //response is the xml, and its read into the inStream
                inStream.setCharacterStream(new StringReader(response));
                // parse calls VideoHandler's callbacks synchronously, so the handler's list is
                // complete when this returns.
                xr.parse(inStream);

                Log.w("response", response);

                //Gets a copy of the populated VideoList
                videoList = XMLHandler.getVideoList();

                // Builds a text dump of every video and its links for the log only; onPostExecute
                // ignores the returned string. videoList is already assigned here, so an exception
                // inside this loop still leaves onPostExecute showing the grid.
                for (int i = 0; i < videoList.size(); i++) {
                    Video video = videoList.get(i);
                    //Add each tag in the output
                    parsedData += "Category " + (i + 1) + "Detail-----&gt;\n";
                    parsedData += video.getID() + "\n";
                    parsedData += video.getTITLE() + "\n";
                    parsedData += video.getCatName() + "\n";
                    parsedData += video.getCatID() + "\n";
                    parsedData += video.getDescription() + "\n";
                    parsedData += video.getThumbnail() + "\n";
                    parsedData += video.getVastURL() + "\n";
                    parsedData += video.getVideoLink() + "\n";
                    parsedData += video.getFullURL() + "\n";
                    parsedData += video.getShareURL() + "\n";
                    parsedData += video.getDuration() + "\n";
                    parsedData += video.getResolution() + "\n";
                    parsedData += video.getTags().getID() + "\n";

                    links = video.getLinks();
                    for (int j = 0; j < links.size(); j++) {
                        Link link = links.get(j);
                        parsedData += link.getUrl() + "\n" + link.getFormat() + "\n" + link.getQuality() + "\n\n";
                    }
                    // The link count closes each video's block in the dump.
                    parsedData += video.getLinks().size() + "\n";

                }

                //Show result in log
                Log.w("Data", parsedData);
                Log.w("videosize ", videoList.size() + "");
                Log.w("ParsingXmlpopulating", "Done");

            } catch (Exception e) {
                // Any failure, network or parsing, is logged here; onPostExecute then finds no
                // videoList and shows the retry dialog.
                Log.w("AndroidParseXMLActivity", e);
            }

            // Empty if the download or the parse failed before the dump loop ran.
            return parsedData;
        }


        //Preparing our view with videoList, initialization of RecyclerView object
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the indicator is hidden whether or not the load worked.
            avd_Progress.hide();
            // No list was parsed (the download or the parse failed): offer the retry dialog.
            if (videoList == null) {
                showNoConnectionDialog(ListOfVideo.this);
                return;
            }
            // A new layout manager and adapter are set on every successful load, so a retry
            // replaces any grid from an earlier load.
            Videos_recycler = (RecyclerView) findViewById(R.id.Videos_recycler);
            // Two columns; the vertical staggered grid lets cards of different heights pack
            // without aligning rows.
            int columns = 2;
            // Create a grid staggeredGridLayoutManager
            staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            Videos_recycler.setLayoutManager(staggeredGridLayoutManager);
            // Create an adapter
            VideosAdapter adapter = new VideosAdapter(videoList, ListOfVideo.this);
            // Set the adapter to RecyclerView
            Videos_recycler.setAdapter(adapter);
        }
    }

}
