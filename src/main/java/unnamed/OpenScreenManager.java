package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.config.IScreenConfig;
import com.jaltabex.lxy.core.Global;

/**
 * Shows the configured open screen (IScreenConfig) on the init screen. The picture stays for the
 * configured duration in seconds, or DEFAULT_SECONDS when none is set.
 */
public class OpenScreenManager {

    private static final int DEFAULT_SECONDS = 3;

    private static final OpenScreenManager INSTANCE = new OpenScreenManager();

    public static OpenScreenManager get() {
        return INSTANCE;
    }

    private SplashScreenLoader current;

    private OpenScreenManager() {
    }

    public void show(Activity activity, SplashScreenLoader.SplashCallback callback) {
        if (current != null) {
            current.cancel();
        }
        IScreenConfig config = Global.getAppManager().getConfig().getScreenConfig();
        int seconds = config.getDuration() > 0 ? config.getDuration() : DEFAULT_SECONDS;
        current = new SplashScreenLoader(config.getOpenScreenUrl(), seconds * 1000L);
        current.load(activity, callback);
    }
}
