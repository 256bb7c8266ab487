/*
 * Names each discover entry by a string value; the two divider constants mark separator rows
 * rather than cells.
 */
package com.jaltabex.main.maintab.discover2

enum class DiscoverCellTag(val value: String) {
    Moments(value = "Moments"),
    Story(value = "Story"),
    HorizontalDivider(value = "HorizontalDivider"),
    WantMeet(value = "WantMeet"),
    PeopleNearby(value = "PeopleNearby"),
    HorizontalDivider2(value = "HorizontalDivider2"),
    Reward(value = "Reward"),
    AiCreator(value = "AiCreator"),
}
