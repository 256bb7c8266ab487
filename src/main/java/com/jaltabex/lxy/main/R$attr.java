/*
 * Holds the Android integer ID of a single theme attribute, title, as a static field.
 */
package com.jaltabex.lxy.main;

public final class R$attr {
    /**
     * The same value is the only entry of R$styleable.MineInfoCell.
     */
    public static int title = 2130970300;

    private R$attr() {
    }
}
