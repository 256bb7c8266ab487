// Stand-in for FloatingX (io.github.petterpx:floatingx, not served at the version the app uses).
// Only the members the app calls: a draggable floating view, shown over other apps when overlay
// permission is held, otherwise inside the resumed activity.
package com.petterp.floatingx;

import androidx.annotation.Nullable;

import com.petterp.floatingx.assist.helper.FxAppHelper;
import com.petterp.floatingx.imp.FxAppControlImpl;
import com.petterp.floatingx.listener.control.IFxAppControl;

import java.util.HashMap;
import java.util.Map;

public final class FloatingX {

    private static final Map<String, FxAppControlImpl> CONTROLS = new HashMap<>();

    private FloatingX() {
    }

    /** Installs the float under helper.tag, replacing (and removing) one installed before. */
    public static IFxAppControl install(FxAppHelper helper) {
        FxAppControlImpl old = CONTROLS.remove(helper.tag);
        if (old != null) old.cancel();
        FxAppControlImpl control = new FxAppControlImpl(helper);
        CONTROLS.put(helper.tag, control);
        return control;
    }

    @Nullable
    public static IFxAppControl controlOrNull(String tag) {
        return CONTROLS.get(tag);
    }

    public static boolean isInstalled(String tag) {
        return CONTROLS.containsKey(tag);
    }

    /** Called by a control when it is cancelled. */
    public static void uninstall(String tag, IFxAppControl control) {
        if (CONTROLS.get(tag) == control) CONTROLS.remove(tag);
    }
}
