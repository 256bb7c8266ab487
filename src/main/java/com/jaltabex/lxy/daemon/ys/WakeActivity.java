package com.jaltabex.lxy.daemon.ys;

import android.app.Activity;
import android.os.Bundle;

import unnamed.Logger2;

/**
 * A screen with no content that another app starts to wake this app's process; each subclass is
 * one entry (its own manifest component) and says which one through getType(). It closes as soon
 * as it is created.
 */
public abstract class WakeActivity extends Activity {

    private static final String TAG = "WakeActivity";

    /** Which wake entry this is (each subclass returns its own value). */
    public abstract int getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, "waked by entry type " + getType());
        finish();
    }
}
