package com.jaltabex.lxy.contacts.userdetail

import android.content.ContentValues

/**
 * The ids and remark names of the contact whose remark is being edited. remarkName is what the
 * remark edit screen starts with; internalRemarkName is the remark as stored in the contact table.
 */
class ModifyContactParam {
    var uid: String? = null
    var exid: String? = null
    var remarkName: String? = null
    var internalRemarkName: String? = null

    /**
     * The contact-table update this param stands for: the stored remark of the row of uid (or of
     * exid when uid is empty).
     */
    val to: ContentValues
        get() {
            val values = ContentValues()
            if (!uid.isNullOrEmpty()) values.put("uid", uid)
            if (!exid.isNullOrEmpty()) values.put("exid", exid)
            values.put("remark_name", internalRemarkName ?: "")
            return values
        }

    companion object {
        /** Update type: only the remark name column of the row is written. */
        const val CONTACT_UPDATE_REMARK_NAME = 1
    }
}
