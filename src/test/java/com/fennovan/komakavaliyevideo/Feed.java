/*
 * Runs the feed HTTP server for tests, either around each test as a JUnit rule or started by hand.
 * It also lets a test block until background work has posted its results to the main looper.
 */
package com.fennovan.komakavaliyevideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;

/**
 * Test helpers: the feed stand-in at the port that R.string.WS_URL1 names (as a rule, running for
 * each test), and a bounded wait for the app's AsyncTasks, whose onPostExecute is queued on the
 * paused main looper.
 */
final class Feed extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    static HttpServer start() throws IOException {
        // The port is taken from the WS_URL1 resource, so the app's requests reach this server.
        return FeedServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.WS_URL1)).getPort());
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The wait is capped at 10 seconds and does not fail on timeout; callers assert
        // afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs any onPostExecute already queued, and the 20 ms sleep gives the
            // background thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs any result queued during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
