package unnamed;

import android.app.Activity;

import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;

/**
 * The ads of the moments feed list: whether they show, how many are kept and how many are loaded
 * ahead all come from the moments feed ad config, read on every call.
 */
public class MomentsAdManager extends FeedAdManager {

    public MomentsAdManager(Activity activity, String adUnitId, KxAdBizType bizType) {
        super(activity, adUnitId, bizType);
    }

    @Override
    public boolean shouldRenderCustom() {
        return AdConfigManager.INSTANCE.getMomentsFeedConfig().isAdEnable();
    }

    @Override
    public int getMaxAdCount() {
        return AdConfigManager.INSTANCE.getMomentsFeedConfig().getLimitCount();
    }

    @Override
    public int getPrefetchCount() {
        return AdConfigManager.INSTANCE.getMomentsFeedConfig().getPreloadCount();
    }
}
