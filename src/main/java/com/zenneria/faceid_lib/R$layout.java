/*
 * Integer IDs of layout resources, passed to setContentView or LayoutInflater.inflate.
 */
package com.zenneria.faceid_lib;

public final class R$layout {
    public static int bottom_title_layout = 2131558579;
    public static int liveness_detection_step = 2131559386;
    public static int liveness_layout = 2131559387;

    private R$layout() {
    }
}
