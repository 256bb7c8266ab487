/*
 * Declares a WakeActivity subclass whose type code is 5.
 */
package com.jaltabex.lxy.daemon.ys;

public class YuvActivity extends WakeActivity {
    @Override
    public int getType() {
        return 5;
    }
}
