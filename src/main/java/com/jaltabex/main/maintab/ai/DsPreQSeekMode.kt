/*
 * Maps a preset question's mode string to a numeric seek mode, giving 0 for others such as
 * "query".
 */
package com.jaltabex.main.maintab.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.ds.DsPreQ

fun DsPreQ.seekMode(): Int =
    when (mode) {
        "reason_query" -> 1
        "search_query" -> 2
        "reason_search_query" -> 3
        else -> 0
    }
