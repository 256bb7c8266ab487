/*
 * A VIP badge image. Clicking it runs an optional listener and then routes to the VIP payment
 * page, tagged with the current biz value. The updateVip overloads reduce to (isVip, isMySelf),
 * where a numeric status above 0 means VIP. Visibility and selection are gated by the synced
 * vipConfig.enable flag.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.vip.VipBiz

class KxVipTagView : AppCompatImageView {

    private var onVipClickListener: Runnable? = null

    private var vipBiz = VipBiz.VIP_LOGO
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        if (drawable == null) {
            setImageResource(R.drawable.selecte_vip_tag)
        }
        // The badge starts selected until updateVip sets the real state.
        isSelected = true
        setOnClickListener {
            // The listener runs before navigation, and both happen on every click.
            onVipClickListener?.run()
            appManager.router.open(
                IntentData().apply {
                    pageId = PageLink.PAGE_ID.VIP_PAY.value
                    // vipBiz is read at click time, so setVipBiz after construction still affects
                    // later clicks.
                    model = PageLink.VipPayParam().apply { biz = vipBiz.value }
                }
            )
        }

    }

    fun setOnVipClickListener(listener: Runnable?) {
        onVipClickListener = listener
    }

    fun setVipBiz(biz: VipBiz) {
        this.vipBiz = biz
    }

    fun updateVip(vipStatus: Int, uid: String?, exid: String?) {
        updateVip(vipStatus > 0, uid, exid)
    }

    fun updateVip(isVip: Boolean, uid: String?, exid: String?) {
        val isMyself =
            if (appManager.user.logined) {
                val curr = appManager.user.current.info
                // A match on either uid or exid counts as the current user.
                curr.uid.raw == uid || curr.exid.raw == exid
            } else {
                false
            }
        updateVip(isVip, isMyself)
    }

    fun updateVip(isVip: Boolean, isMySelf: Boolean) {
        if (appManager.sync.config.vipConfig.enable) {
            isSelected = isVip
            // For example, a non-VIP viewing their own profile sees an unselected badge. Another
            // non-VIP user's badge is gone.
            visibility = if (isVip || isMySelf) View.VISIBLE else View.GONE
        } else {
            // With VIP disabled, the badge is hidden whatever the status.
            isSelected = false
            visibility = View.GONE
        }
    }
}
