/*
 * Contract for a card pager: it exposes the card view at each position, their base elevation and
 * the item count.
 */
package com.fennovan.komakavaliyevideo;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
