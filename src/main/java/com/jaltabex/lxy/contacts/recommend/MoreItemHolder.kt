/*
 * Row holder for the trailing "more" entry of the phone-contact list; binding ignores the item and
 * only makes its text view ask the hosting activity to show more.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
class MoreItemHolder constructor(
    val ctx: Context,
    viewGroup: ViewGroup,
) :
    BaseRecyclerViewHolder<ContactRequestsVo>(ctx, viewGroup, R.layout.list_item_phone_contact_more) {
    private var tvMore: TextView = findViewById(R.id.tv_more) as TextView

    override fun onBindData(data: ContactRequestsVo, position: Int) {
        // This cast throws unless the holder was created with a PhoneContactActivity as its
        // context.
        tvMore.setOnClickListener {
            (ctx as PhoneContactActivity).showMore()
        }
    }
}
