// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app.
package com.sdk.plus;

import android.app.Activity;
import android.os.Bundle;

/**
 * An entry that another app starts to wake this one: reports the wake-up to the app's
 * WakedResultReceiver and closes at once.
 */
public class EnhActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WakedResultReceiver.reportWaked(this, WakedType.ACTIVITY, getIntent());
        finish();
    }
}
