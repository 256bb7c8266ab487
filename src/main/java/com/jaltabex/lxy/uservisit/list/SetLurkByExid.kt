/*
 * Sets isLurk on every dataList entry whose exid matches; if none match, nothing changes.
 */
package com.jaltabex.lxy.uservisit.list

internal fun UserVisitPresenter.setLurkByExid(exid: String) {
    dataList.forEach { data ->
        if (exid == data.exid) {
            data.isLurk = true
        }
    }
}
