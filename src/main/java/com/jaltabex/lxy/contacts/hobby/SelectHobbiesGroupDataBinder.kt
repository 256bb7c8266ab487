package com.jaltabex.lxy.contacts.hobby

import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserMainTag

class SelectHobbiesGroupDataBinder(
    val original: UserMainTag,
    var redNum: Int,
    var isSelected: Boolean
) {
    fun toggle(): SelectHobbiesGroupDataBinder {
        return SelectHobbiesGroupDataBinder(original, redNum, !isSelected)
    }
}
