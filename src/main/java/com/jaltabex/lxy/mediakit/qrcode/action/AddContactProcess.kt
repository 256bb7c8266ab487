/*
 * Handles a scanned contact code. It fetches the user whose ID follows the prefix and opens their
 * detail page on success. Otherwise it shows the scanned text in the result screen. Either way it
 * reports the outcome to the callback once the server responds.
 */
package com.jaltabex.lxy.mediakit.qrcode.action

import android.content.Context
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.InfoItemListener
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.mediakit.qrcode.QRCodeRequestHelper
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

class AddContactProcess(context: FrameworkBaseActivity, callback: RequestCallback) : IProcess(context, callback) {

    private fun getContactInfoFromServer(context: Context, data: String) {
        QRCodeRequestHelper.processQrCode(context, data, object : InfoItemListener {
            override fun onResponse(result: Int, contactInfoItem: ContactInfoItem?) {
                // A zero result and a non-null item are both needed; anything else falls back.
                if (result == 0 && contactInfoItem != null) {
                    Global.appManager.contact.qrStartUserDetailActivity(context, contactInfoItem)
                    callback.onFinish(true)
                } else {
                    // Shows data, the full scanned string, not the stripped ID.
                    DefaultQRProcess.displayScannedResult(context, data);
                    callback.onFinish(false)
                }
            }
        })
    }

    override fun process(data: String) {
        getContactInfoFromServer(context, data)
    }
}
