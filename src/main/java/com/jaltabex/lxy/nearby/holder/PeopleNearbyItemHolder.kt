/*
 * Binds one nearby person row: gender icon, display name, friend badge, signature, VIP tag,
 * avatar, distance and three status tags, plus tap and optional report long-press handlers.
 * onBindData stores the item in peopleNearbyVo, and the listeners read that field when they fire,
 * so they act on the most recently bound item. Taps go to the callback set by bindOnClickCallback;
 * with no callback set, a tap does nothing. If the item has no userInfo, no view is touched and
 * only the shown flag is set.
 */
package com.jaltabex.lxy.nearby.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.nearby.R
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.report.InnerReportSource
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import unnamed.StringEllipsizer

class PeopleNearbyItemHolder(val context: Context, itemView: View) :
    BaseViewHolder<PeopleNearbyItem>(itemView) {
    private val nickNameView: TextView = itemView.findViewById(R.id.nick_name)
    private val signatureView: TextView = itemView.findViewById(R.id.signature)
    private val distanceView: TextView = itemView.findViewById(R.id.tv_distance)
    private val isFriendView: TextView = itemView.findViewById(R.id.is_friends)
    private val frameAvatar: FrameAvatarView = itemView.findViewById(R.id.fav_item_nearby)
    private val genderView: ImageView = itemView.findViewById(R.id.gender)
    private val ivStoryFlag: ImageView = itemView.findViewById(R.id.iv_video_nearby_item)
    private val ivMomentsFlag: ImageView = itemView.findViewById(R.id.iv_pic_nearby_item)
    private val tvRecommendTag: TextView = itemView.findViewById(R.id.tv_recommend_tag_nearby)
    private val tvNewOnlineTag: TextView = itemView.findViewById(R.id.tv_online_new_tag_nearby)
    private val tvExposeTag: TextView = itemView.findViewById(R.id.tv_expose_tag_nearby)
    private val vipView: KxVipTagView = itemView.findViewById(R.id.iv_vip)
    private val llTags: View = itemView.findViewById(R.id.ll_tags_nearby)

    /**
     * Kept so the listeners look up the current item when they fire, not the one captured when
     * they were created.
     */
    internal var peopleNearbyVo: PeopleNearbyItem? = null
    /**
     * Gets the tapped item and the position it was bound at.
     */
    private var mClickCallback: ((PeopleNearbyItem, Int) -> Unit)? = null

    fun bindOnClickCallback(callback: (PeopleNearbyItem, Int) -> Unit) {
        mClickCallback = callback
    }

    override fun onBindData(data: PeopleNearbyItem, position: Int) {
        peopleNearbyVo = data
        val userInfo = data.userInfo
        if (userInfo != null) {
            // Sex 0 shows the male icon and 1 the female icon; any other value hides the icon.
            when (userInfo.sex) {
                0 -> {
                    genderView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans)
                    genderView.visibility = View.VISIBLE
                }
                1 -> {
                    genderView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
                    genderView.visibility = View.VISIBLE
                }
                else -> {
                    genderView.visibility = View.GONE
                }
            }

            // For a stranger (isFriend 0), a remark name saved in the cached contact replaces the
            // nickname. The friend view is then shown unless the row is the current account.
            if (userInfo.isFriend == 0) {
                //如果是陌生人，则检查联系人列表中是否有备注信息
                val info =
                    Global.appManager.contact.getContactFromCacheByExid(userInfo.exid)
                if (info != null) {
                    if (TextUtils.isEmpty(info.remarkName)) {
                        // Both names are passed through StringEllipsizer with 10 as the limit,
                        // whichever one is chosen.
                        nickNameView.text = StringEllipsizer.ellipsize(userInfo.nickname, 10)
                    } else {
                        nickNameView.text = StringEllipsizer.ellipsize(info.remarkName, 10)
                    }
                } else {
                    nickNameView.text = StringEllipsizer.ellipsize(userInfo.nickname, 10)
                }

                if (Global.appManager.account.isSelf(
                        userInfo.uid.toString(),
                        userInfo.exid
                    )
                ) {
                    //如果是自己，不显示isFriend
                    isFriendView.visibility = View.GONE
                } else {
                    isFriendView.visibility = View.VISIBLE
                }
            } else {
                // For anyone not flagged as a stranger, the nickname is always used and the friend
                // view is hidden.
                nickNameView.text = StringEllipsizer.ellipsize(userInfo.nickname, 10)
                isFriendView.visibility = View.GONE
            }

            if (TextUtils.isEmpty(userInfo.signature)) {
                signatureView.visibility = View.GONE
            } else {
                signatureView.visibility = View.VISIBLE
                signatureView.text = userInfo.signature
            }

            vipView.updateVip(userInfo.vipFlag, userInfo.uid.toString(), userInfo.exid)
            frameAvatar.loadAvatarBorderUrl(userInfo.headIconUrl, userInfo.avatarBorderUrl)

            // isNotBlank hides a distance made only of spaces; the text is still assigned either
            // way.
            distanceView.visibility = if (userInfo.distDesc.isNotBlank()) View.VISIBLE else View.GONE
            distanceView.text = userInfo.distDesc

            // The recommend tag only appears in the first three positions and only for non-exposed
            // users. For example, position 2 with exposeStatus 0 shows it, while position 3 never
            // does.
            tvRecommendTag.visibility = if (position < 3 && userInfo.exposeStatus == 0) View.VISIBLE else View.GONE
            tvNewOnlineTag.visibility = if (userInfo.onlineStatus != 0 && userInfo.newUserFlag == 0) View.VISIBLE else View.GONE
            // exposeStatus decides both tags: any non-zero value shows the expose tag, and only 0
            // allows the recommend tag.
            tvExposeTag.visibility = if (userInfo.exposeStatus != 0) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                peopleNearbyVo?.also { peopleNearbyItem ->
                    mClickCallback?.invoke(peopleNearbyItem, position)
                }
            }

            // The long-press report menu is only attached while inner reporting is enabled.
            if (getAppManager().innerReport.enable) {
                itemView.setOnLongClickListener {
                    // The menu has a single entry, so the clicked index is not checked.
                    MessagePopMenuHelper.showMenuPop(
                        itemView,
                        arrayOf("举报"),
                        object : OnCustomMenuItemClickListener {
                            override fun onMenuItemClick(index: Int) {
                                // convertToContactInfo is force-unwrapped, so a null conversion
                                // throws here.
                                peopleNearbyVo?.also { userItem ->
                                    getAppManager().innerReport.showInnerDialog(
                                        context,
                                        InnerReportSource.PeopleNearby,
                                        userItem.convertToContactInfo()!!
                                    )
                                }
                            }
                        })
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return@setOnLongClickListener true
                }
            }

            // Both flags are strings and count as set only when equal to "1".
            ivMomentsFlag.visibility = if (userInfo.momentsFlag == "1") View.VISIBLE else View.GONE
            ivStoryFlag.visibility = if (userInfo.storiesFlag == "1") View.VISIBLE else View.GONE
            // This reads the visibilities set just above, so it must stay after the three tag
            // assignments. The tag container is hidden when all three tags are hidden.
            llTags.visibility =
                if (tvRecommendTag.visibility == View.VISIBLE || tvNewOnlineTag.visibility == View.VISIBLE || tvExposeTag.visibility == View.VISIBLE) View.VISIBLE
                else View.GONE
        }
        // Set even when userInfo is null.
        data.isHasShow = true
    }
}
