/*
 * Backs a ViewPager with a list of Fragments. getCount reports the list size and getItem hands
 * back the fragment at that index, and FragmentStatePagerAdapter creates and saves the pages from
 * those two answers.
 */
package com.fennovan.komakavaliyevideo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment-based pager over cards with a base elevation. MainActivity builds one but attaches
 * CardPagerAdapter to its ViewPager, so no fragment is ever added here.
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private float mBaseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        mBaseElevation = baseElevation;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to size minus 1, as bounded by getCount; an index outside that
        // range makes List.get throw IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
