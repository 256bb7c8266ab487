/*
 * Pairs a hobby category with a mutable flag marking whether it is selected.
 */
package com.jaltabex.lxy.contacts.recommend

data class HobbyItemHolder(val item: HobbyItem, var selected: Boolean = false)
