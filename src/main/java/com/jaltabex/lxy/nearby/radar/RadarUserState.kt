/*
 * Relationship states of a radar user, which choose the row tags the adapter shows.
 */
package com.jaltabex.lxy.nearby.radar

enum class RadarUserState {
    STRANGER,
    STRANGER_GREETING,
    WAITING,
    WAITING_GREETING,
    FRIEND,
    BLACK_LIST
}
