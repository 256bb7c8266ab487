/*
 * Turns raw device rotation degrees into a two-state orientation, LANDSCAPE or PORTRAIT, and tells
 * Observable subscribers only when that state changes. Near 0 or 180 degrees counts as portrait,
 * and only near 90 or 270 counts as landscape. Angles in between keep the current state, which
 * stops it flickering. start must run with a non-null context before any events arrive, and stop
 * disables the listener.
 */
package com.media.nextrtcsdk.roomchat.webrtc.utils;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import java.util.Observable;

public class ScreenOrientProvider extends Observable {
    private final static String TAG = ScreenOrientProvider.class.getName();
    public enum DeviceOrientation{
        NONE,
        LANDSCAPE,
        PORTRAIT,
    }

    private OrientationEventListener mOrientationListener = null;
    /**
     * NONE until the first decisive reading. After that it only switches between LANDSCAPE and
     * PORTRAIT.
     */
    private DeviceOrientation mOrientation = DeviceOrientation.NONE;
    private Context mContext = null;

    public ScreenOrientProvider(Context context) {
        mContext = context;
    }

    public int start(){

        // Returns -1 and registers nothing without a context. Otherwise it returns 0.
        if (mContext == null) { return -1; }

        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // -1 is the value OrientationEventListener reports when the orientation is
                // unknown, such as when the device lies flat. The state is kept.
                if (rotation == -1) { return; }
                // Uses a class-level lock, so every instance shares one lock.
                synchronized (ScreenOrientProvider.class) {
                    // Outside the near-upright ranges (around 0 and 180 degrees)
                    if (
                            (rotation <= 350 && rotation >= 10)
                            &&
                            (rotation <= 170 || rotation >= 190)
                    ) {
                        // Landscape needs 81–99 or 261–279 degrees. A tilted reading such as 45
                        // changes nothing, so the old state holds until the device is clearly
                        // sideways. For example, 95 switches a portrait state to LANDSCAPE.
                        if (
                                ((rotation > 80 && rotation < 100)
                                ||
                                (rotation > 260 && rotation < 280))
                                &&
                                (mOrientation == DeviceOrientation.NONE
                                ||
                                mOrientation == DeviceOrientation.PORTRAIT)
                        ) {
                            Log.i(TAG, "SSS 横屏");
                            mOrientation = DeviceOrientation.LANDSCAPE;
                            // setChanged is needed before notifyObservers, or observers are not
                            // called. They receive the new enum value.
                            setChanged();
                            notifyObservers(mOrientation);
                        }
                    }
                    else if (mOrientation == DeviceOrientation.NONE
                            ||
                            mOrientation == DeviceOrientation.LANDSCAPE) {
                        Log.i(TAG, "SSS 竖屏");
                        mOrientation = DeviceOrientation.PORTRAIT;
                        setChanged();
                        notifyObservers(mOrientation);
                    }
                }
            }
        };

        mOrientationListener.enable();

        return 0;
    }

    public int stop(){
        if (mOrientationListener != null) {
            // Safe to call before start, since nothing happens when no listener exists. It always
            // returns 0.
            mOrientationListener.disable();
        }
        return 0;
    }
}
