/*
 * Pairs a report type with a word, both mutable.
 */
package com.jaltabex.lxy.sync.config

class Word(
    // 举报类型
    var reportType: String,
    var word: String
)
