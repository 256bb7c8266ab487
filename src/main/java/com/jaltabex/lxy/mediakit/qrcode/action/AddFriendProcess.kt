/*
 * Follows the same flow as the contact handler. The scanned add-friend string goes to
 * processQrCode, and a found user opens their detail page. On failure a result screen is shown,
 * and the callback hears the outcome after the server replies.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.content.Context
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.mediakit.qrcode.QRCodeRequestHelper
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

/**
 * originStr is the text shown on failure, which may differ from the data that process receives and
 * parses.
 */
class AddFriendProcess(context: FrameworkBaseActivity, callback: RequestCallback, private val originStr: String) : IProcess(context, callback) {

    private fun getContactInfoFromServer(context: Context, data: String) {
        QRCodeRequestHelper.processQrCode(context, data, object : InfoItemListener {
            override fun onResponse(result: Int, contactInfoItem: ContactInfoItem?) {
                if (result == 0 && contactInfoItem != null) {
                    Global.appManager.contact.qrStartUserDetailActivity(context, contactInfoItem)
                    callback.onFinish(true)
                } else {
                    DefaultQRProcess.displayScannedResult(context, originStr)
                    callback.onFinish(false)
                }
            }
        })
    }

    override fun process(data: String) {
        getContactInfoFromServer(context, data)
    }
}
