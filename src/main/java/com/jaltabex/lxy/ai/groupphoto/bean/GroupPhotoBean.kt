/*
 * Holds one group-photo invitation and works out what the signed-in user should see for it. The
 * scene getter pairs the invitation status with a side: the user is the inviter if their uid
 * equals inviterUid. The bottomTip, showImage and title getters each branch on that scene. Each
 * getter reads the app manager's current user on every access and caches nothing, so results
 * follow whoever is logged in at the time.
 */
package com.jaltabex.lxy.ai.groupphoto.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.ai.bean.GroupPhotoStatus
import com.jaltabex.lxy.core.getAppManager
import unnamed.StringEllipsizer

@Keep
data class GroupPhotoBean(
    // 合拍ID
    var inviteId: String = "",
    // 模板图
    var templateUrl: String = "",
    // 发起者uid
    var inviterUid: String = "",
    // 发起者头像
    var inviterImage: String = "",
    // 接收者uid
    var acceptorUid: String = "",
    // 接收者头像
    var acceptorImage: String = "",
    var status: GroupPhotoStatus,
    // 合拍结果图
    var resultImage : String = "",
    var auditStatus: Int = 0,
    var costPower: Int = 0,
    var refundPower: Int = 0,
    var createTime: Long = 0,
    var updateTime: Long = 0
) {
    /**
     * The result is acceptorUid when the current user is the inviter, otherwise inviterUid. A uid
     * that matches neither side still gets inviterUid.
     */
    val getPartnerUid: String // 对方uid
        get() {
            return if (getAppManager().user.uid == inviterUid) {
                acceptorUid
            } else {
                inviterUid
            }
        }

    val bottomTip: String
        get() {
            val scene = scene
            // Each branch below reassigns s, so this initial text only shows for a scene the when
            // does not name.
            var s = "拒绝或者超过48小时未接受邀请，合拍邀请被退回"
            when(scene) {
                GroupPhotoScene.inviter_reject,
                GroupPhotoScene.invitee_reject -> {
                    s = "拒绝或者超过48小时未接受邀请，合拍邀请被退回"
                }
                GroupPhotoScene.inviter_pending,
                GroupPhotoScene.inviter_generating,
                GroupPhotoScene.invitee_generating -> {
                    s = "生成成功系统将会通知到你，请耐心等待"
                }
                // Success scenes and invitee_pending show no tip at all, returning an empty
                // string.
                GroupPhotoScene.inviter_success,
                GroupPhotoScene.invitee_pending,
                GroupPhotoScene.invitee_success -> {
                    s = ""
                }
                GroupPhotoScene.inviter_fail,
                GroupPhotoScene.invitee_fail -> {
                    s = "合拍生成失败，算力已退还"
                }
            }
            return s
        }

    /**
     * Any uid other than inviterUid, including an empty one, counts as the invitee. For example,
     * status failed with the current uid equal to inviterUid gives inviter_fail.
     */
    val scene: GroupPhotoScene
        get() {
            val uid = getAppManager().user.uid
            // This when is an expression with no else, so it must cover every GroupPhotoStatus
            // value. Adding a status means adding a branch here.
            return when (status) {
                GroupPhotoStatus.pending -> {
                    if (uid == inviterUid) GroupPhotoScene.inviter_pending else GroupPhotoScene.invitee_pending
                }

                GroupPhotoStatus.rejected -> {
                    if (uid == inviterUid) GroupPhotoScene.inviter_reject else GroupPhotoScene.invitee_reject
                }

                // Accepted and generating share the generating scenes, so the user sees no
                // separate accepted state.
                GroupPhotoStatus.generating,
                GroupPhotoStatus.accepted -> {
                    if (uid == inviterUid) GroupPhotoScene.inviter_generating else GroupPhotoScene.invitee_generating
                }

                GroupPhotoStatus.success -> {
                    if (uid == inviterUid) GroupPhotoScene.inviter_success else GroupPhotoScene.invitee_success
                }

                GroupPhotoStatus.failed -> {
                    if (uid == inviterUid) GroupPhotoScene.inviter_fail else GroupPhotoScene.invitee_fail
                }
            }
        }

    /**
     * 返回当前合拍图
     */
    val showImage: String
        get() {
            // Generating scenes return an empty string and success scenes return resultImage.
            // Pending, rejected and failed scenes fall back to templateUrl, so the result image
            // appears only after success.
            return when (scene) {
                GroupPhotoScene.inviter_pending -> {
                    templateUrl
                }
                GroupPhotoScene.inviter_generating,
                GroupPhotoScene.invitee_generating -> {
                    ""
                }
                GroupPhotoScene.inviter_success -> {
                    resultImage
                }
                GroupPhotoScene.inviter_reject -> {
                    templateUrl
                }
                GroupPhotoScene.inviter_fail -> {
                    templateUrl
                }
                GroupPhotoScene.invitee_pending -> {
                    templateUrl
                }
                GroupPhotoScene.invitee_success -> {
                    resultImage
                }
                GroupPhotoScene.invitee_reject -> {
                    templateUrl
                }
                GroupPhotoScene.invitee_fail -> {
                    templateUrl
                }
            }
        }

    val title: String
        get() {
            // Titles that name the partner look up the contact cache by the other side's uid:
            // acceptorUid for inviter scenes, inviterUid for invitee scenes.
            return when (scene) {
                GroupPhotoScene.inviter_pending -> {
                    "等待好友接受合拍邀请"
                }

                GroupPhotoScene.inviter_generating -> {
                    var partnerName = ""
                    // If the contact is not cached or has no name, partnerName stays empty and the
                    // title shows nothing between the two spaces.
                    val info = getAppManager().contact.getContactFromCache(acceptorUid)
                    if (info != null) {
                        partnerName = info.getNameForShow().orEmpty()
                    }
                    // The same lookup, empty fallback and limit of 12 repeat in all five
                    // partner-name branches, so any change to how names appear must be made in
                    // each of them.
                    partnerName = StringEllipsizer.ellipsize(partnerName, 12)
                    "正在生成你跟 ${partnerName} 的合拍"
                }

                GroupPhotoScene.inviter_success -> {
                    var partnerName = ""
                    val info = getAppManager().contact.getContactFromCache(acceptorUid)
                    if (info != null) {
                        partnerName = info.getNameForShow().orEmpty()
                    }
                    partnerName = StringEllipsizer.ellipsize(partnerName, 12)
                    "已生成你跟 ${partnerName} 的合拍"
                }

                // Rejected and failed scenes use fixed titles with no partner name, and the
                // wording is the same for both sides.
                GroupPhotoScene.inviter_reject -> {
                    "合拍邀请失败"
                }

                GroupPhotoScene.inviter_fail -> {
                    "合拍生成失败"
                }

                GroupPhotoScene.invitee_pending -> {
                    var partnerName = ""
                    val info = getAppManager().contact.getContactFromCache(inviterUid)
                    if (info != null) {
                        partnerName = info.getNameForShow().orEmpty()
                    }
                    partnerName = StringEllipsizer.ellipsize(partnerName, 12)
                    "你的好友 ${partnerName}\n正在向你发起合拍同款照片邀请"
                }

                GroupPhotoScene.invitee_generating -> {
                    var partnerName = ""
                    val info = getAppManager().contact.getContactFromCache(inviterUid)
                    if (info != null) {
                        partnerName = info.getNameForShow().orEmpty()
                    }
                    partnerName = StringEllipsizer.ellipsize(partnerName, 12)
                    "正在生成你跟 ${partnerName} 的合拍"
                }

                GroupPhotoScene.invitee_success -> {
                    var partnerName = ""
                    val info = getAppManager().contact.getContactFromCache(inviterUid)
                    if (info != null) {
                        partnerName = info.getNameForShow().orEmpty()
                    }
                    partnerName = StringEllipsizer.ellipsize(partnerName, 12)
                    "已生成你跟 ${partnerName} 的合拍"
                }

                GroupPhotoScene.invitee_reject -> {
                    "合拍邀请失败"
                }

                GroupPhotoScene.invitee_fail -> {
                    "合拍生成失败"
                }
            }
        }
}
