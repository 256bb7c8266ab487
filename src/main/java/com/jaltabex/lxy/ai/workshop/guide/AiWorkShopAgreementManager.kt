/*
 * Keeps the AI workshop agreement state, but only on the OPPO channel, where a confirmation flag
 * and a "show forcibly" flag live in the AI_WORK_SHOP preference scene. Every other channel gets
 * fixed answers (confirmed, no forced display), and the setters write nothing there.
 * showAiAgreement shows a tips dialog linking to the usage notice; its buttons store the choice
 * and then pass it to runUpdate. The dialog never clears the forced flag; only
 * setAgreementForceShown does.
 */
package com.jaltabex.lxy.ai.workshop.guide

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import unnamed.IntentUtils
import unnamed.AiIntimacyUrlProvider

object AiWorkShopAgreementManager {
    /**
     * OPPO 渠道,默认未确认
     */
    internal fun isAiAgreementConfirmed(): Boolean {
        val isOppoChannel = getAppManager().deviceInfo.isOPPOChannel
        // Non-OPPO channels skip storage and count as confirmed; on OPPO a missing key reads as
        // false, so the agreement stays unconfirmed until a button stores a choice.
        var isConfirmed = true
        if (isOppoChannel) {
            isConfirmed =
                SPUtil.getBoolean(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_agreement_confirm"), false)
        }
        return isConfirmed
    }

    internal fun setAiAgreementState(isConfirm: Boolean) {
        val isOppoChannel = getAppManager().deviceInfo.isOPPOChannel
        // Outside OPPO this is a no-op, so isAiAgreementConfirmed keeps returning true whatever is
        // passed.
        if (isOppoChannel) {
            SPUtil.saveValue(
                SPUtil.SCENE.AI_WORK_SHOP,
                IntentUtils.appendUid("key_ai_work_shop_agreement_confirm"),
                isConfirm
            )
        }
    }

    /**
     * OPPO 渠道，第一次展示
     */
    internal fun needShowAgreementForce(): Boolean {
        val isOppoChannel = getAppManager().deviceInfo.isOPPOChannel
        // On OPPO a never-written key reads as true, so the first check asks for the forced
        // display; other channels always get false.
        var isShowForce = false
        if (isOppoChannel) {
            isShowForce =
                SPUtil.getBoolean(
                    SPUtil.SCENE.AI_WORK_SHOP,
                    IntentUtils.appendUid("key_ai_work_shop_agreement_force"),
                    true
                )
        }
        return isShowForce
    }

    internal fun setAgreementForceShown() {
        val isOppoChannel = getAppManager().deviceInfo.isOPPOChannel
        if (isOppoChannel) {
            SPUtil.saveValue(
                SPUtil.SCENE.AI_WORK_SHOP,
                IntentUtils.appendUid("key_ai_work_shop_agreement_force"),
                false
            )
        }
    }

    fun showAiAgreement(context: Context, runUpdate: ((Boolean) -> Unit)) {
        val contentView = TextView(context).apply {
            textSize = 14f
            setLineSpacing(0f, 1.5f)
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.dimen_30),
                0,
                context.resources.getDimensionPixelSize(R.dimen.dimen_30),
                context.resources.getDimensionPixelSize(R.dimen.dimen_24)
            )
            setTextColor(context.getColor(R.color.new_ui_color_D14))
            // Without LinkMovementMethod the ClickableSpan would be drawn but never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        val spannableStringBuilder = SpannableStringBuilder()
        val text1 = "请确保照片已获得本人授权同意，并仔细阅读《AI写真处理须知》"
        spannableStringBuilder.append(text1)
//定义点击字段
        val clickableSpan: ClickableSpan = object : AgreementClickableSpan() {
            override fun onClick(view: View) {
                context.startActivity(
                    getAppManager().webview.getBrowserIntent(
                        AiIntimacyUrlProvider.getAiUsageUrl()
                    )
                )
            }
        }
        //添加点击事件
        val start = 20
        // text1 has 20 characters before 《 and the title 《AI写真处理须知》 has 10, so 20..30 covers the
        // title and ends at the string's length; editing text1 means updating both offsets, since
        // an end past the length makes setSpan throw.
        val end = 30 //(根据你的字段长度设置)
        spannableStringBuilder.setSpan(
            clickableSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(context.getColor(R.color.new_ui_color_F5)), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentView.text = spannableStringBuilder

        // cancelable(false) blocks back-press and outside-tap dismissal, so runUpdate is reached
        // only through the two buttons.
        MaterialDialogBuilder(context)
            .title(com.jaltabex.lxy.ai.R.string.string_ai_workshop_dialog_title_tips)
            .customView(contentView, false)
            .positiveText(com.jaltabex.lxy.contacts.R.string.confirm)
            .negativeText(com.jaltabex.lxy.contacts.R.string.cancel)
            .negativeColor(context.getColor(R.color.new_ui_color_D14))
            .callback(object : MaterialDialog.ButtonCallback() {
                // State is saved before runUpdate, so the callback already sees the new value
                // through isAiAgreementConfirmed.
                override fun onPositive(dialog: MaterialDialog) {
                    setAiAgreementState(true)
                    runUpdate(true)
                }

                override fun onNegative(dialog: MaterialDialog) {
                    setAiAgreementState(false)
                    runUpdate(false)
                }
            })
            .cancelable(false)
            .build()
            .show()
    }
}
