package com.zaltedex.lxwallet.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over fragments and their tab titles, given in step.
 */
public class LXWTabAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private final List<F> mFragments;
    private final List<String> mTitles;

    public LXWTabAdapter(FragmentManager fm, List<F> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    public List<F> getFragmentList() {
        return mFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
