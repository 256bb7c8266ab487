/*
 * Holds integer ids of four custom attributes; the StatusButton and UserInfoCell arrays in
 * R$styleable contain these same values.
 */
package com.jaltabex.lxy.contacts;

public final class R$attr {
    public static int btn_text=0x7f0400ac;
    public static int btn_type=0x7f0400ad;
    public static int icon=0x7f0402d0;
    public static int title=0x7f0406bc;

    private R$attr() {}
}
