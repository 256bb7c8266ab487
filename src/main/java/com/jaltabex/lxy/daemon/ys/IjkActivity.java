/*
 * Declares a WakeActivity subclass whose type code is 1.
 */
package com.jaltabex.lxy.daemon.ys;

public class IjkActivity extends WakeActivity {
    @Override
    public int getType() {
        return 1;
    }
}
