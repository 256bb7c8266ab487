/*
 * Story-ad page built on the draw-ad base. It supplies the layout, the container and the dislike
 * button. It reports a show event on each resume and a stay-time event on each pause, with the
 * stay time measured from the time stored in onResume.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.jaltabex.lxy.adkit.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.jvm.CurrentTime

/*************
 * @Package : com.jaltabex.lxy.adkit.view.draw
 * @Description :  视频广告容器Fragment
 */
class StoryAdFragment : AdDrawFragment() {
    private var onResumeTime: Long = 0

    /**
     * These lazy lookups read rootView, so they work only after onCreateView has inflated it.
     */
    private val mContainerDraw: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.container_draw)!! }

    private val mDislikeView: View by lazy { rootView.findViewById<View>(R.id.iv_dislike)!! }

    companion object {
        fun newInstance(): StoryAdFragment {
            val args = Bundle()
            val fragment = StoryAdFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val adDrawContainer: LinearLayout
        get() = mContainerDraw
    override val dislikeView: View
        get() = mDislikeView

    override fun layoutLayoutResource(): Int {
        return R.layout.fragment_storty_discover
    }

    override fun onPause() {
        logStayTime()
        super.onPause()
    }

    override fun onResume() {
        // Stored before the base resumes the ad, so the next pause measures from this resume.
        onResumeTime = CurrentTime.millis
        super.onResume()
        logShowEvent()
    }

    /**
     * 曝光事件
     */
    private fun logShowEvent() {
        getAppManager().monitor.event.onEvent(
            EventId.KX_STORY_PLAY_SHOW,
            EventReportType.VIEW,
            mapOf<String, Any>(
                "story_type" to 2,
                "source" to 1,
            )
        )
    }

    /**
     * 停留事件
     */
    private fun logStayTime() {
        val millis = CurrentTime.millis
        val stayTime = millis - onResumeTime
        // Logs only when a resume time was recorded and time has moved on. For example, resuming
        // at 1000 and pausing at 4000 gives a staytime of 3000. A time of 0 means no resume was
        // recorded, so nothing is logged.
        if (onResumeTime in 1 until millis) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_STORY_PLAYTIME,
                EventReportType.STATUS,
                mapOf(
                    "story_type" to 2L,
                    "staytime" to stayTime,
                    "source" to 1L
                )
            )
        }
    }



}
