/*
 * Hosts the Compose add-friends screen under an action bar, with its back action closing the
 * activity. When it is created, it starts page-time tracking and reports a show event.
 */
package com.jaltabex.lxy.ai.workshop

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.jaltabex.lxy.ai.workshop.screen.AddFriends_Screen
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AiWorkShopAddFriendsActivity() : BaseActionBarActivity() {
    /**
     * Returned by getPageId as this page's fixed identifier.
     */
    private val pageId = 1505

    override fun getPageId(): Int {
        return pageId
    }

    /**
     * Used only to preview the same screen in the tooling.
     */
    @Preview
    @Composable
    private fun PreviewUI() {
        AddFriends_Screen { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AddFriends_Screen(backClick = {
                finish()
            })
        }
        // Tracks how long the page is shown, keyed to this activity under the add-friend page
        // name.
        getAppManager().monitor.event.pageShowTime(
            this,
            PageName.AIWS_ADD_FRIEND
        )
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIWS_ADD_FRIEND_SHOW,
            EventReportType.SHOW
        )
    }
}
