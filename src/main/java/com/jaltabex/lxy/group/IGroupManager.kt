/*
 * Declares group operations: opening a group chat by id with an optional source, and processing
 * group JSON with an optional version.
 */
package com.jaltabex.lxy.group

import android.content.Context

import com.jaltabex.lxy.core.IManager

import org.json.JSONObject

interface IGroupManager : IManager {
    fun gotoGroupChat(context: Context, groupId: String, from: String? = null)
    fun processGroupFromJson(jsonObject: JSONObject, version: Long?)
}
