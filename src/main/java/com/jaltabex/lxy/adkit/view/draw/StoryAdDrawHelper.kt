/*
 * Configures the draw-ad helper for story ads: its unit id, enable flag and count limit all come
 * from the given AdFeedConfig.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.app.Activity
import com.jaltabex.lxy.adkit.config.AdFeedConfig
import com.jaltabex.lxy.adkit.config.KxAdBizType
import unnamed.DisplayUtils2

/*************
 * @Package : com.jaltabex.lxy.adkit.view.draw
 * @Description :  短视频广告加载，非单例
 */
class StoryAdDrawHelper(
    mActivity: Activity,
    private val config: AdFeedConfig,
    mAdBizType: KxAdBizType
) :
    AdDrawBaseHelper(mActivity, config.unitId, mAdBizType) {

    /**
     * Reports the full screen size, with width and height converted from pixels to dp.
     */
    override fun getExpressViewSize(): Pair<Int, Int> {
        return DisplayUtils2.px2dp(mActivity, DisplayUtils2.getScreenWidth()) to DisplayUtils2.px2dp(mActivity, DisplayUtils2.getScreenHeight())
    }

    override fun isEnable(): Boolean {
        return config.isAdEnable()
    }

    override fun limitedCount(): Int {
        return config.limitCount
    }

}
