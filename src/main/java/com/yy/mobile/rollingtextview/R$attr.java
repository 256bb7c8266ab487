/*
 * Holds the integer resource identifier for the custom duration attribute.
 */
package com.yy.mobile.rollingtextview;

public final class R$attr {
    private R$attr() {
    }

    public static int duration = 2130969114;
}
