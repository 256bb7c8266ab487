/*
 * Holds AI and robot account attributes for a contact, passed between Android components as a
 * Parcelable.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class Ai(
    var robot: Int = 0, //是否是机器人
    //悠聊机器人_Plus，所属tab
    var category: Int = 0,
    var subExpTs: Long = 0, //悠聊机器人plus会员到期时间戳，不是0，说明该用户是plus会员且有效，是0，说明用户不是plus会员或者会员过期

    // 免费畅聊
    var miyouFree: Int = 0,//是否是免费畅聊，1:是，0:否

    /**
     * 悠聊机器人pro，亲密值，前端只负责显示，例如369
     */
    var intimacy: Int = 0,

    /**
     * 悠聊机器人pro，亲密度等级，[1,7]
     */
    var intimacyLevel: Int = 0,

    var benPkg: Int = 0, // 本体礼物列表状态； 1专属和商城； 2 专属
    var benIds: String? = null, // 本体id，多个用逗号隔开，目前等于ai账号Id
    var cmdButtonType: Int = 1, // 指令按钮UI类型；1原样式，2新样式
) : Parcelable
