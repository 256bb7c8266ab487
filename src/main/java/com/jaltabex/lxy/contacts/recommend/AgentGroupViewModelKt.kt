/*
 * Fixed display order of the twelve hobby items, exposed to Java under the AgentGroupViewModelKt
 * class name.
 */
@file:JvmName("AgentGroupViewModelKt")

package com.jaltabex.lxy.contacts.recommend

val HOBBY_LIST = listOf(
    HobbyItem.NEW_FRIENDS,
    HobbyItem.OUTDOOR,
    HobbyItem.APPEARANCE,
    HobbyItem.CAR,
    HobbyItem.FOOD,
    HobbyItem.TRAVEL,
    HobbyItem.FUNNY,
    HobbyItem.DANCE,
    HobbyItem.TALK,
    HobbyItem.MOVIE,
    HobbyItem.GAME,
    HobbyItem.SKILL,
)
