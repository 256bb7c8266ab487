/*
 * Binds the contacts list footer by filling a string resource with the total contact count from
 * the row data; createVH inflates the footer from its own layout without attaching it to the
 * parent.
 */
package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class FooterVH(view: View) : BaseContactVH(view) {
    private val tvFooter: TextView by lazy {   itemView.findViewById<TextView>(R.id.tv_count_contacts) }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        // The count is converted to text first, so a total of 42 reaches the format as "42".
        tvFooter.text = itemView.resources.getString(R.string.text_contact_count, data.totalContactCount.toString()) // 把页脚的联系人总数绑定进去
    }

     companion object {
         fun createVH(parent: ViewGroup?): FooterVH {
            return FooterVH(
                    LayoutInflater.from(parent?.context)
                            .inflate(R.layout.layout_contact_list_footer, parent, false))
         }
     }
}
