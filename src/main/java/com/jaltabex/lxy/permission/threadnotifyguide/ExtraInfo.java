/*
 * Plain holder of two integer settings, interval 1 and max 99 by default.
 */
package com.jaltabex.lxy.permission.threadnotifyguide;

import androidx.annotation.Keep;

@Keep
public class ExtraInfo {

    @Keep
    public int interval=1;
    @Keep
    public int max=99;
}
