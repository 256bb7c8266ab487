/*
 * Declares an in-app report feature: an enable flag, a toggle, and a dialog for a contact from a
 * given source.
 */
package com.jaltabex.lxy.report

import android.content.Context
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

interface IInnerReport: IManager {
    val enable:Boolean

    fun toggleSwitch()
    
    fun showInnerDialog(context: Context, source: InnerReportSource, contactInfoItem: ContactInfoItem)
}
