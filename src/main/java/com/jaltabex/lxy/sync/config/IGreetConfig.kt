/*
 * Read-only greeting texts and word lists; every value may be null.
 */
package com.jaltabex.lxy.sync.config

interface IGreetConfig {
    val realNameDes: String?
    val realNameContent: String?
    fun getsGreetMap(): List<Word>?
    fun getsApplys(): List<Word>?
    val recommendMap: List<Word>?
}
