/*
 * Shows a membership banner for one contact, taking its title, description and action texts from a
 * synced config and its colors and images from the contact's membership state. The layout is
 * inflated into this LinearLayout at construction, and child views are looked up lazily on the
 * first updateVipInfo call. Each call either hides the whole banner or fully rewrites texts,
 * images and colors, so repeated calls with different contacts leave no stale styling.
 */
package com.jaltabex.lxy.contacts.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sync.config.VipBannerMineTab

class VipBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The config object is fetched once at construction; its fields are read again on every
     * updateVipInfo call.
     */
    private val vipConfig: VipBannerMineTab = appManager.sync.config.vipConfig.vipBannerMineTab
    private val mVipTitleView by lazy { findViewById<TextView>(R.id.tv_vip_banner_title) }
    private val mVipSubTitleView by lazy { findViewById<TextView>(R.id.tv_vip_banner_sub_title) }
    private val mVipActionTextView by lazy { findViewById<TextView>(R.id.tv_vip_banner_action) }
    private val mVipBannerIconView by lazy { findViewById<ImageView>(R.id.vip_banner_icon) }
    private val mVipTitleIconView by lazy { findViewById<ImageView>(R.id.vip_title_icon) }
    private val mVipActionIconView by lazy { findViewById<ImageView>(R.id.vip_action_icon) }
    private val mVipBannerView by lazy { findViewById<View>(R.id.layout_vip_banner) }


    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Attached directly to this view, so the lazy findViewById lookups below search these
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_vib_banner, this, true)
    }

    fun updateVipInfo(contactInfoItem: ContactInfoItem) {
        val isVip = contactInfoItem.isVip()
        val hideBanner = vipConfig.hideBanner
        // The config flag wins over the contact state: the banner is hidden and none of the child
        // views are touched.
        if (hideBanner) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val title = vipConfig.bannerTitle
        val subTitle = vipConfig.bannerDesc
        // Three-way action text: members get bannerActionVip, non-members with getVipType() == -1
        // get the expired text, and all others the non-member text.
        val actionText = if (isVip) {
            vipConfig.bannerActionVip
        } else {
            if (contactInfoItem.getVipType() == -1) { //vip过期了
                vipConfig.bannerActionVipExpired
            } else { //非vip
                vipConfig.bannerActionNotVip
            }
        }

        mVipTitleView.text = title
        mVipSubTitleView.text = subTitle
        mVipActionTextView.text = actionText
        // Styling has only two cases, so an expired member is styled the same as someone who never
        // joined.
        if (isVip) {
            mVipBannerView.setBackgroundResource(R.drawable.bg_vip_banner)
            mVipBannerIconView.setImageResource(R.drawable.icon_vip_logo_vip_banner)
            mVipTitleIconView.setImageResource(R.drawable.icon_vip_banner_title_tag)
            mVipActionIconView.setImageResource(R.drawable.icon_arrow_vip_action_text_right)
            // Colors are fixed ARGB literals, not resources, so they ignore any theme or color
            // resources.
            mVipTitleView.setTextColor(Color.parseColor("#FFFAECC8"))
            mVipSubTitleView.setTextColor(Color.parseColor("#80FAECC8"))
            mVipActionTextView.setTextColor(Color.parseColor("#FF3C3F58"))
        } else {
            mVipBannerView.setBackgroundResource(R.drawable.bg_not_vip_banner)
            mVipBannerIconView.setImageResource(R.drawable.icon_not_vip_logo_vip_banner)
            mVipTitleIconView.setImageResource(R.drawable.icon_not_vip_banner_title_tag)
            mVipActionIconView.setImageResource(R.drawable.icon_arrow_not_vip_action_text_right)
            mVipTitleView.setTextColor(Color.parseColor("#FFFFFFFF"))
            mVipSubTitleView.setTextColor(Color.parseColor("#99FFFFFF"))
            mVipActionTextView.setTextColor(Color.parseColor("#FF50586C"))
        }
    }


}
