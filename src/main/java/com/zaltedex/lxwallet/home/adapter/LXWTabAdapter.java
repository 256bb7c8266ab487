package com.zaltedex.lxwallet.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltedex.lxwallet.special.view.LXWSpecialRechargeListFragment;

import java.util.List;

/**
 * Pager adapter over the recharge list fragments and their tab titles, given in step.
 */
public class LXWTabAdapter extends FragmentPagerAdapter {
    private final List<LXWSpecialRechargeListFragment> mFragments;
    private final List<String> mTitles;

    public LXWTabAdapter(FragmentManager fm, List<LXWSpecialRechargeListFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    public List<LXWSpecialRechargeListFragment> getFragmentList() {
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
