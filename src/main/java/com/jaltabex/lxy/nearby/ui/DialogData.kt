/*
 * Holds a remaining count, user icons and a description, all empty by default.
 */
package com.jaltabex.lxy.nearby.ui

data class DialogData(
        val remainCount: Int = 0,

        val users: List<IconData> = emptyList(),

        val description: String = ""
)
