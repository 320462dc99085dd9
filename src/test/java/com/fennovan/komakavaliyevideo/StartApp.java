/*
 * Starts the feed server by hand, launches MainActivity and waits for the cards. It then prints
 * the screen title, each card's name with whether its icon loaded, and the number of indicator
 * dots. It asserts nothing, so it reports the screen rather than checks it.
 */
package com.fennovan.komakavaliyevideo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the feed stand-in, then the launcher activity in Robolectric, the app's host here.
 * Waits for the categories download and prints what the main screen shows. Run it with
 * mvn -q test -Dtest=StartApp (a plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // There is no Feed rule here, so this method starts and stops the server itself.
        HttpServer feed = Feed.start();
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
            Feed.waitUntil(() -> pager.getAdapter() != null);
            System.out.println(((TextView) activity.findViewById(R.id.txt_title)).getText());
            CardPagerAdapter cards = (CardPagerAdapter) pager.getAdapter();
            // The null check ends the loop with no cards if the adapter never appeared within the
            // wait.
            for (int i = 0; cards != null && i < cards.getCount(); i++) {
                pager.setCurrentItem(i, false);
                final View card = cards.getCardViewAt(i);
                // Moving to each card first lets it lay out and its icon load; after the 10-second
                // limit the card is printed as having no icon.
                Feed.waitUntil(() -> ((ImageView) card.findViewById(R.id.image_category)).getDrawable() != null);
                TextView name = (TextView) card.findViewById(R.id.titleTextView);
                boolean icon = ((ImageView) card.findViewById(R.id.image_category)).getDrawable() != null;
                System.out.println("card " + (i + 1) + ": " + name.getText() + (icon ? " (icon shown)" : " (no icon)"));
            }
            System.out.println("indicator dots: " + ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());
        } finally {
            // Stops the server even when a wait or a cast throws.
            feed.stop(0);
        }
    }
}
