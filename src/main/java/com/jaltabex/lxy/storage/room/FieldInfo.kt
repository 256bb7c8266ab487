/*
 * Column description whose field names match SQLite's table_info output.
 */
package com.jaltabex.lxy.storage.room

class FieldInfo {

    lateinit var name: String
    lateinit var type: DATA_TYPE
    var notnull: Boolean = false
    var pk: Boolean = false
    var dflt_value: Any? = null

}
