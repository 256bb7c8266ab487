/*
 * Single-row prompt in the may-know list that invites the user to upload phone contacts. Tapping
 * the row saves the click time under a uid-scoped key, opens the phone-contact screen tagged with
 * its source and reports a click event. Only the first bind of each holder instance reports a show
 * event.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import unnamed.IntentUtils

@StabilityInferred(parameters = 0)
class UploadContactItemHolder(
    context: Context,
    viewGroup: ViewGroup?
) : BaseRecyclerViewHolder<MayKnownItem>(
    context, viewGroup, R.layout.list_item_mayknown_upload_phone
), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        // Only clicks on the whole row act, since the listener is registered on itemView in init.
        if (v == itemView) {
            SPUtil.saveValue(
                SPUtil.SCENE.CONTACT,
                IntentUtils.appendUid("key_may_known_click_timestamp"),
                System.currentTimeMillis()
            )
            context.startActivity(appManager.intentHandler.getPhoneContactIntent("upload_contact_from_may_known"))
            appManager.monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_PBAUTH_AUTH_CLICK, EventReportType.CLICK)
        }
    }

    /**
     * The flag is per holder instance, so rebinding a holder reports nothing, while a newly
     * created holder reports the show event again.
     */
    private var hasShow = false
    override fun onBindData(data: MayKnownItem?, position: Int) {
        if (!hasShow) {
            appManager.monitor.event.onEvent(EventId.KX_POSSIBLEKNOWPAGE_PBAUTH_SHOW, EventReportType.VIEW)
            hasShow = true
        }
    }
}
