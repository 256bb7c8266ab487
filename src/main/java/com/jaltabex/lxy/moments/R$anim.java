/*
 * Holds the resource ID of one animation for Android's animation loaders to resolve at runtime.
 */
package com.jaltabex.lxy.moments;

public final class R$anim {
    public static int moments_click_like_anim = 2130772076;

    private R$anim() {
    }
}
