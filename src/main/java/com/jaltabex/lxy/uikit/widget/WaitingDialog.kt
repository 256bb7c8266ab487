package com.jaltabex.lxy.uikit.widget

import android.content.Context
import com.jaltabex.tk.kernel.core.WaitingInfo
import unnamed.CustomProgressDialog

/**
 * The waiting dialog of [com.jaltabex.lxy.uikit.WaitingManager]: the rotating progress image with
 * the waiting text; it cannot be cancelled by the user.
 */
class WaitingDialog(context: Context) : CustomProgressDialog(context) {
    init {
        setCancelable(false)
    }

    fun setData(info: WaitingInfo) {
        setMessage(info.content)
    }
}
