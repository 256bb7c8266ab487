/*
 * Declares a WakeActivity subclass whose type code is 2.
 */
package com.jaltabex.lxy.daemon.ys;

public class OneActivity extends WakeActivity {
    @Override
    public int getType() {
        return 2;
    }
}
