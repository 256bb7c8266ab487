package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;

/**
 * The ads of a user's moments timeline: whether they show, how many are kept and how many are
 * loaded ahead all come from the personal feed ad config, read on every call.
 */
public class PersonalFeedAdController extends BaseFeedAdRenderer {

    public PersonalFeedAdController(Activity activity, String adUnitId, KxAdBizType bizType) {
        super(activity, adUnitId, bizType);
    }

    @Override
    public boolean shouldRenderCustom() {
        return AdConfigManager.INSTANCE.getPersonalFeedConfig().isAdEnable();
    }

    @Override
    public int getMaxAdCount() {
        return AdConfigManager.INSTANCE.getPersonalFeedConfig().getLimitCount();
    }

    @Override
    public int getPrefetchCount() {
        return AdConfigManager.INSTANCE.getPersonalFeedConfig().getPreloadCount();
    }
}
