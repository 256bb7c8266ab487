/*
 * Holds the integer ID of the one XML resource listed here, for code that loads it by ID.
 */
package com.jaltabex.lxy.imkit;

public final class R$xml {
    public static int face_to_face_motionlayout_scene = 2132213762;

    private R$xml() {
    }
}
