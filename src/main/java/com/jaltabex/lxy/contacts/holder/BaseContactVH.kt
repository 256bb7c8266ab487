package com.jaltabex.lxy.contacts.holder

import android.view.View
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

abstract class BaseContactVH(view: View) : BaseViewHolder<ContactsAdapter.ContactUiData>(view) {

    var listener: ContactsAdapter.IContactItemClickListener? = null

    fun setListeners(listener: ContactsAdapter.IContactItemClickListener?) {
        this.listener = listener
    }
}
