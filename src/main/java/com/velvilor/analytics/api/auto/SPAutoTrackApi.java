package com.velvilor.analytics.api.auto;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.velvilor.core.appertizers.SPLog;

/**
 * Hooks called from page and click handlers; each records the event in the track log.
 */
public class SPAutoTrackApi {
    private static final String TAG = "AUTOTRACK";

    public static void trackActivityCreate(Activity activity) {
        SPLog.d(TAG, "create: " + name(activity));
    }

    public static void trackActivityStart(Activity activity) {
        SPLog.d(TAG, "start: " + name(activity));
    }

    public static void trackActivityStop(Activity activity) {
        SPLog.d(TAG, "stop: " + name(activity));
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        SPLog.d(TAG, "item click: " + viewName(parent) + "[" + position + "]");
    }

    public static void trackViewOnClick(View view) {
        SPLog.d(TAG, "click: " + viewName(view));
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getName();
    }

    private static String viewName(View view) {
        if (view == null) {
            return "null";
        }
        String id;
        try {
            id = view.getId() == View.NO_ID ? "no-id" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            id = String.valueOf(view.getId());
        }
        return view.getClass().getSimpleName() + "#" + id;
    }
}
