/*
 * Callback that gets an Int result and a possibly null contact item.
 */
package com.jaltabex.lxy.contactrequest

import com.jaltabex.lxy.contact.bean.ContactInfoItem

interface InfoItemListener {
    fun onResponse(result: Int, item: ContactInfoItem?)
}
