/*
 * Binds a nullable MiyouSphereSubscribeUi into a RecyclerView row: bind hides the row on null,
 * otherwise fills title, subtitle and action text and sets a fixed logo. The subtitle colours a
 * highlight phrase chosen by state, and falls back to plain text when that phrase is blank or
 * missing from the subtitle. The row and the action view both call the same onClick callback.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.ai.R

class MiyouSphereSubscribeViewHolder(
    itemView: View,
    private val onClick: () -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val logo: AppCompatImageView = itemView.findViewById(R.id.iv_logo)
    private val packTitle: TextView = itemView.findViewById(R.id.iv_pack_title)
    private val subtitle: TextView = itemView.findViewById(R.id.tv_subtitle)
    private val action: TextView = itemView.findViewById(R.id.tv_action)

    private fun buildPackTitle(aiName: String): CharSequence {
        return "成为${aiName}的"
    }

    private fun buildSubtitle(ui: MiyouSphereSubscribeUi): CharSequence {
        // UNSUBSCRIBED always highlights the fixed phrase and ignores ui.subtitleHighlight; the
        // other states use the supplied highlight.
        val highlight = when (ui.state) {
            MiyouSphereSubscribeState.UNSUBSCRIBED -> "专属折扣"
            MiyouSphereSubscribeState.SUBSCRIBED,
            MiyouSphereSubscribeState.EXPIRED -> ui.subtitleHighlight
        }
        if (highlight.isBlank()) {
            return ui.subtitle
        }
        // Only the first match is coloured; e.g. subtitle "Save 20% now" with highlight "20%"
        // gives a span from 5 to 8.
        val start = ui.subtitle.indexOf(highlight)
        if (start < 0) {
            return ui.subtitle
        }
        val spannable = SpannableString(ui.subtitle)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(SUBTITLE_HIGHLIGHT_COLOR)),
            start,
            start + highlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun bind(ui: MiyouSphereSubscribeUi?) {
        // A null model hides the whole row instead of showing empty text.
        if (ui == null) {
            itemView.isVisible = false
            return
        }
        itemView.isVisible = true
        packTitle.text = buildPackTitle(ui.aiName)
        subtitle.text = buildSubtitle(ui)
        action.text = ui.actionText
        logo.setImageResource(R.drawable.ic_miyou_sphere_subscribe_logo)
        itemView.setOnClickListener { onClick() }
        action.setOnClickListener { onClick() }
    }

    companion object {
        private const val SUBTITLE_HIGHLIGHT_COLOR = "#FF681C"
    }
}
