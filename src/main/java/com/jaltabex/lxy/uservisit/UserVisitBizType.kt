/*
 * Lists the kinds of visit list a page can show; Other selects no tab.
 */
package com.jaltabex.lxy.uservisit

import androidx.annotation.Keep

@Keep
enum class UserVisitBizType{
    // 谁看过我
    WhoVisitMe,
    // 我看过谁
    MeVisitWho,
    // 谁看过他
    WhoVisitTa,

    Other
}
