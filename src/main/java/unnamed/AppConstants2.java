package unnamed;

import com.jaltabex.lxy.core.Global;

/**
 * Constants of the taichi config engine.
 */
public final class AppConstants2 {

    /** Version of the local config format; stored configs written by another version are reset. */
    public static final String VERSION = "1";

    /** Configs are fetched at most this often unless the "abtest_interval" config says otherwise. */
    public static final long MIN_FETCH_INTERVAL = 10 * 60 * 1000L;

    /** Path of the config service under the API host. */
    public static final String CONFIG_PATH = "/taichi/config";

    private AppConstants2() {
    }

    /** The config service address, on the API host of the current build. */
    public static String configUrl() {
        return Global.getAppManager().getConfig().getUrlConfig().getApiUrl() + CONFIG_PATH;
    }
}
