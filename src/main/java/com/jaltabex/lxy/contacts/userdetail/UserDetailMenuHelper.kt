/*
 * Removes the send-name-card entry from a user detail menu when the user is a custom AI. One
 * overload matches triples by id; the other matches parallel label and icon arrays by text. Both
 * hand back their input unchanged for other users.
 */
package com.jaltabex.lxy.contacts.userdetail

import androidx.compose.runtime.internal.StabilityInferred
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 1)
object UserDetailMenuHelper {

    /**
     * Labels and icons are parallel arrays, so items[i] goes with icons[i].
     */
    data class MenuData(val items: Array<String>, val icons: IntArray)

    /** Drops the entry whose id matches [sendNameCardId] when the user is a custom AI. */
    fun filterSendNameCardForCustomAi(
        menuItems: List<Triple<Int, String, Int>>,
        isCustomAi: Boolean,
        sendNameCardId: Int,
    ): List<Triple<Int, String, Int>> {
        if (!isCustomAi) return menuItems
        return menuItems.filter { it.first != sendNameCardId }
    }

    @JvmStatic
    fun filterSendNameCardForCustomAi(
        menuItems: Array<String>,
        menuIcons: IntArray,
        isCustomAi: Boolean,
        sendNameCardText: String,
    ): MenuData {
        if (!isCustomAi) return MenuData(menuItems, menuIcons)
        val newItems = mutableListOf<String>()
        val newIcons = mutableListOf<Int>()
        // Icons are kept by the same index as their label, so menuIcons must be at least as long
        // as menuItems; removing "Card" from ["A","Card","B"] turns icons [1,2,3] into [1,3].
        menuItems.forEachIndexed { i, item ->
            if (item != sendNameCardText) {
                newItems.add(item)
                newIcons.add(menuIcons[i])
            }
        }
        return MenuData(newItems.toTypedArray(), newIcons.toIntArray())
    }
}
