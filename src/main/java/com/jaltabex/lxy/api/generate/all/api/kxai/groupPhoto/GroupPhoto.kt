package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 合照详情
 */
open class GroupPhoto {

    /**
     * 审核状态 1初始化 2成功 3失败 99拒绝
     */
    @Keep
    var auditStatus: Int = 0
    /**
     * 算力消耗
     */
    @Keep
    var costPower: Int = 0
    /**
     * 创建时间
     */
    @Keep
    var createTime: Long = 0
    /**
     * 退款的算力
     */
    @Keep
    var refundPower: Int = 0
    /**
     * 合图模板
     */
    @Keep
    var template: GroupPhotoAgent? = null
    /**
     * 更新时间
     */
    @Keep
    var updateTime: Long = 0
    /**
     * inviteId
     */
    @Keep
    var inviteId: String = ""
    //邀请方uid
    @Keep
    var inviterUid: String = ""
    //邀请放图片
    @Keep
    var inviterImage: String = ""
    //接受方uid
    @Keep
    var acceptorUid: String = ""
    //接受方图片
    @Keep
    var acceptorImage: String = ""
    //状态 INITIAL 初始化    ACCEPTED已接受       REJECTED已拒绝   EXPIRED已过期      COMPOSING合成中
    @Keep
    var status: String = ""
    /**
     * 合图结果图片
     */
    @Keep
    var resultImage: String = ""

    /**
     * auditStatus and status are separate fields. Their defaults, 0 and an empty string, match
     * none of the documented values, so they mark data that was never filled in. refundPower is
     * kept apart from costPower.
     */
    override fun toString(): String {
        return "${GroupPhoto::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
