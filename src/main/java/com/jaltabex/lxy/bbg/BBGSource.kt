/*
 * Origins passed to IBBGManager.open, each mapped to a fixed integer value.
 */
package com.jaltabex.lxy.bbg

enum class BBGSource(val value: Int) {
    BANNER(1),
    PUSH(2),
    COMMAND_CODE(3),
    LAND_PAGE(4),
    ;
}
