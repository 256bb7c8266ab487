/*
 * Shows a bottom-sheet consent dialog that offers the host app's account information to the app
 * named by `appName`, with its icon, a fixed line listing what is shared, and a tappable agreement
 * link. The outcome goes to the caller through `onAllow` or `onCancel`, and `hasCompleted` makes
 * sure at most one of the two runs. The allow button runs `onAllow`. The deny button, cancel,
 * dismiss, a `show()` on a finishing activity, and the destruction of the owning activity all lead
 * to `onCancel`. Application-wide activity lifecycle callbacks are registered only while the
 * dialog is being shown, and each exit path except deny unregisters them.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog
import com.jaltabex.lxy.webplugin.R
import unnamed.AiIntimacyUrlProvider
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

internal class LZhuAuthCodeDialog(
    private val activity: Activity,
    private val appName: String,
    private val appIcon: String,
    private val onAllow: () -> Unit,
    private val onCancel: () -> Unit
) : KXBottomSheetDialog(activity) {

    /**
     * Both view fields are `lateinit` and are assigned only in `bindViews` (from `getCustomView`),
     * so reading them before the layout is inflated throws.
     */
    private lateinit var allowButton: TextView
    private lateinit var appIconView: ImageView
    /**
     * Shared by the allow, cancel and lifecycle paths; once set, every later exit dismisses
     * without calling either callback again.
     */
    private var hasCompleted = false
    /**
     * Keeps register and unregister idempotent, so the several exit paths can each call unregister
     * without a double removal.
     */
    private var lifecycleRegistered = false

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        // These callbacks fire for every activity in the application, so the identity check limits
        // the reaction to this dialog's own activity.
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === this@LZhuAuthCodeDialog.activity) {
                safeDismissFromLifecycle()
            }
        }
    }

    init {
        // Touching outside does not close the dialog, but back still cancels it, which reports
        // `onCancel` through `cancel()`.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        // A dim amount of 0 leaves the page behind the sheet undimmed.
        window?.setDimAmount(0f)
    }

    override fun getCustomView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_web_auth_code, null)
        bindViews(root)
        return root
    }

    override fun trimMargin(): Boolean = true

    /**
     * If the activity is finishing or destroyed, the caller gets `onCancel` and the dialog is
     * never shown. Registering before `super.show()` means destruction is tracked from the moment
     * it is visible.
     */
    override fun show() {
        setShowCloseButton(false)
        setHeight(DisplayUtils2.dp2px(context, 355f))
        if (!isActivityAvailable()) {
            notifyCancelIfNeeded()
            return
        }
        registerActivityLifecycleCallbacks()
        super.show()
    }

    /**
     * Reports cancel before closing; after a completed allow, the `hasCompleted` check makes this
     * a plain close.
     */
    override fun cancel() {
        unregisterActivityLifecycleCallbacks()
        notifyCancelIfNeeded()
        super.cancel()
    }

    override fun dismiss() {
        unregisterActivityLifecycleCallbacks()
        notifyCancelIfNeeded()
        super.dismiss()
    }

    private fun bindViews(root: View) {
        allowButton = root.findViewById(R.id.btn_allow)
        appIconView = root.findViewById(R.id.iv_app_icon)

        root.findViewById<TextView>(R.id.btn_deny).setOnClickListener { completeCancel() }

        bindAppInfo(root.findViewById(R.id.tv_auth_summary))

        bindAuthInfoText(root.findViewById(R.id.tv_auth_info))
        bindAuthProtocolText(root.findViewById(R.id.tv_auth_protocol))
        allowButton.setOnClickListener { completeAllow() }
    }

    private fun bindAppInfo(
        authSummaryTextView: TextView
    ) {
        authSummaryTextView.text =
            buildString {
                append("同意把口信账号的以下信息授权给")
                append(appName)
            }

        // If the icon URL fails to load, the default logo drawable is shown instead.
        ImageLoader2.with(appIconView)
            .load(appIcon)
            .error(R.drawable.ic_web_auth_default_logo)
            .into(appIconView)
    }

    private fun bindAuthInfoText(authInfoTextView: TextView) {
        authInfoTextView.text = buildAuthInfoText()
    }

    private fun bindAuthProtocolText(
        protocolTextView: TextView,
    ) {
        protocolTextView.text = buildProtocolText()
        // Without `LinkMovementMethod`, the `ClickableSpan` receives no taps; the transparent
        // highlight hides the tap background.
        protocolTextView.movementMethod = LinkMovementMethod.getInstance()
        protocolTextView.highlightColor = Color.TRANSPARENT
    }

    private fun buildAuthInfoText(): CharSequence {
        return "· 登录状态、昵称、头像及手机号（仅注册使用）"
    }

    private fun buildProtocolText(): CharSequence {
        val text = "同意《用户授权协议》"
        val spannable = SpannableStringBuilder(text)
        val privacyPolicyUrl = AiIntimacyUrlProvider.getUserAuthUrl()
        setProtocolSpan(
            builder = spannable,
            text = text,
            keyword = "《用户授权协议》",
            url = privacyPolicyUrl
        )
        return spannable
    }

    private fun setProtocolSpan(
        builder: SpannableStringBuilder,
        text: String,
        keyword: String,
        url: String
    ) {
        // Returns without a span when the keyword is absent. Example: the keyword starts at index
        // 2 of the 10-character text, so the span covers [2, 10).
        val start = text.indexOf(keyword).takeIf { it >= 0 } ?: return
        builder.setSpan(
            ProtocolClickableSpan(activity = activity, url = url),
            start,
            start + keyword.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Calls `super.dismiss()` directly, so this class's `dismiss()` override does not run.
     * Repeated taps still close the dialog but run `onAllow` only once.
     */
    private fun completeAllow() {
        if (!hasCompleted) {
            hasCompleted = true
            unregisterActivityLifecycleCallbacks()
            onAllow.invoke()
        }
        super.dismiss()
    }

    /**
     * Reports cancel first, then closes through the base class.
     */
    private fun completeCancel() {
        notifyCancelIfNeeded()
        super.dismiss()
    }

    private fun notifyCancelIfNeeded() {
        if (!hasCompleted) {
            hasCompleted = true
            onCancel.invoke()
        }
    }

    private fun registerActivityLifecycleCallbacks() {
        if (lifecycleRegistered) return
        activity.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        lifecycleRegistered = true
    }

    private fun unregisterActivityLifecycleCallbacks() {
        if (!lifecycleRegistered) return
        activity.application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        lifecycleRegistered = false
    }

    private fun isActivityAvailable(): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Runs when the owning activity is destroyed: cancels once, drops the callbacks, and ignores
     * any exception thrown by dismissing during teardown.
     */
    private fun safeDismissFromLifecycle() {
        if (!hasCompleted) {
            hasCompleted = true
            onCancel.invoke()
        }
        unregisterActivityLifecycleCallbacks()
        runCatching { super.dismiss() }
    }
}
