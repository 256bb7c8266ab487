/*
 * Integer IDs of raw resources, whose bytes are read as streams through Resources.openRawResource.
 * The fields are non-final statics, so they cannot be switch case labels.
 */
package com.zenneria.faceid_lib;

public final class R$raw {
    public static int livenessmodel = 2131886089;
    public static int meglive_eye_blink = 2131886090;
    public static int meglive_failed = 2131886091;
    public static int meglive_mouth_open = 2131886092;
    public static int meglive_pitch_down = 2131886093;
    public static int meglive_success = 2131886094;
    public static int meglive_well_done = 2131886095;
    public static int meglive_yaw = 2131886096;
    public static int model = 2131886097;

    private R$raw() {
    }
}
