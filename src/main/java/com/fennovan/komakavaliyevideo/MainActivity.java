/*
 * Shows the app's main screen in portrait. It checks connectivity, downloads category XML on a
 * background AsyncTask, parses it with a SAX Categoryhandler into CategoryData items, and then, on
 * the UI thread, fills a ViewPager of cards with a circle indicator. If there is no connection at
 * start, or the task ends with no list, a dialog with one retry button appears; retry rechecks
 * connectivity and either starts a fresh task or shows the dialog again. A menu image opens a
 * drop-down popup for an app list, an info dialog and exit. The alertDialog field holds whichever
 * dialog was shown last.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import me.relex.circleindicator.CircleIndicator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends AppCompatActivity {

    /**
     * Bold font from assets, applied to the title here and loaded again into this field each time
     * the popup menu is built.
     */
    Typeface tf;
    private ViewPager viewPager;
    private CardPagerAdapter mCardAdapter;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    /**
     * Written on the background thread and read in onPostExecute. It keeps its previous value,
     * null on the first run, when the download or parse throws before the handler's list is
     * assigned.
     */
    private ArrayList<CategoryData> CategoryList;
    /**
     * Last dialog shown, either the connection dialog or the info dialog; showNoConnectionDialog
     * hides it before building a new one.
     */
    AlertDialog alertDialog;
    AVLoadingIndicatorView avdProgress;
    private TextView txt_title;
    private ImageView img_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tf = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        avdProgress = (AVLoadingIndicatorView) findViewById(R.id.avdProgress);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setTypeface(tf);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and shown below the menu image, shifted 20
                // pixels left and 20 pixels down.
                popupDisplay().showAsDropDown(v, -20, 20);
            }
        });
        // The download starts only when a network is active or connecting; otherwise the retry
        // dialog is shown instead.
        if (isNetworkConnected()) {
            new parseCategory().execute();
        } else {
            showNoConnectionDialog(MainActivity.this);
        }
        // On Lollipop and later the status bar is colored and the layout extends beneath it; on
        // KitKat the status bar is made translucent; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#FF4081"));//status bar or the time bar at the top
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The end splash is requested before the default back handling closes the activity, the
        // same call the exit menu item makes.
        Pandora.get().displayEndSplash();
        super.onBackPressed();
    }

    /**
     * Converts density-independent pixels to raw pixels by multiplying by screen density, without
     * rounding; for example, 2 dp at density 3.0 gives 6.0 pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fetches and parses the category list off the UI thread. The result string is only a log
     * text; onPostExecute works from the CategoryList field instead.
     */
    @SuppressWarnings("deprecation")
    public class parseCategory extends AsyncTask<String, String, String> {

        String response = null;
        /**
         * Read from resources when the task object is created, which happens on the UI thread.
         */
        String urlCategory = getResources().getString(R.string.WS_URL1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avdProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            XmlRequest xmlRequest = new XmlRequest();
            // If this call yields null, the StringReader below throws NullPointerException, which
            // the catch logs, so CategoryList is not updated.
            response = xmlRequest.XMLUrlHttpRequest(urlCategory);
            String parsedData = "";
            try {
                Log.w("AndroidParseXMLActivity", "Start");
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // the response comes from the network, so external entities are not resolved
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Categoryhandler XMLHandler = new Categoryhandler();
                xr.setContentHandler(XMLHandler);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(response));
                // Parsing is synchronous: Categoryhandler's callbacks run inside this call, and
                // the list is complete when it returns.
                xr.parse(inStream);
                Log.w("response", response);
                CategoryList = XMLHandler.getCategoryList();
                // Builds log-only text for each category, such as "Category 1Detail-----&gt;"
                // followed by the id, name and icon on separate lines; the entity is written
                // literally, not decoded.
                for (int i = 0; i < CategoryList.size(); i++) {
                    CategoryData XMLDataSet = CategoryList.get(i);
                    parsedData += "Category " + (i + 1) + "Detail-----&gt;\n";
                    parsedData += XMLDataSet.getId() + "\n";
                    parsedData += XMLDataSet.getName() + "\n";
                    parsedData += XMLDataSet.getIcon() + "\n";
                }
                Log.w("Data", parsedData);
                Log.w("ParsingXmlpopulating", "Done");
            } catch (Exception e) {
                // Any failure here, whether network, parse or a null response, is only logged, and
                // the text built so far is still returned.
                Log.w("AndroidParseXMLActivity", e);
            }
            // Checked before get(0) so that an empty or null list does not throw here.
            if (CategoryList != null && !CategoryList.isEmpty()) {
                Log.w("size", CategoryList.size() + CategoryList.get(0).getName());
            }
            return parsedData;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden on both outcomes, before the null check.
            avdProgress.hide();
            // No list was parsed (the download or the parse failed): offer the retry dialog.
            if (CategoryList == null) {
                showNoConnectionDialog(MainActivity.this);
                return;
            }
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            mCardAdapter = new CardPagerAdapter();
            // Each category is copied into a new CategoryData with the same id, name and icon. An
            // empty list reaches this point and gives a pager with no cards, without the retry
            // dialog.
            for (int i = 0; i < CategoryList.size(); i++) {
                mCardAdapter.addCategoryItem(new CategoryData(CategoryList.get(i).getId(), CategoryList.get(i).getName(), CategoryList.get(i).getIcon()), MainActivity.this);
            }
            mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2, MainActivity.this));
            viewPager.setAdapter(mCardAdapter);
            viewPager.setPageTransformer(false, new CustPagerTransformer(MainActivity.this));
            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
            // Bound after the adapter is set, so the indicator can read the page count from it.
            indicator.setViewPager(viewPager);
        }
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     * Returns true while a connection is still being set up as well as once it is up.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Hides any previous dialog first; on the first call alertDialog is still null, and the
     * resulting NullPointerException is swallowed by the empty catch. The new dialog cannot be
     * cancelled with back or an outside touch, so retry is the only way out.
     */
    public void showNoConnectionDialog(Context context) {
        try {
            alertDialog.hide();
        } catch (Exception e) {

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.txt_error_connection));
        builder.setNegativeButton("تلاش مجدد", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
                // Retry repeats the start-up choice: a fresh task if connected, otherwise this
                // dialog again.
                if (isNetworkConnected()) {
                    new parseCategory().execute();
                } else {
                    showNoConnectionDialog(MainActivity.this);
                }
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the info text from resources in a non-cancellable dialog closed only by its button. It
     * replaces alertDialog, so a later connection dialog hides this one.
     */
    private void showSourceText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.activity_info));
        builder.setNegativeButton("برگشت", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a fresh popup menu from popup_layout on each call; nothing is cached between taps.
     */
    private PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_layout, null);
        TextView mText_appList = (TextView) layout.findViewById(R.id.mText_appList);
        TextView mText_videoList = (TextView) layout.findViewById(R.id.mText_videoList);
        TextView mText_source = (TextView) layout.findViewById(R.id.mText_source);
        TextView mText_exit = (TextView) layout.findViewById(R.id.mText_exit);
        // The video list entry appears only when the showvideolist resource is exactly "1";
        // clicking it just closes the popup.
        if (getResources().getString(R.string.showvideolist).equals("1")) {
            mText_videoList.setVisibility(View.VISIBLE);
        } else {
            mText_videoList.setVisibility(View.GONE);
        }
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
        mText_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit requests the end splash and finishes the activity without dismissing the
                // popup first.
                Pandora.get().displayEndSplash();
                finish();
            }
        });
        // Configuring the PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // With outside touch on and a background drawable set, a touch outside the popup closes
        // it; older platform versions need the background for this to work.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        return popupWindow;
    }
}
