/*
 * Each report call sends one SHOW-type monitor event with id KX_REG_FOLLOW_COMFIM_SHOW through the
 * app manager.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

class RecommendDialogFollowShowEvent {
    fun report() {
        getAppManager().monitor.event.onEvent(
            EventId.KX_REG_FOLLOW_COMFIM_SHOW,
            EventReportType.SHOW
        )
    }
}
