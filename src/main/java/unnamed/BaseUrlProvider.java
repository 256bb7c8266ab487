package unnamed;

import com.jaltabex.lxy.core.Global;

/**
 * Base url of the reward-task web page, on the app's web host.
 */
public final class BaseUrlProvider {

    private static final String REWARD_TASK_PATH = "/tbox/task";

    private BaseUrlProvider() {
    }

    public static String getBaseUrl() {
        return Global.getAppManager().getConfig().getUrlConfig().getWebUrl() + REWARD_TASK_PATH;
    }
}
