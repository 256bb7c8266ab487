/*
 * Binds a want-meet row that shows an expose card. The item's expose data goes to
 * ExposeCardView.update, and the callback given with it posts WantMeetExposeExpiredEvent on the
 * shared event bus. Each bind marks the item as shown. A tap on the row passes the item and its
 * current adapter position to the callback set through bindOnClickCallback.
 */
package com.jaltabex.lxy.contacts.recommend.want.holder

import android.content.Context
import android.view.View
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.contacts.recommend.want.event.WantMeetExposeExpiredEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.trade.expose.ExposeCardView
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class WantMeetExposeItemHolder(
    private val context: Context,
    itemView: View
) : BaseViewHolder<WantToMeetItem>(itemView) {
    private var mClickCallback: ((WantToMeetItem, Int) -> Unit)? = null


    private var exposeCardView: ExposeCardView = itemView.findViewById(R.id.item_expose_card)

    fun bindOnClickCallback(callback: (WantToMeetItem, Int) -> Unit) {
        mClickCallback = callback
    }

    override fun onBindData(data: WantToMeetItem, position: Int) {
        exposeCardView.apply {
            // data.expose must be non-null here; a null expose throws NullPointerException during
            // binding.
            update(data.expose!!) {
                EventBusHelper.getInstance().post(WantMeetExposeExpiredEvent())
            }
        }
        data.isHasShow = true
        itemView.setOnClickListener {
            mClickCallback?.invoke(
                data, bindingAdapterPosition
            )
        }
    }
}
