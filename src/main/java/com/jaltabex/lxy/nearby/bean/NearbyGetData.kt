/*
 * A mutable holder for one nearby fetch, with a success flag, paging index, continue flag, total
 * user count, the fetched items and an optional banner.
 */
package com.jaltabex.lxy.nearby.bean

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner

@Keep
data class NearbyGetData(
        var ret: Boolean = false,
        var nextIndex: Int = 0,
        var continueFlag: Int = 0,
        var totalUsersCount: Int = 0,
        var pullData: List<PeopleNearbyItem>? = null,
        var exposeCardBanner: ExposeCardBanner? = null
)
