package com.jaltabex.lxy.ai.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * PlayAnimationData
 * id: 媒体的mediaId，这个唯一
 * imgUrl: 左上角展示的封面
 * fromUid: 由哪个ai生成
 * type: 0=亲密度交换动画,1=vip卡片观看图片,2=vip卡片观看视频
 * resUnlocked: 是否是解锁完的资源
 */
@Parcelize
data class PlayAnimationData(
    val id: String?,
    val imgUrl: String?,
    val fromUid: String? = null,
    // type=1，fromUid和intimacyLevel传空传0
    // type=2，fromUid传空传0
    val type: Int = 0,
    val intimacyLevel: Int = 0,
    val mediaFlag:Int = 0,// 1=ai视频,2=AIVision/TITAN生成的图片
    var resUnlocked: Boolean = false
): Parcelable {
    /**
     * These constants are the allowed values of type. For DATA_TYPE_PICTURE, resUnlocked tells
     * unlocked from locked resources.
     */
    companion object{
        /**
         * 相遇处新增亲密度的媒体资源
         */
        const val DATA_TYPE_INTIMATE = 0

        /**
         * vip卡片，展示图片
         * resUnlocked=true,已解锁的资源
         * resUnlocked=false,未解锁的资源
         */
        const val DATA_TYPE_PICTURE = 1

        /**
         * vip卡片，播放视频
         */
        const val DATA_TYPE_VIDEO = 2
    }
}
