package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter over a list of fragments, the page titles coming from a parallel array
 * (a missing title gives a null page title).
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    protected ArrayList<Fragment> fragments;
    protected String[] titles;

    /**
     * icons and mode are taken for the caller's signature: the only caller passes no icons and
     * mode 1 (text tabs), which is all this adapter shows.
     */
    public TabFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments,
                                   String[] titles, int[] icons, int mode) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, so a null list (count 0) is never read
        // here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments; a position past the end of the array gets null, not
        // an out-of-bounds error.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
