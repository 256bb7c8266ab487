/*
 * Shows a bottom-anchored dialog listing an advertised app's developer, name and version, plus
 * links to its feature description, privacy policy and permission list. onCreate inflates the
 * layout, then initView fills it. Each nullable constructor value either hides its row when null
 * or empty, or shows it behind a fixed label. The three URL rows carry a TextSpan over the URL
 * part, so a tap opens the URL through appManager's browser intent. The window is then stretched
 * to full width with no background or padding.
 */
package com.jaltabex.lxy.adkit.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.adkit.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.R.color

/**
 * Every text argument may be null; a null or empty value hides the matching row instead of showing
 * a bare label.
 */
class AdDownloadInfoDialog(
    context: Context,
    private val developName: String?,
    private val appName: String?,
    private val appVersion: String?,
    private val descriptionUrl: String?,
    private val privacyUrl: String?,
    private val permissionUrl: String?
) : Dialog(context) {

    /**
     * Clickable span for one URL; its row uses LinkMovementMethod so that taps reach onClick.
     */
    class TextSpan(private val context: Context, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            context.startActivity(appManager.webview.getBrowserIntent(url))
        }

        /**
         * After super applies the default link style, this recolors the text to new_ui_color_F5
         * and removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = context.getColor(color.new_ui_color_F5)
            ds.isUnderlineText = false
        }
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; a missing id
     * throws at the matching !! below.
     */
    private fun initView() {
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        val tvDevelopName = findViewById<TextView>(R.id.tv_develop_name)
        val tvAppName = findViewById<TextView>(R.id.tv_app_name)
        val tvAppVersion = findViewById<TextView>(R.id.tv_app_version)
        val tvDescriptionUrl = findViewById<TextView>(R.id.tv_description_url)
        val tvPrivacyUrl = findViewById<TextView>(R.id.tv_privacy_url)
        val tvPermissionUrl = findViewById<TextView>(R.id.tv_permission_url)

        ivClose!!.setOnClickListener {
            dismiss()
        }

        if (developName.isNullOrEmpty()) {
            tvDevelopName!!.visibility = View.GONE
        } else {
            tvDevelopName!!.visibility = View.VISIBLE
            tvDevelopName.text = "开发者：$developName"
        }

        if (appName.isNullOrEmpty()) {
            tvAppName!!.visibility = View.GONE
        } else {
            tvAppName!!.visibility = View.VISIBLE
            tvAppName.text = "应用名称：$appName"
        }

        if (appVersion.isNullOrEmpty()) {
            tvAppVersion!!.visibility = View.GONE
        } else {
            tvAppVersion!!.visibility = View.VISIBLE
            tvAppVersion.text = "版本号：$appVersion"
        }

        // In the else branch isNullOrEmpty smart-casts descriptionUrl to a non-null String, which
        // is what lets it be passed to TextSpan.
        if (descriptionUrl.isNullOrEmpty()) {
            tvDescriptionUrl!!.visibility = View.GONE
        } else {
            tvDescriptionUrl!!.visibility = View.VISIBLE
            // Without this movement method the ClickableSpan would be drawn but never receive
            // taps; the transparent highlight hides the tap background.
            tvDescriptionUrl.movementMethod = LinkMovementMethod.getInstance()
            tvDescriptionUrl.highlightColor = context.getColor(color.transparent)
            val developFuncText = "应用功能：$descriptionUrl"
            val functionSpannableString = SpannableString(developFuncText)
            // Each label, such as 应用功能 with its full-width colon, is five characters long, so the
            // span runs from index 5 to the end and covers only the URL; a 20-character URL spans
            // indices 5 to 25.
            functionSpannableString.setSpan(TextSpan(context, descriptionUrl), 5, functionSpannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvDescriptionUrl.text = functionSpannableString
        }

        if (privacyUrl.isNullOrEmpty()) {
            tvPrivacyUrl!!.visibility = View.GONE
        } else {
            tvPrivacyUrl!!.visibility = View.VISIBLE
            tvPrivacyUrl.movementMethod = LinkMovementMethod.getInstance()
            tvPrivacyUrl.highlightColor = context.getColor(color.transparent)
            val privacyPolicyText = "隐私协议：$privacyUrl"
            val privacyPolicySpannableString = SpannableString(privacyPolicyText)
            privacyPolicySpannableString.setSpan(TextSpan(context, privacyUrl), 5, privacyPolicySpannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvPrivacyUrl.text = privacyPolicySpannableString
        }

        if (permissionUrl.isNullOrEmpty()) {
            tvPermissionUrl!!.visibility = View.GONE
        } else {
            tvPermissionUrl!!.visibility = View.VISIBLE
            tvPermissionUrl.movementMethod = LinkMovementMethod.getInstance()
            tvPermissionUrl.highlightColor = context.getColor(color.transparent)
            val developPerText = "权限列表：$permissionUrl"
            val permissionSpannableString = SpannableString(developPerText)
            permissionSpannableString.setSpan(TextSpan(context, permissionUrl), 5, permissionSpannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvPermissionUrl.text = permissionSpannableString
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_ad_download_info)
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window?.let {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT  // 宽度填充屏幕
            layoutParams.horizontalMargin = 0f
            window.attributes = layoutParams
            val decorView = window.decorView
            // Zero decor padding and a transparent background let the layout's own background
            // reach the screen edges, and gravity bottom anchors the dialog at the bottom.
            decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
        }
    }
}
