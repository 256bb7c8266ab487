/*
 * Returns the URL of the first entry whose inclusive "L-R" key range holds the level, treating a
 * null level or unreadable bounds as 0, otherwise an empty string.
 */
package com.jaltabex.lxy.ai.gift

// 判断它的值属于哪个区间，再返回对应的图片地址
fun getIconUrl(level: Int?, map: Map<String, String>?): String {
    val gl  = level ?: 0
    // "1-10": "https://...",
    map?.forEach { (t, u) ->
        val L =  t.split("-").getOrNull(0)?.toIntOrNull() ?: 0
        val R =  t.split("-").getOrNull(1)?.toIntOrNull() ?: 0
        if(L <= gl && gl <= R){
            return u
        }
    }
    return ""
}
