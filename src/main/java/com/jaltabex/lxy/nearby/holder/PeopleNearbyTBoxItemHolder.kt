/*
 * Binds a list row for a box item, showing its icon, name, text, one star image per star level and
 * a colour and button background that depend on that level. A runnable on the item view reposts
 * itself each second to refresh the countdown text until the expiry time, then posts a TBoxEvent
 * on the app event bus. A click on the row opens the box, and a click on the countdown shows a
 * guide popup. Both clicks, and the first bind of each data object, report monitor events that
 * carry the item's index.
 */
package com.jaltabex.lxy.nearby.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.nearby.R
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.tbox.TBOX_BIZ
import com.jaltabex.lxy.tbox.TBOX_SOURCE
import com.jaltabex.lxy.tbox.bean.TBoxItem
import com.jaltabex.lxy.tbox.event.TBoxEvent
import com.jaltabex.lxy.tbox.view.BoxGuidePopup
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.tk.kernel.jvm.CurrentTime
import unnamed.DensityUtil
import unnamed.ImageLoader
import java.util.Locale

class PeopleNearbyTBoxItemHolder(context: Context?, viewGroup: ViewGroup?) :
    BaseRecyclerViewHolder<PeopleNearbyItem>(
        context, viewGroup, R.layout.list_item_nearby_tbox
    ), View.OnClickListener {

    private val boxIcon: ImageView
    private val boxName: TextView
    private val boxDes: TextView
    private val boxExpire: TextView
    private val starsView: LinearLayout
    private val btnGet: TextView
    /**
     * Box item from the latest bind; it is null when the data or its box item is null, and then
     * clicks do nothing.
     */
    private var boxItem: TBoxItem? = null
    /**
     * Expiry time on the same millisecond clock as CurrentTime.millis, copied from the box item on
     * each bind.
     */
    private var expireTime = 0L

    /**
     * One countdown tick; the loop stops once the holder is recycled or the row is not visible,
     * and then no further ticks or expiry event follow until the next bind.
     */
    private val cutDownRunnable: Runnable = Runnable {
        if (!isRecycled && itemView.visibility == View.VISIBLE) {
            postCutDown()
        }
    }

    init {
        boxIcon = findViewById(R.id.boxIcon) as ImageView
        boxName = findViewById(R.id.boxName) as TextView
        boxDes = findViewById(R.id.boxDes) as TextView
        boxExpire = findViewById(R.id.boxExpire) as TextView
        starsView = findViewById(R.id.stars) as LinearLayout
        btnGet = findViewById(R.id.btn_get) as TextView

        itemView.setOnClickListener(this)
        boxExpire.setOnClickListener(this)
    }

    private val cutDownStr: String
        get() {
            // Takes the remaining whole seconds and splits them into hours, minutes and seconds,
            // then shows the largest non-zero unit. For example, 3,725,000 ms left gives 3725 s,
            // so hour 1, minute 2, second 5, and the hours-and-minutes text; 59,500 ms gives 59 s
            // and the seconds text. Past expiry every part stays 0, so the seconds text shows 0.
            var sec = (expireTime - CurrentTime.millis) / 1000
            var hour: Long = 0
            var minute: Long = 0
            var second: Long = 0
            if (sec > 0) {
                hour = sec / 3600
                sec -= hour * 3600
                minute = sec / 60
                second = sec - minute * 60
            }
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
        }

    /**
     * Shows the current countdown and schedules the next tick one second later. Pending callbacks
     * are removed first, so at most one tick stays queued even when a rebind calls this again. At
     * or after expiry it leaves the text alone and posts one TBoxEvent per call.
     */
    private fun postCutDown() {
        if (CurrentTime.millis < expireTime) {
            boxExpire.text = cutDownStr
            itemView.removeCallbacks(cutDownRunnable)
            itemView.postDelayed(cutDownRunnable, 1000)
        } else {
            // 倒计时结束
            AppEventBus.getInstance().post(TBoxEvent())
        }
    }

    override fun onClick(v: View) {
        if (v === itemView) {
            boxItem?.apply {
                // A row click opens the box in the pick business for the nearby-pick source,
                // passing boxId as a string.
                appManager.tBox.openBox(TBOX_BIZ.PICK, TBOX_SOURCE.NEARBY_PICK, boxId.toString())
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_INFOBAR_CLICK, EventReportType.CLICK, hashMapOf("source" to "1", "position" to index)
                )
            }
        } else if (v === boxExpire) {
            boxItem?.apply {
                // 倒计时的那个提示
                val popup = BoxGuidePopup(context)
                popup.setContent(toastTitle, toastText)
                popup.showPopupWindow(v)
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_INFOBAR_REFRESHTIME_CLICK, EventReportType.CLICK, hashMapOf("position" to index)
                )
            }
        }
    }

    override fun onBindData(data: PeopleNearbyItem?, position: Int) {
        boxItem = data?.boxItem
        boxItem?.apply {
            // The qualifier is needed because inside apply the bare name resolves to the box
            // item's own expireTime.
            this@PeopleNearbyTBoxItemHolder.expireTime = this.expireTime
            // Starts the tick loop at once, so the countdown text is set before the first second
            // passes.
            postCutDown()

            ImageLoader.getInstance().load(this.iconUrl, boxIcon)
            boxName.text = this.name
            boxDes.text = this.text
            // Cleared first because the holder is reused; otherwise stars from an earlier row
            // would pile up.
            starsView.removeAllViews()
            for (i in 0 until this.stars) {
                val imageView = ImageView(context)
                imageView.setImageResource(com.jaltabex.lxy.tbox.R.drawable.ic_tbox_star)
                val lp: LinearLayoutCompat.LayoutParams =
                    LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.rightMargin = DensityUtil.dp2px(imageView.context, 2f)
                imageView.layoutParams = lp
                starsView.addView(imageView)
            }
            // Star levels other than 1 to 3 keep the text colour and button background left by the
            // previous bind.
            when (this.stars) {
                1 -> {
                    boxExpire.setTextColor(context.resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F16))
                    btnGet.background = AppCompatResources.getDrawable(context, com.jaltabex.lxy.tbox.R.drawable.ic_tbox_btn_bg_star1)
                }
                2 -> {
                    boxExpire.setTextColor(context.resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F17))
                    btnGet.background = AppCompatResources.getDrawable(context, com.jaltabex.lxy.tbox.R.drawable.ic_tbox_btn_bg_star2)
                }
                3 -> {
                    boxExpire.setTextColor(context.resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F18))
                    btnGet.background = AppCompatResources.getDrawable(context, com.jaltabex.lxy.tbox.R.drawable.ic_tbox_btn_bg_star3)
                }
            }

            // The show event is sent only while the flag is false; the flag is set to true below,
            // even when the box item is null.
            if (data?.isHasShow == false) {
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_INFOBAR_SHOW, EventReportType.SHOW, hashMapOf("source" to "1", "position" to index)
                )
            }
        }
        data?.isHasShow = true
    }
}
