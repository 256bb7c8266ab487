// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx.listener;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Handed to the permission interceptor to ask for overlay permission or give up. */
public interface IFxPermissionAskControl {

    /**
     * Opens the overlay permission settings; the result is reported when an activity of the app
     * resumes. With isAutoShow the float is shown once granted; with canUseAppScope it is shown in
     * app scope when refused.
     */
    void requestPermission(Activity activity, boolean isAutoShow, boolean canUseAppScope,
                           Function1<Boolean, Unit> resultListener);

    /** Gives up the float; with cancel it is uninstalled. */
    void releaseConfig(boolean cancel);
}
