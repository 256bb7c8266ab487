package unnamed;

import android.app.Application;
import android.content.Context;

import com.jaltabex.lxy.core.Global;

/**
 * Gives the running Application to code that has no context of its own.
 */
public final class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public static AppHolder get() {
        return INSTANCE;
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return Global.getAppShared().getApplication();
    }

    public Context getContext() {
        return getApplication();
    }
}
