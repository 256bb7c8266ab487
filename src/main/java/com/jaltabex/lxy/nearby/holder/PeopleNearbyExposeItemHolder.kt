/*
 * Shows the expose card in the nearby list: binding hands the item's exposeData to the card and
 * posts a NearbyExposeExpiredEvent when the card fires its callback, and a tap starts
 * ExposeCardActivity through the host's exposeLauncher. The host Context must be a
 * PeopleNearbyActivity.
 */
package com.jaltabex.lxy.nearby.holder

import android.content.Context
import android.view.View
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.nearby.PeopleNearbyActivity
import com.jaltabex.lxy.nearby.R
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.nearby.event.NearbyExposeExpiredEvent
import com.jaltabex.lxy.trade.expose.ExposeCardActivity
import com.jaltabex.lxy.trade.expose.ExposeCardView
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class PeopleNearbyExposeItemHolder(private val context: Context, itemView: View): BaseViewHolder<PeopleNearbyItem>(itemView) {

    private var exposeCardView: ExposeCardView = itemView.findViewById(R.id.item_expose_card)

    override fun onBindData(data: PeopleNearbyItem, position: Int) {
        // exposeData is force-unwrapped, so a row of this kind must only be bound to items that
        // carry expose data.
        exposeCardView.update(data.exposeData!!) {
            EventBusHelper.getInstance().post(NearbyExposeExpiredEvent())
        }
        // Marks the item as displayed. The other nearby holders use the same flag to report a show
        // event only once.
        data.isHasShow = true
        // 跳转曝光页
        itemView.setOnClickListener {
            (context as PeopleNearbyActivity).exposeLauncher.launch(
                ExposeCardActivity.getLaunchExposeIntent(context, from = (context as? PeopleNearbyActivity)?.mFromType ?: 0)
            )
        }
    }
}
