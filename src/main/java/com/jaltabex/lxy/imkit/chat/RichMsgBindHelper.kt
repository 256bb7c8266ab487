package com.jaltabex.lxy.imkit.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The look of the card bubbles of rich chat messages (cards with a title, a subtitle and
 * pictures): a rounded rectangle whose corner on the sender's side is small, like the text
 * bubbles, white for received cards and the light send color for sent ones.
 */
object RichMsgBindHelper {

    class CardStyle(
        val radius: Float,
        val tailRadius: Float,
        val receivedColor: Int,
        val sentColor: Int,
    )

    /** The card style at the density of context. */
    @JvmStatic
    fun cardStyle(context: Context): CardStyle {
        val density = context.resources.displayMetrics.density
        return CardStyle(
            radius = 12f * density,
            tailRadius = 4f * density,
            receivedColor = ContextCompat.getColor(context, android.R.color.white),
            sentColor = 0xFFE8F3FF.toInt(),
        )
    }

    /** Gives card the bubble background of a sent (isSend) or received card. */
    @JvmStatic
    fun bindCard(card: View, isSend: Boolean, style: CardStyle) {
        val r = style.radius
        val t = style.tailRadius
        // Corner radii go top-left, top-right, bottom-right, bottom-left, two values each.
        val radii = if (isSend) {
            floatArrayOf(r, r, t, t, r, r, r, r)
        } else {
            floatArrayOf(t, t, r, r, r, r, r, r)
        }
        card.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = radii
            setColor(if (isSend) style.sentColor else style.receivedColor)
        }
    }
}
