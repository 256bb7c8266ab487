package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import java.util.Calendar

/**
 * The notification guide bar of the message tab: while notifications are blocked it offers, at
 * most once a day and until refused MAX_REFUSE times, to open the notification settings. Its
 * level (how often the user closed it) and last show time also gate the notification dialog of
 * NotificationPermissionGuide.
 */
class GuideLevelProvider(private val activity: Activity) {

    companion object {
        private const val MAX_REFUSE = 3

        /** How many times the user closed the guide bar. */
        @JvmStatic
        fun getGuideLevel(): Int =
            SPUtil.getInt(SPUtil.SCENE.NOTIFY_GUIDE, SPUtil.KEY_NOTIFY_GUIDE_REFUSE_COUNT, 0)

        /** When the guide bar was last shown (ms), 0 if never. */
        @JvmStatic
        fun getGuideTimestamp(): Long =
            SPUtil.getLong(SPUtil.SCENE.NOTIFY_GUIDE, SPUtil.KEY_NOTIFY_GUIDE_LAST_TIME, 0L)

        private fun isToday(millis: Long): Boolean {
            if (millis <= 0) return false
            val now = Calendar.getInstance()
            val then = Calendar.getInstance().apply { timeInMillis = millis }
            return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
        }
    }

    private var popup: PopupWindow? = null
    private var hasFocus = false

    fun onWindowFocusChanged(hasFocus: Boolean) {
        this.hasFocus = hasFocus
    }

    /**
     * Shows the bar when the window has focus, notifications are blocked, it was not shown today
     * and it was refused fewer than MAX_REFUSE times.
     */
    fun tryShow() {
        if (popup?.isShowing == true || !hasFocus || activity.isFinishing) return
        if (appManager.notification.isNotificationEnable()) return
        if (getGuideLevel() >= MAX_REFUSE || isToday(getGuideTimestamp())) return
        val decor = activity.window?.decorView ?: return
        if (decor.windowToken == null) return

        val density = activity.resources.displayMetrics.density
        val pad = (12 * density).toInt()
        val bar = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#E6333333"))
                cornerRadius = 8 * density
            }
        }
        val text = TextView(activity).apply {
            this.text = "开启通知，不错过新消息"
            setTextColor(Color.WHITE)
        }
        val open = TextView(activity).apply {
            this.text = "去开启"
            setTextColor(Color.parseColor("#FF4A90E2"))
            setPadding(pad, 0, pad, 0)
        }
        val close = TextView(activity).apply {
            this.text = "✕"
            setTextColor(Color.LTGRAY)
        }
        bar.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(open)
        bar.addView(close)

        val window = PopupWindow(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        open.setOnClickListener {
            window.dismiss()
            appManager.notification.jumpNotificationSetting(activity)
        }
        close.setOnClickListener {
            window.dismiss()
            SPUtil.saveValue(SPUtil.SCENE.NOTIFY_GUIDE, SPUtil.KEY_NOTIFY_GUIDE_REFUSE_COUNT, getGuideLevel() + 1)
        }
        popup = window
        window.showAtLocation(decor, Gravity.BOTTOM, 0, (72 * density).toInt())
        SPUtil.saveValue(SPUtil.SCENE.NOTIFY_GUIDE, SPUtil.KEY_NOTIFY_GUIDE_LAST_TIME, System.currentTimeMillis())
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
