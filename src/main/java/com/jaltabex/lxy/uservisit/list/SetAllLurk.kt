/*
 * Sets isLurk on every dataList entry in place; an empty list stays unchanged.
 */
package com.jaltabex.lxy.uservisit.list

internal fun UserVisitPresenter.setAllLurk() {
    dataList.forEach { data ->
        data.isLurk = true
    }
}
