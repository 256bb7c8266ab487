/*
 * Names the two boost targets, each carrying a fixed string value.
 */
package com.jaltabex.lxy.trade.expose

import java.io.Serializable

enum class ExposeCardType(val value: String) : Serializable {
    PeopleNearby("people_nearby"),

    WantMeet("want_meet")
}
