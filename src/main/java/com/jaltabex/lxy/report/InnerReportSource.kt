/*
 * Lists the report entry points, each carrying its string key in source.
 */
package com.jaltabex.lxy.report

enum class InnerReportSource(val source:String) {
    PeopleNearby("nearby"),
    wantMeet("want_meet")
}
