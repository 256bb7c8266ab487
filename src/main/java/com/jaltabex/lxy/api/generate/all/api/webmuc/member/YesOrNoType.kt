/*
 * Gives yes and no the integer codes 1 and 0, held in value.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

enum class YesOrNoType(val value: Int) {
    YES(1), NO(0)
}
