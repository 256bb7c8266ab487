/*
 * Binds the search bar row of the add-contact list. Tapping it opens the user search screen and
 * reports a KX_ADDFRIEND_SEARCH click event.
 */
package com.jaltabex.lxy.contacts.addcontact.viewholder

import android.content.Context
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.ListAddContactSearchBarBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class AddContactSearchBarItemHolder(private val context: Context, private val binding: ListAddContactSearchBarBinding) : BaseViewHolder<AddContactItem>(binding.root) {

    /**
     * The bound data is not used. Only the click listener is set, again on each bind.
     */
    override fun onBindData(data: AddContactItem, position: Int) {
        binding.searchBar.setOnClickListener {
            context.startActivity(getAppManager().intentHandler.getSearchUserIntent())
            //上报
            getAppManager().monitor.event.onEvent(EventId.KX_ADDFRIEND_SEARCH, EventReportType.CLICK)
        }
    }
}
