/*
 * Integer IDs of animation resources, passed to Android resource lookups.
 */
package com.zenneria.faceid_lib;

public final class R$anim {
    public static int liveness_leftout = 2130772064;
    public static int liveness_rightin = 2130772065;

    private R$anim() {
    }
}
