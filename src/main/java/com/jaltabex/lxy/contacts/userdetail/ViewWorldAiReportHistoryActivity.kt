package com.jaltabex.lxy.contacts.userdetail

import android.os.Bundle
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * The user's earlier reports against AI characters. The server API offers no way to list earlier
 * reports, so the screen shows that none can be listed.
 */
class ViewWorldAiReportHistoryActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "举报记录"
        setContentView(reportHistoryEmptyView(this))
    }
}
