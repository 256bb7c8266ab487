/*
 * Sets isLurk to false on each presenter item whose exid matches the given one.
 */
package com.jaltabex.lxy.uservisit.list

fun clearLurk(presenter: UserVisitPresenter, exid : String){
    presenter.dataList.forEach {
        //刷新状态
        if (exid == it.exid){
            it.isLurk =false
        }
    }
}
