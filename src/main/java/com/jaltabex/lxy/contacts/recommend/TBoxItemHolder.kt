/*
 * Shows one TBoxItem row inside a MayKnownItem list and keeps its refresh countdown running.
 * Binding copies the box's expiry into expireTime, then starts a one-second loop in which
 * postCutDown and cutDownRunnable post each other on itemView's message queue. The loop rewrites
 * the countdown text until the expiry passes, then posts a TBoxEvent. A click on the row opens the
 * box, and a click on the countdown shows a guide popup. Both clicks report monitor events and
 * read the tBoxItem from the most recent bind.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.tbox.R.drawable
import com.jaltabex.lxy.tbox.TBOX_BIZ
import com.jaltabex.lxy.tbox.TBOX_SOURCE
import com.jaltabex.lxy.tbox.bean.TBoxItem
import com.jaltabex.lxy.tbox.event.TBoxEvent
import com.jaltabex.lxy.tbox.view.BoxGuidePopup
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.tk.kernel.jvm.CurrentTime

import java.util.Locale

import unnamed.DensityUtil
import unnamed.ImageLoader

internal class TBoxItemHolder(
    context: Context,
    parent: ViewGroup?
) : BaseRecyclerViewHolder<MayKnownItem>(context, parent, R.layout.list_item_mayknown_tbox),
    View.OnClickListener {

    /**
     * Item from the latest bind, read by onClick. It is null when the bound data has no tBoxItem,
     * and then clicks do nothing.
     */
    private var tBoxItem: TBoxItem? = null
    private val boxIcon = findViewById(R.id.boxIcon) as ImageView
    private val boxName = findViewById(R.id.boxName) as TextView
    private val boxDes = findViewById(R.id.boxDes) as TextView
    private val boxExpire = findViewById(R.id.boxExpire) as TextView
    private val starsView = findViewById(R.id.stars) as LinearLayout
    private val btnGet = findViewById(R.id.btn_get) as TextView

    /**
     * Expiry on the same millisecond clock as CurrentTime.millis, copied in onBindData before the
     * countdown starts.
     */
    private var expireTime: Long = 0

    /**
     * Splits the whole seconds left into hours, minutes and seconds, and picks the coarsest
     * non-zero unit. For example, 3725 s gives 1 h and 2 min, so the text shows hours and minutes
     * and drops the 5 s. Under one second left, integer division gives 0 and the zero-seconds text
     * is used.
     */
    private fun getCutDownStr(): String {

        var second = (expireTime - CurrentTime.millis) / 1000

        if (second > 0) {
            val hour = second / 3600
            second -= hour * 3600
            val minute = second / 60
            second -= minute * 60

            return when {
                hour > 0 -> {
                    String.format(Locale.getDefault(), "%d小时%d分后刷新", hour, minute)
                }
                minute > 0 -> {
                    String.format(Locale.getDefault(), "%d分钟后刷新", minute)
                }
                else -> {
                    String.format(Locale.getDefault(), "%d秒后刷新", second)
                }
            }

        } else {
            return String.format(Locale.getDefault(), "%d秒后刷新", 0)
        }
    }

    /**
     * While time remains, it refreshes the text and schedules cutDownRunnable one second later.
     * Removing pending callbacks first keeps a rebind from starting a second parallel loop. Once
     * expired, it posts a TBoxEvent and stops the loop.
     */
    private fun postCutDown() {
        if (CurrentTime.millis < expireTime) {
            boxExpire.text = getCutDownStr()
            itemView.removeCallbacks(cutDownRunnable)
            itemView.postDelayed(cutDownRunnable, 1000)
        } else {
            EventBus.getInstance().post(TBoxEvent())
        }
    }

    /**
     * The loop continues only while itemView is visible, so a hidden row stops ticking until it is
     * bound again.
     */
    private val cutDownRunnable = Runnable {
        if (itemView.visibility == View.VISIBLE) {
            postCutDown()
        }
    }

    init {
        itemView.setOnClickListener(this)
        // The countdown view has its own listener, so a tap on it is handled as the popup case and
        // not as a row click.
        boxExpire.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == itemView) {
            // 宝箱点击
            tBoxItem?.apply {
                // Opens the bound box by its id as text, under the pick business and source.
                appManager.tBox.openBox(TBOX_BIZ.PICK, TBOX_SOURCE.MAYKNOWN_PICK, boxId.toString())
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_INFOBAR_CLICK, EventReportType.CLICK,
                    hashMapOf(
                        "source" to "2",
                        "position" to index
                    )
                )
            }
        } else if (v == boxExpire) {
            // 刷新时间点击
            tBoxItem?.let {
                // The popup is anchored at the tapped countdown view.
                val popup = BoxGuidePopup(context)
                popup.setContent(it.toastTitle, it.toastText)
                popup.showPopupWindow(v)
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_INFOBAR_REFRESHTIME_CLICK, EventReportType.CLICK,
                    hashMapOf(
                        "position" to it.index
                    )
                )
            }
        }
    }

    override fun onBindData(data: MayKnownItem?, position: Int) {
        // A null data or a missing tBoxItem clears tBoxItem, while the views keep what an earlier
        // bind put there.
        data?.tBoxItem.let {
            tBoxItem = it
            it?.apply {
                this@TBoxItemHolder.expireTime = this.expireTime
                postCutDown()
                ImageLoader.getInstance().load(iconUrl, boxIcon)
                boxName.text = name
                boxDes.text = text

                // Holders are reused, so old stars are removed before one star image per star is
                // added, each with a 2 dp right margin.
                starsView.removeAllViews()
                for (i in 0 until stars) {
                    val image = ImageView(context)
                    image.setImageResource(drawable.ic_tbox_star)
                    val params = LinearLayoutCompat.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.rightMargin = DensityUtil.dp2px(image.context, 2.toFloat())
                    image.layoutParams = params
                    starsView.addView(image)
                }

                // Only star values 1 to 3 restyle the countdown color and button. Any other value
                // keeps the styling from the previous bind.
                when (stars) {
                    1 -> {
                        boxExpire.setTextColor(ContextCompat.getColor(context, color.new_ui_color_F16))
                        btnGet.background =
                            AppCompatResources.getDrawable(context, drawable.ic_tbox_btn_bg_star1)
                    }

                    2 -> {
                        boxExpire.setTextColor(ContextCompat.getColor(context, color.new_ui_color_F17))
                        btnGet.background =
                            AppCompatResources.getDrawable(context, drawable.ic_tbox_btn_bg_star2)
                    }

                    3 -> {
                        boxExpire.setTextColor(ContextCompat.getColor(context, color.new_ui_color_F18))
                        btnGet.background =
                            AppCompatResources.getDrawable(context, drawable.ic_tbox_btn_bg_star3)
                    }
                }
                if (data?.isHasShow == false) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_MISSION_INFOBAR_SHOW, EventReportType.SHOW,
                        hashMapOf(
                            "source" to "2",
                            "position" to index
                        )
                    )
                }
            }
        }
        data?.isHasShow = true
    }
}
