/*
 * Maps a page's distance from the centre to a scale, an alpha and a horizontal shift, each
 * changing linearly until the page is one full page away and then holding.
 */
package com.fennovan.komakavaliyevideo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the cards beside the current one and pulls them towards the centre, so the
 * neighbours peek in at the edges of the pager.
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;
    private final float maxTranslateOffsetX;

    public CustPagerTransformer(Context context) {
        maxTranslateOffsetX = MainActivity.dpToPixels(30, context);
    }

    @Override
    public void transformPage(View page, float position) {
        // 0 for the current card, 1 for a card one full page or more away.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - (1 - MIN_ALPHA) * offset);
        // A page at position 0.5 gets scale 0.9, alpha 0.75 and a shift of minus half of
        // maxTranslateOffsetX; signum flips the shift for pages on the left, so pages on both
        // sides move inward.
        page.setTranslationX(-Math.signum(position) * maxTranslateOffsetX * offset);
    }
}
