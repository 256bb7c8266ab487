/*
 * Handles the web-plugin action rewardAd by loading and showing a reward ad and reporting the
 * outcome as JSON to a JsonResultHolder. exec picks one of two ad helpers from the bizType
 * argument. Each helper gets a listener that shows the ad once it loads and then reports either an
 * error object or a success object. Error results carry isReward false and an errCode: 0 for an
 * unknown bizType, 1 when the helper is disabled, and 2 for a failed load, an invalid ad or an
 * exception in exec. Any other action goes to SubPlugin's exec.
 */
package com.jaltabex.lxy.webplugin.general;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.bean.RewardAdBean;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.view.reward.BountyTaskRewardHelper;
import com.jaltabex.lxy.adkit.view.reward.LZhuRewardHelper;
import com.jaltabex.tk.kernel.jvm.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonResultHolder;
import unnamed.PluginContext;
import unnamed.AdRewardListener;

public class AdPlugin extends SubPlugin {

    /**
     * Wraps a data object holding isReward false and the given errCode inside makeDefaultSucMsg's
     * envelope; a JSONException is only logged, and whatever was built so far is returned.
     */
    private JSONObject getRewardErrorResult(int errCode) {
        JSONObject reward = makeDefaultSucMsg();
        JSONObject data = new JSONObject();
        try {
            data.put("isReward", false);
            data.put("errCode", errCode);
            reward.put("data", data);

        } catch (JSONException e) {
            Logger.error(e);
        }

        return reward;
    }

    @NonNull
    private JSONObject getRewardSuccessResult(RewardAdBean rewardAdBean, String unitId, KxAdBizType adBizType) {
        JSONObject reward = makeDefaultSucMsg();
        JSONObject data = new JSONObject();
        try {
            data.put("isReward", rewardAdBean.isRewarded());
            data.put("errCode", -1);
            data.put("adUnitId", unitId);
            data.put("ritId", rewardAdBean.getAdCode());
            data.put("AdnName", rewardAdBean.getAdSrc());
            data.put("ecpm", rewardAdBean.getEcpm());
            reward.put("data", data);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return reward;
    }

    /**
     * Each call builds a fresh helper bound to the current activity and to the bounty-task unit id
     * from AdConfigManager.
     */
    private void showBountyTaskRewardAd(JsonResultHolder callbackContext) {
        String unitId = AdConfigManager.INSTANCE.getBountyTaskRewardConfig().getUnitId();
        KxAdBizType adBizType = KxAdBizType.BOUNTY_TASK;
        BountyTaskRewardHelper adHelper = new BountyTaskRewardHelper(mCordovaInterface.getActivity(), unitId, adBizType);
        // The listener is attached before loadAd so that load callbacks have somewhere to go.
        adHelper.setAdRewardListener(new AdRewardListener() {
            @Override
            public void onRewardLoaded(RewardAdBean rewardAdBean) {
                adHelper.showRewardAd(rewardAdBean);
            }

            @Override
            public void onAdInvalid() {
                callbackContext.notifyResult(getRewardErrorResult(2));
            }

            @Override
            public void onLoadFailed() {
                callbackContext.notifyResult(getRewardErrorResult(2));
            }

            @Override
            public void onPageFinish(RewardAdBean rewardAdBean) {
                // A null bean ends the flow with no result sent and without onDestroy being
                // called.
                if (rewardAdBean == null) {
                    return;
                }
                callbackContext.notifyResult(getRewardSuccessResult(rewardAdBean, unitId, adBizType));
                // The helper is released only after the success result has been sent.
                adHelper.onDestroy();
            }
        });
        if (adHelper.isEnable()) {
            adHelper.loadAd();
        } else {
            // When the helper is disabled, no ad is loaded and errCode 1 is reported immediately.
            callbackContext.notifyResult(getRewardErrorResult(1));
        }
    }

    /**
     * Same flow as showBountyTaskRewardAd, but with the LZhu unit id and biz type.
     */
    private void showLZhuRewardAd(JsonResultHolder callbackContext) {
        String unitId = AdConfigManager.INSTANCE.getLZhuRewardConfig().getUnitId();
        KxAdBizType adBizType = KxAdBizType.LZHU;
        LZhuRewardHelper adHelper = new LZhuRewardHelper(mCordovaInterface.getActivity(), unitId, adBizType);
        adHelper.setAdRewardListener(new AdRewardListener() {
            @Override
            public void onRewardLoaded(RewardAdBean rewardAdBean) {
                adHelper.showRewardAd(rewardAdBean);
            }

            @Override
            public void onAdInvalid() {
                callbackContext.notifyResult(getRewardErrorResult(2));
            }

            @Override
            public void onLoadFailed() {
                callbackContext.notifyResult(getRewardErrorResult(2));
            }

            @Override
            public void onPageFinish(RewardAdBean rewardAdBean) {
                if (rewardAdBean == null) {
                    return;
                }
                callbackContext.notifyResult(getRewardSuccessResult(rewardAdBean, unitId, adBizType));
                adHelper.onDestroy();
            }
        });
        if (adHelper.isEnable()) {
            adHelper.loadAd();
        } else {
            callbackContext.notifyResult(getRewardErrorResult(1));
        }
    }

    @Override
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        switch (action) {
            case "rewardAd":
                try {
                    // optInt yields 0 when bizType is missing or unparseable, which falls through
                    // to the errCode 0 branch. For example, {"bizType":2} selects the LZhu helper
                    // and {"bizType":1} selects the bounty-task helper.
                    int bizType = args.optInt("bizType");
                    if (bizType == 2) {
                        showLZhuRewardAd(callbackContext);
                    } else if (bizType == 1) {
                        showBountyTaskRewardAd(callbackContext);
                    } else {
                        callbackContext.notifyResult(getRewardErrorResult(0));
                    }
                } catch (Exception e) {
                    // Exceptions thrown while starting either flow are reported as errCode 2 and
                    // logged; listener callbacks that run after exec returns are outside this try.
                    callbackContext.notifyResult(getRewardErrorResult(2));
                    Logger.error(e);
                }
                break;
            default:
                // Any action other than rewardAd is delegated to the parent plugin.
                super.exec(action, args, callbackContext);
                break;
        }
    }

    @Override
    public void initialize(PluginContext pluginContext) {
        super.initialize(pluginContext);
    }

    @Override
    public void initSupportAction() {
        // Registers rewardAd, the only action this class's exec handles itself.
        supportActions.add("rewardAd");
    }

}
