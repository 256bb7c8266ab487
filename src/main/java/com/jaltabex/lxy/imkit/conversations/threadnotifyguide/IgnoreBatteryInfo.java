/*
 * Holds default numeric settings plus two text fields that start null. @Keep preserves every
 * member under its declared name.
 */
package com.jaltabex.lxy.imkit.conversations.threadnotifyguide;

import androidx.annotation.Keep;

@Keep
public class IgnoreBatteryInfo {
    @Keep
    public int interval = 72;
    @Keep
    public int max = 5;
    @Keep
    public int type = 1;
    @Keep
    public int firstTime = 4;

    @Keep
    public int system = 23;
    @Keep
    public String texta;
    @Keep
    public String textb;
}
