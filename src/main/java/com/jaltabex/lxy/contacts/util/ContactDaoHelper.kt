package com.jaltabex.lxy.contacts.util

import org.json.JSONObject
import unnamed.UpdateInfoRequest

object ContactDaoHelper {

    fun updateInfo(params: HashMap<String, String>, callback: (JSONObject?) -> Unit) {
        // Exceptions thrown while building or sending are caught and the callback is called with
        // null. An error response calls it with null.
        runCatching {
            UpdateInfoRequest({ callback(it) }, { callback(null) }).send(params)
        }.onFailure { callback(null) }
    }
}
