/*
 * Holds the resource id of the physics layout dp-per-meter dimension.
 */
package com.jaltabex.lxy.initprofile;

public final class R$dimen {

    public static int physics_layout_dp_per_meter = 2131166404;

    private R$dimen() {}
}
