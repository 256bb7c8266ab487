/*
 * Gives the story-discover draw ads a full-screen express view size and reads their on/off switch
 * and count limit from the story-discover draw config in AdConfigManager.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.app.Activity
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import unnamed.DisplayUtils

class StoryDiscoverAdDrawHelper(mActivity: Activity, mAdUnitId: String, mAdBizType: KxAdBizType) : AdDrawBaseHelper(mActivity, mAdUnitId, mAdBizType) {

    override fun getExpressViewSize(): Pair<Int, Int> {
        // Both sides go through DisplayUtils.pxToDp, and 56 is subtracted from the converted
        // height, so the result is in the same units as the width.
        return Pair(
            DisplayUtils.pxToDp(
                mActivity,
                DisplayUtils.getScreenWidth()
            ),
            DisplayUtils.pxToDp(
                mActivity,
                DisplayUtils.getScreenHeight()
            ) - 56
        )
    }

    override fun isEnable(): Boolean {
        return AdConfigManager.storyDiscoverDrawConfig.isAdEnable()
    }

    override fun limitedCount(): Int{
        return AdConfigManager.storyDiscoverDrawConfig.limitCount
    }
}
