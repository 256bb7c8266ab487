/*
 * Applies activity transition animations by calling overridePendingTransition, using either the
 * platform fade animations or the SDK's zoom animations. Every method does nothing unless
 * OsUtil.isAtLeastO() is true. Call them right after starting or finishing an activity, because
 * the override only applies to the pending transition.
 */
package com.media.nextrtcsdk.common.utils;

import android.app.Activity;

import com.media.nextrtcsdk.R;

public class ActivityFilter {

    public static void anim_fade_in_out(Activity act) {
        if (OsUtil.isAtLeastO()) {
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void anim_fade_out_out(Activity act) {
        if (OsUtil.isAtLeastO()) {
            act.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
        }
    }

    public static void anim_fade_in_in(Activity act) {
        if (OsUtil.isAtLeastO()) {
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
        }
    }

    public static void anim_zoom_in_out(Activity act) {
        if (OsUtil.isAtLeastO()) {
            act.overridePendingTransition(R.anim.nrs_manychats_zoomin, R.anim.nrs_manychats_zoomout);
        }
    }

}
