/*
 * Holds the integer id of the one animation resource, anim_shake, for code that loads it by id.
 */
package com.jaltabex.lxy.contacts;

public final class R$anim {
    public static int anim_shake=0x7f010019;

    private R$anim() {}
}
