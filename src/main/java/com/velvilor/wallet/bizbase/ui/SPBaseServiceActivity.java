package com.velvilor.wallet.bizbase.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A wallet activity made of several fragment pages, one shown at a time. Pages are registered by
 * id with addFragment; the first one registered shows first, and switchFragment shows another.
 */
public class SPBaseServiceActivity extends SPBaseActivity {
    private final Map<Integer, SPBaseFragment> mFragments = new LinkedHashMap<>();
    private FrameLayout mContainer;
    private int mCurrentFragmentId = -1;

    private FrameLayout container() {
        if (mContainer == null) {
            mContainer = new FrameLayout(this);
            mContainer.setId(android.R.id.tabcontent);
            setContentView(mContainer);
        }
        return mContainer;
    }

    /**
     * Creates the page of class clazz under id, with args as its arguments.
     */
    public void addFragment(int id, Class<? extends SPBaseFragment> clazz, Bundle args) {
        container();
        SPBaseFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        fragment.setArguments(args != null ? args : new Bundle());
        mFragments.put(id, fragment);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mContainer.getId(), fragment, String.valueOf(id));
        if (mCurrentFragmentId == -1) {
            mCurrentFragmentId = id;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the page registered under id, passing it args; unknown ids are ignored.
     */
    public void switchFragment(int id, Bundle args) {
        SPBaseFragment target = mFragments.get(id);
        if (target == null) {
            return;
        }
        if (args != null && target.getArguments() != null) {
            target.getArguments().putAll(args);
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        SPBaseFragment current = mFragments.get(mCurrentFragmentId);
        if (current != null && current != target) {
            ft.hide(current);
        }
        ft.show(target);
        ft.commitAllowingStateLoss();
        mCurrentFragmentId = id;
    }

    public int getCurrentFragment() {
        return mCurrentFragmentId;
    }

    public SPBaseFragment getFragment(int id) {
        return mFragments.get(id);
    }

    protected Fragment findFragment(int id) {
        return getFragmentManager().findFragmentByTag(String.valueOf(id));
    }
}
