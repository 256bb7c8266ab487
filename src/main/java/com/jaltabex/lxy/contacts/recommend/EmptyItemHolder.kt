/*
 * A recycler view holder that inflates the empty-state layout for MayKnownItem lists. Both binding
 * and click handling do nothing, so it only shows that static layout.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

class EmptyItemHolder(context: Context, viewGroup: ViewGroup?) : BaseRecyclerViewHolder<MayKnownItem>(context, viewGroup, R.layout.list_item_mayknown_empty), View.OnClickListener {
    override fun onBindData(data: MayKnownItem?, position: Int) {
    }

    override fun onClick(v: View?) {
    }

}
