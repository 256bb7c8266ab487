package com.jaltabex.lxy.database.bean.box

import androidx.annotation.Keep

/**
 * Extension of a treasure-box coupon message.
 */
@Keep
class BoxCouponMsgExt {
    var title: String? = null
    var coupontext: String? = null
}
