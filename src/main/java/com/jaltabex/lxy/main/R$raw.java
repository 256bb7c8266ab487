/*
 * Holds the ID of one raw resource, readable through Resources.openRawResource.
 */
package com.jaltabex.lxy.main;

public final class R$raw {
    public static int keep = 2131886088;

    private R$raw() {
    }
}
