/*
 * Shows story-discover draw ads by giving AdDrawFragment the draw container and dislike view from
 * its own layout. Each resume reports a show event, and each pause reports the time since the
 * matching resume.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.jaltabex.lxy.adkit.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.jvm.CurrentTime

class StoryDiscoverAdFragment : AdDrawFragment()  {

    companion object{

        fun newInstance() : StoryDiscoverAdFragment {
            val bundle = Bundle()
            val fragment = StoryDiscoverAdFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Looked up lazily from rootView on first access, so it must not be read before the layout is
     * inflated; if the id is missing, the !! throws.
     */
    private val mContainerDraw: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.container_draw)!!
    }

    private val mDislikeView: View by lazy {
        rootView.findViewById<View>(R.id.iv_dislike)!!
    }

    private var onResumeTime: Long = 0


    override fun layoutLayoutResource(): Int {
        return R.layout.fragment_storty_discover
    }

    override val adDrawContainer: LinearLayout
        get() = mContainerDraw

    override val dislikeView: View
        get() = mDislikeView


    override fun onResume(){
        // Set before super.onResume, so the measured stay time also covers the base class's resume
        // work.
        onResumeTime = CurrentTime.millis
        super.onResume()
        logShowEvent()
    }

    override fun onPause(){
        // Runs before super.onPause, so the stay time is reported before the base class's pause
        // handling.
        logStayTime()
        super.onPause()
    }

    /*
   注意日志上报
    */
    private fun logShowEvent() {
        appManager.monitor.event.onEvent(EventId.KX_STORY_PLAY_SHOW, EventReportType.VIEW, mapOf("story_type" to 2, "source" to 1)  )
    }

    // Reports the stay time only when a valid resume time precedes now
    private fun logStayTime() {
        val cent = CurrentTime.millis
        // If resumed at 1000 and paused at 4000, the reported staytime is 3000; a value of 0 means
        // no resume was recorded, so nothing is sent.
        if(onResumeTime in 1..(cent-1)){
            appManager.monitor.event.onEvent(EventId.KX_STORY_PLAYTIME, EventReportType.STATUS, mapOf("story_type" to 2L, "staytime" to cent - onResumeTime, "source" to 1L))
        }

    }

}
