/*
 * Debounces clicks: onClick calls onSingleClick when more than the interval (1000 ms unless given)
 * has passed since the last accepted click, and onFastClick otherwise.
 */
package com.media.nextrtcsdk.roomchat;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    private long mLastClickTime;

    private long timeInterval = 1000;


    public CustomClickListener() {
    }


    public CustomClickListener(long interval) {
        this.timeInterval = interval;
    }


    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > timeInterval) {

            onSingleClick();
            // Only accepted clicks move the timestamp; with 1000 ms, clicks at 0, 600 and 1100 ms
            // go single, fast, single.
            mLastClickTime = nowTime;
        } else {

            onFastClick();
        }
    }


    public abstract void onSingleClick();


    public abstract void onFastClick();
}
