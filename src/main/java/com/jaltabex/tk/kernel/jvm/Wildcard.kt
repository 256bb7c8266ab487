/*
 * Converts path wildcards into anchored regular expressions by translating each slash-separated
 * segment alone and rejoining them with slashes.
 */
package com.jaltabex.tk.kernel.jvm

fun ToPathWildCard(fmt:String) = ToPathWildCardString(fmt).toRegex()

private fun ToPathWildCardSegment(inp:String) = buildString {
    for(one in inp) {
        append(when(one) {
            '*'->"[^/]*"
            '.'->"\\."
            '\\'->"\\\\"
            '?'->"[^/]"
            else->if(one in "+()[]{}^$|") "\\$one" else one
        })
    }
}

/** 将路径通配符（"**" 跨目录，"*"、"?" 目录内）转换为正则表达式 */
fun ToPathWildCardString(fmt:String):String {
    val optionals = mutableSetOf<Int>()
    // A bare '**' becomes '.*', which can cross directories, and its index is recorded so the
    // following slash becomes optional.
    val segments = fmt.split("/").mapIndexed { idx,seg-> when(seg) {
        "**"-> {optionals += idx;".*"}
        "*"->"[^/]*"
        else -> ToPathWildCardSegment(seg)
    }}
    val regex = segments.mapIndexed { idx,seg->
        mutableListOf<String>().let { newlist->
        newlist+=seg
        if(idx != segments.size-1) {
            if(optionals.contains(idx)) {
                newlist+="/?"
            } else {
                newlist+="/"
            }
        }
        newlist
    }}.flatten()
    // The anchors force the whole path to match, not a substring.
    return "^${regex.joinToString("")}$"
}
