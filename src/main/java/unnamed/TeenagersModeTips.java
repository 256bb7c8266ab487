package unnamed;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.settings.R;

/**
 * The two explanation lines of the teenager mode page: what the mode does, then how it is turned
 * off. Read from resources on every call, so they follow the current locale.
 */
public final class TeenagersModeTips {

    private TeenagersModeTips() {
    }

    public static String getFirstSubtitle() {
        return Global.getAppShared().getApplication().getString(R.string.teenagers_mode_open_tip);
    }

    public static String getSecondSubtitle() {
        return Global.getAppShared().getApplication().getString(R.string.teenagers_mode_close_tip);
    }
}
