package com.valvalio.haiyibao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valvalio.haiyibao.widget.TabFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of the coupon tabs (unused / expired / used); titles and fragments arrive after
 * the coupon request answers.
 */
public class CouponAdapter extends TabFragmentPagerAdapter {

    public CouponAdapter(FragmentManager fm) {
        super(fm, null, null, null, null, 1);
    }

    /**
     * Does not refresh the pager. Set the titles before setFragments, which does.
     */
    public void setTitle(String[] titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
