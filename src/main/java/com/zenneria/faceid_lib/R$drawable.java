/*
 * Integer IDs of drawable resources, passed to Android lookups such as Resources.getDrawable or
 * ImageView.setImageResource. The fields are static but not final, so they are not compile-time
 * constants: code can read them but cannot use them as switch case labels.
 */
package com.zenneria.faceid_lib;

public final class R$drawable {
    public static int bg_nothing = 2131231363;
    public static int circle = 2131231483;
    public static int ic_launcher = 2131232196;
    public static int liveness_eye = 2131232819;
    public static int liveness_eye_open_closed = 2131232820;
    public static int liveness_head = 2131232821;
    public static int liveness_head_down = 2131232822;
    public static int liveness_head_left = 2131232823;
    public static int liveness_head_pitch = 2131232824;
    public static int liveness_head_right = 2131232825;
    public static int liveness_head_up = 2131232826;
    public static int liveness_head_yaw = 2131232827;
    public static int liveness_layout_bottom_tips = 2131232828;
    public static int liveness_layout_camera_mask = 2131232829;
    public static int liveness_layout_head_mask = 2131232830;
    public static int liveness_left = 2131232831;
    public static int liveness_mouth = 2131232832;
    public static int liveness_mouth_open_closed = 2131232833;
    public static int liveness_phoneimage = 2131232834;
    public static int liveness_right = 2131232835;
    public static int liveness_surfacemask = 2131232836;
    public static int red = 2131233155;

    /**
     * The private constructor keeps the holder from being instantiated, so only its static fields
     * are used.
     */
    private R$drawable() {
    }
}
