/*
 * Integer IDs of string resources, resolved to text through Context.getString or
 * Resources.getString, so each ID yields the text that matches the device's current locale. The
 * fields are public static but not final, so they are not compile-time constants: they are read
 * from this class at run time, cannot appear as switch case labels, and any code may reassign
 * them.
 */
package com.zenneria.faceid_lib;

public final class R$string {
    public static int app_name = 2131951930;
    public static int aufail = 2131951943;
    public static int authok = 2131951946;
    public static int blink_detection = 2131951969;
    public static int face_not_found = 2131952452;
    public static int face_out_of_rect = 2131952453;
    public static int face_too_blurry = 2131952454;
    public static int face_too_bright = 2131952455;
    public static int face_too_dark = 2131952456;
    public static int face_too_large = 2131952457;
    public static int face_too_small = 2131952458;
    public static int facelost = 2131952459;
    public static int liveness_detection_failed = 2131952724;
    public static int liveness_detection_failed_action_blend = 2131952725;
    public static int liveness_detection_failed_not_video = 2131952726;
    public static int liveness_detection_failed_timeout = 2131952727;
    public static int loading_confirm = 2131952729;
    public static int loading_text = 2131952733;
    public static int meglive_camera_initfailed = 2131952974;
    public static int meglive_detect_initfailed = 2131952975;
    public static int meglive_eye_open_closed = 2131952976;
    public static int meglive_getpermission_motion = 2131952977;
    public static int meglive_keep_eyes_open = 2131952978;
    public static int meglive_keep_mouth_open = 2131952979;
    public static int meglive_mouth_open_closed = 2131952980;
    public static int meglive_phone_vertical = 2131952981;
    public static int meglive_pitch = 2131952982;
    public static int meglive_pos_yaw_left = 2131952983;
    public static int meglive_pos_yaw_right = 2131952984;
    public static int meglive_prompt = 2131952985;
    public static int meglive_yaw = 2131952986;
    public static int mouth_detection = 2131953152;
    public static int netowrk_parse_failed = 2131953285;
    public static int network_error = 2131953286;
    public static int novalidframe = 2131953387;
    public static int pos_detection = 2131953719;
    public static int steps = 2131954181;
    public static int timeout = 2131954630;
    public static int tipblink = 2131954631;
    public static int tippose = 2131954632;
    public static int tipsmouth = 2131954635;
    public static int verify_error = 2131954898;
    public static int verify_success = 2131954899;

    /**
     * The private constructor prevents instantiation, so callers only read the static fields.
     */
    private R$string() {
    }
}
