/*
 * Shows a card with the user's own portrait, a status tag, a countdown and a text switcher that
 * rotates three count strings. update stores the data and the expiry callback, fills the
 * three-string list and starts a loop that ticks about once a second. postCutDown keeps a second
 * loop from starting. Each cutDown tick redraws the countdown, advances the switcher, then decides
 * whether to continue. The loop reads the shared data, list and count fields on every tick, so a
 * later update call changes what a running loop shows without restarting it.
 */
package com.jaltabex.lxy.trade.expose

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.trade.R
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.R.dimen
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.delay
import unnamed.DisplayUtils
import unnamed.ImageLoader

class ExposeCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val inflateView =
        inflate(context, com.jaltabex.lxy.trade.R.layout.layout_expose_card, this)
    private val ivPortrait =
        inflateView.findViewById<EffectiveShapeView>(com.jaltabex.lxy.trade.R.id.iv_portrait).apply {
            setBorderColor(Color.WHITE)
        }
    private val tvExposeSpeed by lazy {
        inflateView.findViewById<TextView>(com.jaltabex.lxy.trade.R.id.tv_expose_speed)
    }
    private val tvVisitCount by lazy {
        inflateView.findViewById<TextSwitcher>(com.jaltabex.lxy.trade.R.id.tv_visit_count).apply {
            // The factory builds each child TextView that the switcher alternates between, so both
            // children get the same arrow icon, color and size.
            setFactory {
                TextView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    compoundDrawablePadding = DisplayUtils.dp2px(context, 2.0f)
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(resources.getColor(color.new_ui_color_F1_A60, context.theme))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(dimen.new_ui_font_size_dp_13).toFloat()
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        com.jaltabex.lxy.trade.R.drawable.ic_expose_text_arrow, 0, 0, 0
                    )
                }
            }
            setInAnimation(context, com.jaltabex.lxy.trade.R.anim.text_switcher_show)
            setOutAnimation(context, com.jaltabex.lxy.trade.R.anim.text_switcher_hide)
        }
    }
    private val tvCountDown by lazy {
        inflateView.findViewById<TextView>(com.jaltabex.lxy.trade.R.id.tv_count_down)
    }

    private var onCountDown = false
    private var data = ExposeData()
    private var onExpire: () -> Unit = {}
    private var count = 0

    private val list = ArrayList<String>()

    /**
     * One tick: repaint, wait a second, then end the loop by clearing onCountDown if the view is
     * detached or hidden, or if CurrentTime.millis has reached data.endTime. Only in the second
     * case does onExpire fire, once. Example: an endTime already past at update still paints one
     * tick and fires onExpire about a second later.
     */
    private suspend fun cutDown() {
        updateCountDown()
        updateTextSwitcher()
        delay(1_000)
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            onCountDown = false
            Logger.debug("ExposeCardView", "cancel postCutDown!!")
            return
        }
        if (CurrentTime.millis < data.endTime) {
            Logger.debug("ExposeCardView", "postCutDown...")
        } else {
            onCountDown = false
            onExpire()
            Logger.debug("ExposeCardView", "onExpire!!")
        }
    }

    private suspend fun postCutDown() {
        // This guard keeps repeated update calls from starting a second loop. Once a hidden or
        // detached view has ended the loop, a later call starts a fresh one.
        if (onCountDown) return
        onCountDown = true
        while (onCountDown) {
            cutDown()
        }
    }

    private fun updateCountDown() {
        tvCountDown.text = data.cutDownStr
    }

    private fun updateTextSwitcher() {
        // Text changes only on even ticks and only when all three strings exist, so each string
        // shows for two ticks: count 0, 2, 4, 6 picks indices 0, 1, 2, 0. update does not reset
        // count, so the rotation continues from where it was.
        if (list.size != 3 || count % 2 != 0) {
            count++
            return
        }
        tvVisitCount.setText(list[(count / 2) % 3])
        count++
    }

    fun update(data: ExposeData, onExpire: () -> Unit = {}) {
        // The portrait is the current user's own icon and is skipped when no self contact info is
        // returned.
        appManager.contact.getSelfContactItemInfo()?.let {
            ImageLoader.with(context).load(it.bigIconURL).into(ivPortrait)
        }
        this.onExpire = onExpire
        this.data = data

        list.clear()
        list.addAll(
            arrayOf(
                data.exposeCountsFormatStr,
                data.visitCountsFormatStr,
                data.addFriendCountsFormatStr
            )
        )

        // setup tag
        if (data.isCompensate == 1) {
            // compensateSeconds / 60 is integer division, so 150 seconds shows as 2 minutes.
            tvExposeSpeed.text = context.resources.getString(
                com.jaltabex.lxy.trade.R.string.expose_compensate_tip, data.compensateSeconds / 60
            )
        } else {
            tvExposeSpeed.text =
                context.resources.getString(com.jaltabex.lxy.trade.R.string.expose_in)
        }

        // postCutDown suspends for as long as the loop runs, so update starts it inside the
        // mainThread block instead of calling it directly.
        mainThread {
            postCutDown()
        }
    }
}
