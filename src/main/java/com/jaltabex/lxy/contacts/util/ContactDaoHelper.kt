package com.jaltabex.lxy.contacts.util

import org.json.JSONObject
import unnamed.UpdateInfoRequest

object ContactDaoHelper {

    fun updateInfo(params: HashMap<String, String>, callback: (JSONObject?) -> Unit) {
        // Only exceptions thrown while building or sending are swallowed, and then the callback is
        // never called. An error response calls it with null.
        runCatching {
            UpdateInfoRequest({ callback(it) }, { callback(null) }).send(params)
        }
    }
}
