/*
 * Fixes AsResponse's generic payload type to JSONObject and adds no members of its own.
 */
package com.jaltabex.lxy.network.request

import com.jaltabex.lxy.network.apisix.AsResponse
import org.json.JSONObject

internal class LegacyJsonResponse : AsResponse<JSONObject>()
