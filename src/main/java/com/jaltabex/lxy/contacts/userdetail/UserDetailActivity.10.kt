package com.jaltabex.lxy.contacts.userdetail

import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.AddressManager
import unnamed.NestedPreScrollListener

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener,
    NestedPreScrollListener {

    private lateinit var binding: LayoutActivityUserDetailBinding

    /** 刷新加载contactItem错误*/
    private var loadError = false
    private var remarkTelIsOpen = false

    /** 是否已经上报VIP详情页曝光事件，防止重复上报 */
    private var viewLogged = false
    private var mFrom = 0
    private var mFriendMode: Int = 0

    internal var mRid: String = ""
    internal lateinit var mContactInfoItem: ContactInfoItem

    private fun updateNameViews() {
        // A cancelled account hides the name in every friend mode. A risk closure hides it only
        // when mFriendMode is not 0.
        if (mContactInfoItem.isCancellation) {
            binding.nameText.visibility = View.INVISIBLE
            binding.vipTagView.visibility = View.GONE
        } else if (mContactInfoItem.isRiskClosure && mFriendMode != 0) { // 被风险封禁
            binding.nameText.visibility = View.INVISIBLE
            binding.vipTagView.visibility = View.GONE
        } else {
            // The second argument is true only when mFriendMode is 0.
            binding.vipTagView.updateVip(mContactInfoItem.isVip, mFriendMode == 0)
            // The name is cleared first so a stale value is not kept when the branches below set
            // it later or not at all.
            binding.nameText.text = ""

            val remark = getRemarkForDisplay()

            if (mFrom == 5) {
                updateGroupChatNames()
            } else if (mFrom == 20 || mFrom == 6 ||
                (mFrom == 15 && !TextUtils.isEmpty(mRid))
            ) {
                // Both branches prefer a non-empty remark and fall back to nameForNick.
                if (mFriendMode == 2) {
                    if (TextUtils.isEmpty(remark)) {
                        binding.nameText.text = mContactInfoItem.nameForNick
                    } else {
                        binding.nameText.text = remark
                    }
                } else {
                    if (!TextUtils.isEmpty(remark)) {
                        binding.nameText.text = remark
                    } else {
                        binding.nameText.text = mContactInfoItem.nameForNick
                    }
                }
            } else {
                if (!TextUtils.isEmpty(remark)) {
                    binding.nameText.text = remark;
                } else {
                    binding.nameText.text = mContactInfoItem.nameForNick;
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateProfileViews() {
        // On a load error or a hidden profile, the tag row and sex icon are hidden and nothing
        // else is updated.
        if (loadError || mContactInfoItem.needHideProfile) {
            binding.profileTag.visibility = View.GONE
            binding.profileSex.visibility = View.GONE
            return
        }
        // 性别
        if (mContactInfoItem.gender == -1) {
            binding.profileSex.visibility = View.GONE
        } else {
            binding.profileSex.visibility = View.VISIBLE
            binding.profileSex.setImageResource(
                if (mContactInfoItem.gender == 0) com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
                else com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans
            )
        }

        // 年龄
        if (mContactInfoItem.age > 0) {
            // For example, age 25 is shown as "25岁". Ages of 0 or less are hidden.
            binding.profileAge.text = "${mContactInfoItem.age}岁"
            binding.profileAge.visibility = View.VISIBLE
        } else {
            binding.profileAge.visibility = View.GONE
        }

        // 国家/省/市
        val address = AddressManager.getInstance().getFullAddress(
            mContactInfoItem.country, mContactInfoItem.province, mContactInfoItem.city
        )
        if (TextUtils.isEmpty(address)) {
            binding.profileLocation.visibility = View.GONE
        } else {
            binding.profileLocation.visibility = View.VISIBLE
            binding.profileLocation.text = address
        }

        binding.profileTag.visibility = View.VISIBLE
        // 是否为AI助手
        if (mContactInfoItem.isAi) {
            // Any config value other than "B", including null, uses tvAiLabelUserDetail.
            val tv: View = if ("B" == getAppManager().sync.config.abConfig.aiTag) {
                binding.profileAgent
            } else {
                binding.tvAiLabelUserDetail
            }
            tv.visibility = View.VISIBLE
        }
    }

    private fun updateRemarkTel() {
        val remarkTel = mContactInfoItem.remarkTel

        if (mContactInfoItem.isCancellation || remarkTel.isNullOrEmpty()) {
            binding.remarkTelLayout.visibility = View.GONE
            return
        }

        binding.remarkTelLayout.visibility = View.VISIBLE
        // Each refresh starts collapsed, so the flag, the arrow icon and the one-entry view shown
        // below all agree.
        remarkTelIsOpen = false
        binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_open_remark_tel)

        // With a single number there is nothing more to expand, so the arrow is hidden.
        if (remarkTel.size == 1) {
            binding.arrowRemarkTel.visibility = View.GONE
        } else {
            binding.arrowRemarkTel.visibility = View.VISIBLE
        }
        // The list is non-empty here because null and empty lists returned above, so subList(0, 1)
        // always has one element.
        addRemarkTelView(remarkTel.subList(0, 1))

        // The listener is replaced on every call and captures this call's list. Each tap swaps
        // between showing only the first number and showing all of them, and the arrow icon and
        // remarkTelIsOpen are kept in step.
        binding.arrowRemarkTel.setOnClickListener {
            if (remarkTelIsOpen) {
                addRemarkTelView(remarkTel.subList(0, 1))
                binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_open_remark_tel)
                remarkTelIsOpen = false
            } else {
                addRemarkTelView(remarkTel)
                binding.arrowRemarkTel.setImageResource(R.drawable.kx_arrow_close_remark_tel)
                remarkTelIsOpen = true
            }
        }
    }

    private fun updateVipInfo() {
        val vipContent = findViewById<View>(R.id.layout_vip_area)
        val layoutVipBanner = findViewById<View>(R.id.layout_vip_banner)
        val vipBannerIcon = findViewById<ImageView>(R.id.vip_banner_icon)
        val vipTitleIcon = findViewById<ImageView>(R.id.vip_title_icon)
        val vipActionIcon = findViewById<ImageView>(R.id.vip_action_icon)
        val tvVipBannerTitle = findViewById<TextView>(R.id.tv_vip_banner_title)
        val tvVipBannerSubTitle = findViewById<TextView>(R.id.tv_vip_banner_sub_title)
        val tvVipBannerAction = findViewById<TextView>(R.id.tv_vip_banner_action)
        // 好友状态才展示banner
        if (mFriendMode == 0) {
            val config = getAppManager().sync.config
            val vipBannerUserDetailConfig = config.vipConfig.vipBannerUserDetail
            // Only an explicit true hides the banner. A null value still shows it.
            if (vipBannerUserDetailConfig.hideBanner == true) {
                vipContent.visibility = View.GONE
                return
            }
            vipContent.visibility = View.VISIBLE

            val bannerTitle = vipBannerUserDetailConfig.bannerTitle
            val bannerSubTitle = vipBannerUserDetailConfig.bannerDesc
            var bannerActionText: String
            if (mContactInfoItem.isVip) {
                bannerActionText = vipBannerUserDetailConfig.bannerActionVip
                layoutVipBanner.setBackgroundResource(R.drawable.bg_vip_banner)
                // vip banner
                vipBannerIcon.setImageResource(R.drawable.icon_vip_logo_vip_banner)
                vipTitleIcon.setImageResource(R.drawable.icon_vip_banner_title_tag)
                vipActionIcon.setImageResource(R.drawable.icon_arrow_vip_action_text_right)
                tvVipBannerTitle.setTextColor(Color.parseColor("#FFFAECC8"))
                tvVipBannerSubTitle.setTextColor(Color.parseColor("#80FAECC8"))
                tvVipBannerAction.setTextColor(Color.parseColor("#FF3C3F58"))
            } else {
                // For a non-VIP user, vipType -1 picks the expired action text. Any other value
                // picks the not-VIP text.
                bannerActionText = if (mContactInfoItem.vipType == -1) {
                    vipBannerUserDetailConfig.bannerActionVipExpired
                } else {
                    vipBannerUserDetailConfig.bannerActionNotVip
                }
                layoutVipBanner.setBackgroundResource(R.drawable.bg_not_vip_banner)
                // not vip banner
                vipBannerIcon.setImageResource(R.drawable.icon_not_vip_logo_vip_banner)
                vipTitleIcon.setImageResource(R.drawable.icon_not_vip_banner_title_tag)
                vipActionIcon.setImageResource(R.drawable.icon_arrow_not_vip_action_text_right)
                tvVipBannerTitle.setTextColor(Color.parseColor("#FFFFFFFF"))
                tvVipBannerSubTitle.setTextColor(Color.parseColor("#99FFFFFF"))
                tvVipBannerAction.setTextColor(Color.parseColor("#FF50586C"))
            }
            tvVipBannerTitle.text = bannerTitle
            tvVipBannerSubTitle.text = bannerSubTitle
            tvVipBannerAction.text = bannerActionText

            // updateVipInfo can run more than once. This flag limits the exposure event to once
            // per activity instance.
            if (!viewLogged) { // 防止重复上报
                // 暴露的时候上报
                val ext = HashMap<String, Any?>()
                ext["enter"] = 0
                getAppManager().monitor.event.onEvent(EventId.KX_VIP_ENTER_PAGE_VIEW, EventReportType.SHOW, ext)
                viewLogged = true
            }
        } else {
            vipContent.visibility = View.GONE
        }
    }
}
