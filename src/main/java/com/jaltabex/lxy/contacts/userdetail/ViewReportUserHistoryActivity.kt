package com.jaltabex.lxy.contacts.userdetail

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * The user's earlier reports against one contact (ContactConstants.EXTRA_UID / EXTRA_EXID). The
 * server API offers no way to list earlier reports, so the screen shows that none can be listed.
 */
class ViewReportUserHistoryActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "举报记录"
        setContentView(reportHistoryEmptyView(this))
    }
}

/** The plain body of the report-history screens: one centred line saying there are no records. */
internal fun reportHistoryEmptyView(activity: android.app.Activity): TextView {
    return TextView(activity).apply {
        text = "暂无举报记录"
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }
}
