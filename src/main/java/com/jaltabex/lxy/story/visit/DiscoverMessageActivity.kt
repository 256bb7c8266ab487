/*
 * Hosts the Compose message screen full-size on a white background. The screen's close callback
 * finishes the activity. After the content is set, a page-show-time event is recorded under the
 * story notification page name.
 */
package com.jaltabex.lxy.story.visit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.story.visit.screen.MessageScreen
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class DiscoverMessageActivity : BaseActionBarActivity() {
    private val pageId = 1709

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MessageScreen(modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
            ){
                this.finish()
            }
        }
        // This runs on every onCreate, so a recreated activity records another show event.
        appManager.monitor.event.pageShowTime(this, PageName.STORY_MY_NOTIFICATION)
    }
    override fun getPageId(): Int {
        return pageId
    }
}
