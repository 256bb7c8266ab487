/*
 * Declares the real-name verification manager: it opens the verification screen, shows a prompt
 * dialog that reports back through RealNameDialogClickListener, refreshes and reads
 * UserRealNameInfo, and checks the user's status through IsRealNamedCallback.
 */
package com.jaltabex.lxy.realname

import android.app.Activity
import android.content.Context
import com.jaltabex.lxy.core.IManager

interface IRealNameManager : IManager {
    fun openRealNameActivity(activity: Activity)

    /**
     * @param context - 背景Activity
     * @param tip - 弹窗提示，可为null
     * @param listener - 认证动作回调
     */
    fun showRealNameDialog(context: Context, tip: String?, listener: RealNameDialogClickListener)

    fun updateRealNameInfo()

    fun isRealNamed(isRealNamedCallback: IsRealNamedCallback)

    fun getRealNameInfo(): UserRealNameInfo?

    /**
     * 是否需要实名认证
     */
    fun needRealNameAuth(): Boolean
}
