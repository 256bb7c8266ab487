/*
 * Wraps a click listener so that clicks closer than 500 ms to the last accepted one are dropped.
 */
package com.zennora.business.core.click;

import android.view.View;

public class ClickDebounceListener implements View.OnClickListener {

    public View.OnClickListener delegate;
    public long lastClickTime = 0;
    public static final int clickInterval = 500;

    public ClickDebounceListener(View.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // With accepted click times 1000 ms and 1400 ms, the difference 400 is not over 500, so
        // the click is dropped and lastClickTime stays 1000. Math.abs also lets a click through
        // when the clock moved back by more than 500 ms.
        if (Math.abs(now - lastClickTime) > clickInterval) {
            lastClickTime = now;
            if (delegate != null) {
                delegate.onClick(view);
            }
        }
    }

}
