/*
 * Holds a people-nearby list row whose view shows no item data, so binding it changes nothing.
 */
package com.jaltabex.lxy.nearby.holder

import android.content.Context
import android.view.View

import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class PeopleNoMoreHolder(context: Context, itemView: View) : BaseViewHolder<PeopleNearbyItem>(itemView) {

    override fun onBindData(data: PeopleNearbyItem, position: Int) {

    }
}
