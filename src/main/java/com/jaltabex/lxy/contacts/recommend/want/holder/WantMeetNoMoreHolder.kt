/*
 * Holder with nothing to bind: the row shows its inflated layout unchanged, whatever the item
 * holds.
 */
package com.jaltabex.lxy.contacts.recommend.want.holder

import android.content.Context
import android.view.View
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class WantMeetNoMoreHolder (
    context: Context,
    itemView: View
) : BaseViewHolder<WantToMeetItem>(itemView) {
    override fun onBindData(data: WantToMeetItem, position: Int) {

    }

}
