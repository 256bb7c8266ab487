/*
 * Opens a topic detail screen drawn with Compose for a topic passed in the intent, and closes at
 * once when that topic or its text is missing or empty. Otherwise it stores the topic in the view
 * model before setContent so the screen can read it, gives the screen a callback that finishes the
 * activity, and then reports a show event with the topic id.
 */
package com.jaltabex.lxy.story.topic

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryTopicBean
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class StoryTopicActivity : BaseActionBarActivity() {

    override fun getPageId(): Int = 1703

    companion object {
        /**
         * Callers must put the topic under this key, or the page closes straight away.
         */
        const val EXTRA_KEY_TOPIC = "extra_key_topic"
    }

    private val vm: StoryTopicVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topicBean = intent.getParcelableExtra<StoryTopicBean>(EXTRA_KEY_TOPIC)
        // A null bean yields a null topicText, which also counts here, so the !! below only runs
        // on a non-null bean.
        if (topicBean?.topicText.isNullOrEmpty()) {
            finish()
        } else {
            vm.topicBean = topicBean!!
            setContent {
                StoryTopicScreen(vm) {
                    this.finish()
                }
            }
            // 话题详情页展示
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_TOPIC_INFO_SHOW,
                EventReportType.SHOW,
                mapOf("topic_id" to vm.topicBean.id)
            )
        }
    }
}
