/*
 * Fills a subscribe bar layout from a MiyouSphereSubscribeUi. It sets the action text and a
 * subtitle in which the first match of the highlight text is coloured orange. Both the whole bar
 * and the action view call the one onClick lambda from the constructor.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.jaltabex.lxy.ai.databinding.LayoutMiyouSphereVideoSubscribeBarBinding

class MiyouSphereVideoSubscribeBarBinder(
    private val binding: LayoutMiyouSphereVideoSubscribeBarBinding,
    private val onClick: () -> Unit
) {
    /**
     * Safe to call again on rebind, because each call replaces the texts and both click listeners.
     */
    fun bind(ui: MiyouSphereSubscribeUi) {
        binding.subscribeSubtitle.text = buildSubtitle(ui)
        binding.subscribeAction.text = ui.actionText
        // The root and the action view both run onClick, so a tap on either one has the same
        // effect.
        binding.root.setOnClickListener { onClick() }
        binding.subscribeAction.setOnClickListener { onClick() }
    }

    private fun buildSubtitle(ui: MiyouSphereSubscribeUi): CharSequence {
        val highlight = ui.subtitleHighlight
        // Only the first occurrence is coloured: for subtitle "Save 20% now" and highlight "20%",
        // index is 5 and the span covers 5 to 8.
        val index = ui.subtitle.indexOf(highlight)
        // The blank check is needed because indexOf("") returns 0, which would place an empty span
        // at the start.
        if (highlight.isBlank() || index < 0) {
            return ui.subtitle
        }
        return SpannableString(ui.subtitle).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor(HIGHLIGHT_COLOR)),
                index,
                index + highlight.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        private const val HIGHLIGHT_COLOR = "#FF681C"
    }
}
