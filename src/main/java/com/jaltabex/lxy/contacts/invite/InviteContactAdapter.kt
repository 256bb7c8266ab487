/*
 * Shows a fixed list of phone contacts in a RecyclerView. Each row holder is built with the
 * context, the whole list and the SMS text, and is then bound to the entry at its position.
 */
package com.jaltabex.lxy.contacts.invite

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.PhoneContactVo

class InviteContactAdapter constructor(
    private val context: Context,
    private val datas: List<PhoneContactVo>,
    private val smsMessage: String
) : RecyclerView.Adapter<PhoneContactItemHolder>() {

    companion object {
        private val TAG = InviteContactAdapter::class.java.simpleName
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an id stays tied to a contact only while the list order is
        // unchanged.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: PhoneContactItemHolder, position: Int) {
        holder.onBindData(datas[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhoneContactItemHolder {
        return PhoneContactItemHolder(context, parent, datas, smsMessage)
    }
}
