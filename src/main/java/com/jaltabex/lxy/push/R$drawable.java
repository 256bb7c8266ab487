/*
 * Integer resource ids of the accept and ignore icons.
 */
package com.jaltabex.lxy.push;

public final class R$drawable {
    public static int icon_accept = 2131232609;
    public static int icon_ignore = 2131232651;

    private R$drawable() {
    }
}
