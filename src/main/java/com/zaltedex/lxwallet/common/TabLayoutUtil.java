package com.zaltedex.lxwallet.common;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows each tab of a fixed TabLayout to the width of its label, so the indicator under a tab is
 * as wide as the text rather than the whole tab.
 */
public class TabLayoutUtil {

    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0) {
                    return;
                }
                View strip = tabLayout.getChildAt(0);
                if (!(strip instanceof LinearLayout)) {
                    return;
                }
                LinearLayout mTabStrip = (LinearLayout) strip;
                int dp10 = LXWDisplayUtils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    if (!(tabView instanceof TabLayout.TabView)) {
                        continue;
                    }
                    View textView = findTextView((TabLayout.TabView) tabView);
                    if (textView == null) {
                        continue;
                    }
                    tabView.setPadding(0, 0, 0, 0);
                    int width = textView.getWidth();
                    if (width == 0) {
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = dp10;
                    params.rightMargin = dp10;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    private static View findTextView(TabLayout.TabView tabView) {
        for (int j = 0; j < tabView.getChildCount(); j++) {
            View child = tabView.getChildAt(j);
            if (child instanceof android.widget.TextView) {
                return child;
            }
        }
        return null;
    }
}
