/*
 * Fallback handler that opens ResultActivity with the scanned text. Its companion helper is also
 * used by the contact and friend handlers when a lookup fails.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

class DefaultQRProcess(context: FrameworkBaseActivity, callback: RequestCallback) :
    IProcess(context, callback) {
    private val mContext: Context = context

    override fun process(data: String) {
        displayScannedResult(mContext, data)
        // Reports success once the screen is launched, whatever the text was.
        callback.onFinish(true)
    }

    companion object {
        fun displayScannedResult(context: Context, data: String) {
            val intent = Intent(context, ResultActivity::class.java)
            val bundle = Bundle().apply {
                putString("result", data)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
