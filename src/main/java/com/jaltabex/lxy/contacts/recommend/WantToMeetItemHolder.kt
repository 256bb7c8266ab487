/*
 * Shows an entry row in the may-know list that leads to the nearby page. Binding attaches the
 * click listener and reports a show event once per item, using the item's isHasShow flag. A click
 * reports its own event and starts the nearby intent from the app manager.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

// 可能认识列表中前往附近页面的入口
class WantToMeetItemHolder (
    context: Context, parent: ViewGroup?
) : BaseRecyclerViewHolder<MayKnownItem>(
    context,
    parent,
    R.layout.list_may_known_want_meet_item
), View.OnClickListener {

    private val mBtnGoWantToKnown = findViewById<View>(R.id.btn_go_nearby)

    /**
     * Reports the click before starting the activity.
     */
    override fun onClick(v: View?) {
        getAppManager().monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_FINITE_CLICK, EventReportType.CLICK, emptyMap())
        context.startActivity(
            getAppManager().intentHandler.getNearbyIntent()
        )
    }

    override fun onBindData(data: MayKnownItem?, position: Int) {
        mBtnGoWantToKnown.setOnClickListener(this)
        // A null item reports nothing.
        if (data != null && !data.isHasShow) {
            // 有效触达埋点
            getAppManager().monitor.event.onEvent(
                EventId.KX_POSSIBLEKNOWPAGE_FINITE_SHOW,
                EventReportType.SHOW,
                emptyMap()
            )
        }
        // The flag is set after the check, so rebinding the same item, for example when scrolling
        // back, does not report a second show event.
        data?.isHasShow = true
    }
}
