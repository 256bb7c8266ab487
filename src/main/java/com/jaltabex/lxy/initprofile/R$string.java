/*
 * Holds integer resource ids for the four init_profile_back_ strings, on consecutive values
 * 2131952661 through 2131952664.
 */
package com.jaltabex.lxy.initprofile;

public final class R$string {

    public static int init_profile_back_negative = 2131952661;

    public static int init_profile_back_positive = 2131952662;

    public static int init_profile_back_text = 2131952663;

    public static int init_profile_back_title = 2131952664;

    private R$string() {}
}
