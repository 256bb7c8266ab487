package unnamed;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.log.LogType;
import com.jaltabex.lxy.sync.config.ILogConfig;

/**
 * Whether the reporting of expired chat pictures (log type IMG_LOAD_EXPIRE) is switched on: it is
 * when the synced log config uploads that log type.
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isEnabled() {
        try {
            return Global.getAppManager().getSync().getConfig().getLogConfig().getUploadConfig(LogType.IMG_LOAD_EXPIRE)
                    != ILogConfig.CONFIG_NOT_UPLOAD;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
