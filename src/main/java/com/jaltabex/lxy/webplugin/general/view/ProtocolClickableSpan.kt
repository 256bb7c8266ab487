/*
 * A text span that opens its URL through the app's browser intent on tap and is drawn in a fixed
 * colour without underline.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.app.Activity
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.jaltabex.lxy.core.appManager

private const val PROTOCOL_BLUE = -0xb17901

internal class ProtocolClickableSpan(
    private val activity: Activity,
    private val url: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // An empty URL makes the tap do nothing.
        if (TextUtils.isEmpty(url)) return
        activity.startActivity(
            appManager.webview.getBrowserIntent(url, false)
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets the default link colour and underline first, so the two lines below
        // override them.
        super.updateDrawState(ds)
        ds.color = PROTOCOL_BLUE
        ds.isUnderlineText = false
    }
}
