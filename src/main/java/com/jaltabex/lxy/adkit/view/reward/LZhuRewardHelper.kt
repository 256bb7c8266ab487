/*
 * Rewarded-ad helper that is enabled according to lZhuRewardConfig; loading, showing and reporting
 * are inherited from AdRewardBaseHelper.
 */
package com.jaltabex.lxy.adkit.view.reward

import android.app.Activity
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType

class LZhuRewardHelper(
    mActivity: Activity,
    mAdUnitId: String,
    mAdBizType: KxAdBizType
) : AdRewardBaseHelper(mActivity, mAdUnitId, mAdBizType) {
    override fun isEnable(): Boolean = AdConfigManager.lZhuRewardConfig.isAdEnable()
}
