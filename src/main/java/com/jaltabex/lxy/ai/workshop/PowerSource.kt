/*
 * Two source tags, each carrying the string value it maps to.
 */
package com.jaltabex.lxy.ai.workshop

enum class PowerSource(val value: String) {
    IndexIcon("index_icon"), Detail("detail")
}
