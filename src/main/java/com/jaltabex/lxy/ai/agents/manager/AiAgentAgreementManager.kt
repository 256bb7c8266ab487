/*
 * Keeps and shows a per-user consent flag for AI photo processing. The flag lives in SPUtil under
 * the AI_AGENT scene, with the key passed through IntentUtils.appendUid, and it is read and
 * written only on the OPPO channel. showAiAgreement builds a text view whose notice title is a
 * tappable link that opens a browser page. It wraps that view in a dialog that cannot be
 * cancelled. Either button first saves the choice through setAiAgreementState and then reports it
 * to the caller's callback.
 */
package com.jaltabex.lxy.ai.agents.manager

import com.jaltabex.lxy.ai.workshop.guide.AgreementClickableSpan
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import unnamed.AiIntimacyUrlProvider
import unnamed.IntentUtils

object AiAgentAgreementManager {
    /**
     * AI协议是否已确认（仅OPPO渠道需要确认，其余渠道视为已确认）
     */
    internal fun isAiAgreementConfirmed(): Boolean =
        if (appManager.deviceInfo.isOPPOChannel) {
            // The key goes through IntentUtils.appendUid and must match the setter's key exactly.
            // Until something is saved, OPPO users read as unconfirmed.
            SPUtil.getBoolean(
                SPUtil.SCENE.AI_AGENT, IntentUtils.appendUid(
                    "key_ai_agent_agreement_confirm"
                ), false
            )
        } else true

    /**
     * Writes only on the OPPO channel; elsewhere the call does nothing, which matches the getter
     * returning true there without reading storage.
     */
    internal fun setAiAgreementState(isConfirm: Boolean) {
        if (appManager.deviceInfo.isOPPOChannel) {
            SPUtil.saveValue(
                SPUtil.SCENE.AI_AGENT, IntentUtils.appendUid(
                    "key_ai_agent_agreement_confirm"
                ), isConfirm
            )
        }
    }

    /**
     * AI写真隐私政策确认
     * @param runUpdate 回调 true:协议通过 false：非协议通过
     */

    fun showAiAgreement(
        context: Context,
        runUpdate: (isConfirm: Boolean) -> Unit
    ) {
        // A new text view is built on each call and handed to the dialog as its custom view, so
        // nothing is shared between dialogs.
        val aiAgreementOPPO = TextView(context)
        aiAgreementOPPO.textSize = 14f
        aiAgreementOPPO.setLineSpacing(0F, 1.5f)
        aiAgreementOPPO.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.dimen_30),
            0,
            context.resources.getDimensionPixelSize(R.dimen.dimen_30),
            context.resources.getDimensionPixelSize(R.dimen.dimen_24),
        )
        aiAgreementOPPO.setTextColor(context.getColor(R.color.new_ui_color_D14))
        // LinkMovementMethod routes taps to the clickable span; without it the link would be drawn
        // but onClick would never fire.
        aiAgreementOPPO.movementMethod = LinkMovementMethod.getInstance()
        val content = SpannableStringBuilder()
        content.append("请确保照片已获得本人授权同意，并仔细阅读《AI写真处理须知》")
        // Offsets 20 to 30 cover the bracketed notice title. The string is 30 characters long and
        // the opening bracket sits at index 20, so the link runs to the end of the text. Editing
        // the text means recomputing both spans.
        content.setSpan(object : AgreementClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the usage-notice URL through the app's browser intent, started from the
                // context the dialog was shown with.
                val intent = appManager.webview.getBrowserIntent(AiIntimacyUrlProvider.getAiUsageUrl())
                context.startActivity(intent)
            }
        }, 20, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Uses the same 20 to 30 range as the link, so only the title is recoloured.
        content.setSpan(ForegroundColorSpan(context.getColor(R.color.new_ui_color_F5)), 20, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        aiAgreementOPPO.text = content
        // With cancelable(false) the dialog can only be dismissed through its two buttons, so the
        // caller always gets a true or false answer.
        MaterialDialogBuilder(context)
            .title("提示")
            .customView(aiAgreementOPPO, false)
            .positiveText(com.jaltabex.lxy.contacts.R.string.confirm)
            .negativeText(com.jaltabex.lxy.contacts.R.string.cancel)
            .negativeColor(context.getColor(R.color.new_ui_color_D14))
            .callback(object : MaterialDialog.ButtonCallback() {
                // The choice is saved before runUpdate runs, so the callback already sees the new
                // value through isAiAgreementConfirmed.
                override fun onPositive(dialog: MaterialDialog) {
                    setAiAgreementState(true)
                    runUpdate.invoke(true)
                }

                override fun onNegative(dialog: MaterialDialog) {
                    // On channels other than OPPO the save is skipped, so the agreement still
                    // reads as confirmed after a cancel.
                    setAiAgreementState(false)
                    runUpdate.invoke(false)
                }
            }).cancelable(false).build().show()
    }
}
