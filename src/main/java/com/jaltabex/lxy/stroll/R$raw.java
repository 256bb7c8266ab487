/*
 * Names one int identifier, stroll_detail_like, in a class that cannot be instantiated.
 */
package com.jaltabex.lxy.stroll;

public final class R$raw {
    public static int stroll_detail_like=2131886112;
    private R$raw() {
    }
}
