/*
 * A bottom sheet that lists five share targets and launches the matching installed app. Each
 * `SharePlatform` maps to a package name, and two pairs of platforms share one package. A missing
 * app shows a toast, and any failure during launch shows a toast too. Every outcome dismisses the
 * sheet. In `onStart`, the Material container is made transparent and fully expanded.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltabex.lxy.webplugin.R
import unnamed.CustomToast

internal class WebShareChannelBottomSheet(
    private val activity: Activity
) : BottomSheetDialog(activity) {

    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The content view is inflated and bound in `init`, so all click listeners exist as soon
        // as the sheet is constructed.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_web_share_channel, null).also {
            bindViews(it)
        })
    }

    private fun bindViews(root: View) {
        root.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.itemWechatFriend).setOnClickListener { openShareApp(SharePlatform.WECHAT_FRIEND) }
        root.findViewById<View>(R.id.itemWechatMoments).setOnClickListener { openShareApp(SharePlatform.WECHAT_MOMENTS) }
        root.findViewById<View>(R.id.itemQQ).setOnClickListener { openShareApp(SharePlatform.QQ) }
        root.findViewById<View>(R.id.itemQZone).setOnClickListener { openShareApp(SharePlatform.QZONE) }
        root.findViewById<View>(R.id.itemWeibo).setOnClickListener { openShareApp(SharePlatform.WEIBO) }
    }

    private fun openShareApp(platform: SharePlatform) {
        runCatching {
            // A null launch intent means the package is not installed, which shows the toast and
            // closes the sheet.
            val intent = activity.packageManager
                .getLaunchIntentForPackage(
                    when (platform) {
                        SharePlatform.WECHAT_FRIEND,
                        SharePlatform.WECHAT_MOMENTS -> "com.tencent.mm"

                        SharePlatform.QQ,
                        SharePlatform.QZONE -> "com.tencent.mobileqq"

                        SharePlatform.WEIBO -> "com.sina.weibo"
                    }
                )
                ?: run {
                    CustomToast.makeBottomText(
                        activity,
                        R.string.web_share_app_not_installed,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                    // Because `runCatching` and `run` are inline, this `return` leaves
                    // `openShareApp` itself, so nothing is launched.
                    return
                }
            // The target app starts in its own task rather than in the web activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            dismiss()
        }.onFailure { throwable ->
            if (throwable is ActivityNotFoundException) {
                CustomToast.makeBottomText(activity, R.string.web_share_app_open_failed, Toast.LENGTH_SHORT).show()
            } else {
                CustomToast.makeBottomText(activity, R.string.web_share_app_open_failed, Toast.LENGTH_SHORT).show()
            }
            // Every failure, not only `ActivityNotFoundException`, shows the same toast, closes
            // the sheet and prints the stack trace.
            dismiss()
            throwable.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // The container exists only after `super.onStart()`; if it is missing, the default look is
        // kept.
        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
            // Together with `STATE_EXPANDED`, this opens the sheet fully and, when dragged down,
            // hides it without stopping at a collapsed height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    enum class SharePlatform {
        WECHAT_FRIEND,
        WECHAT_MOMENTS,
        QQ,
        QZONE,
        WEIBO,
    }
}
