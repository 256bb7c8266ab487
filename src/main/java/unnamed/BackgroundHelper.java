package unnamed;

import com.jaltabex.lxy.core.Global;

/**
 * Whether the app is in the background, as the platform-info JS API reports it (1 or 0).
 */
public class BackgroundHelper {

    public static int getBackground() {
        return Global.getAppManager().getLifeStatus().isAppBackground() ? 1 : 0;
    }
}
