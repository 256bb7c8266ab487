/*
 * Declares a WakeActivity subclass whose type code is 3.
 */
package com.jaltabex.lxy.daemon.ys;

public class TbActivity extends WakeActivity {
    @Override
    public int getType() {
        return 3;
    }
}
