/*
 * Stand-in for the Pandora ad and app-list SDK, which is not rebuilt here: each call only logs,
 * under the tag "Pandora", what the real SDK would show.
 */
package com.pandora;

import android.util.Log;

public class Pandora {
    private static final Pandora INSTANCE = new Pandora();

    public static Pandora get() {
        return INSTANCE;
    }

    public void displayAppList() {
        Log.i("Pandora", "displayAppList: the publisher's app list would show here");
    }

    public void displayEndSplash() {
        Log.i("Pandora", "displayEndSplash: the end splash would show here");
    }
}
