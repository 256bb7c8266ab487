package com.jaltabex.lxy.userkit.login

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.LOGIN_CHANNEL_ID
import com.jaltabex.lxy.userkit.R
import unnamed.AiIntimacyUrlProvider

/**
 * The login pages' agreements: the user agreement, the privacy policy and, for one-key login,
 * the carrier's own terms. Each opens in the in-app browser.
 */
object PrivacyManager {

    private const val CMCC_TERMS_URL = "https://wap.cmpassport.com/resources/html/contract.html"
    private const val UNICOM_TERMS_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
    private const val CT_TERMS_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"

    private fun open(activity: Activity, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        activity.startActivity(appManager.webview.getBrowserIntent(url))
    }

    @JvmStatic
    fun openLicense(activity: Activity) {
        open(activity, AiIntimacyUrlProvider.getLicenseUrl())
    }

    @JvmStatic
    fun openPrivacy(activity: Activity) {
        open(activity, AiIntimacyUrlProvider.getPrivacyUrl())
    }

    /**
     * Opens the carrier's terms; SMS login has none, so nothing opens for it.
     */
    @JvmStatic
    fun openOperatorPrivacy(activity: Activity, channel: LOGIN_CHANNEL_ID) {
        open(activity, operatorTermsUrl(channel))
    }

    private fun operatorTermsUrl(channel: LOGIN_CHANNEL_ID): String? = when (channel) {
        LOGIN_CHANNEL_ID.CMCC -> CMCC_TERMS_URL
        LOGIN_CHANNEL_ID.UNICOM -> UNICOM_TERMS_URL
        LOGIN_CHANNEL_ID.CT -> CT_TERMS_URL
        else -> null
    }

    /**
     * The carrier terms' title for one-key login channels, empty for others.
     */
    @JvmStatic
    fun getOperatorPrivacyText(context: Context, channel: LOGIN_CHANNEL_ID): String = when (channel) {
        LOGIN_CHANNEL_ID.CMCC -> context.getString(R.string.login_cmcc_privacy_text)
        LOGIN_CHANNEL_ID.UNICOM -> context.getString(R.string.login_unicom_privacy_text)
        LOGIN_CHANNEL_ID.CT -> context.getString(R.string.login_ct_privacy_text)
        else -> ""
    }

    /**
     * The agreement sentence of the login dialog: the description followed by the user
     * agreement, the privacy policy and, for a carrier channel, the carrier's terms, each a
     * clickable link. The TextView needs LinkMovementMethod for the links to respond.
     */
    @JvmStatic
    fun getLoginDialogAgreement(activity: Activity, channel: LOGIN_CHANNEL_ID): CharSequence {
        val text = SpannableStringBuilder(activity.getString(R.string.login_privacy_des))
        appendLink(text, activity.getString(R.string.privacy_dialog_agreement_link)) { openLicense(activity) }
        appendLink(text, activity.getString(R.string.privacy_dialog_privacy_link)) { openPrivacy(activity) }
        if (channel.isp) {
            appendLink(text, getOperatorPrivacyText(activity, channel)) { openOperatorPrivacy(activity, channel) }
        }
        return text
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, onClick: () -> Unit) {
        if (label.isEmpty()) {
            return
        }
        text.append(' ')
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
