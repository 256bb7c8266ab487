/*
 * Declares a WakeActivity subclass whose type code is 4.
 */
package com.jaltabex.lxy.daemon.ys;

public class XcvActivity extends WakeActivity {
    @Override
    public int getType() {
        return 4;
    }
}
