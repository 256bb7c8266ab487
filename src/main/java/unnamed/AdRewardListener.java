package unnamed;

import com.jaltabex.lxy.adkit.bean.RewardAdBean;

/**
 * Callbacks of a reward-ad helper (AdRewardBaseHelper.setAdRewardListener): the ad loaded, the
 * loaded ad cannot be shown, loading failed, and the reward page closed (the bean then says
 * whether the reward was earned).
 */
public interface AdRewardListener {
    void onRewardLoaded(RewardAdBean item);

    void onAdInvalid();

    void onLoadFailed();

    void onPageFinish(RewardAdBean item);
}
