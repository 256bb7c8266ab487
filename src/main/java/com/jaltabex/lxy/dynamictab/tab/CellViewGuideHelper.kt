/*
 * Shows two one-time guide popups for new users, one for adding phone contacts and one for people
 * nearby, each pointing at a list item passed in by the caller. The two window fields hold shared
 * state: both eligibility checks read them so that only one guide shows at a time. Callers should
 * ask the need-show methods first and then call the matching show method with the anchor item
 * view. Each guide darkens the activity window while open and restores it on dismiss. Tapping or
 * skipping a guide saves a per-uid flag so it never qualifies again for that account.
 */
package com.jaltabex.lxy.dynamictab.tab

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.dynamictab.R
import com.jaltabex.lxy.eventbus.BBGCheckShowEvent
import com.jaltabex.lxy.eventbus.EventBusHolder
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import unnamed.DisplayUtil
import unnamed.IntentUtils

class CellViewGuideHelper {

    /**
     * Created on the first people-nearby show and reused afterwards; null means that guide has
     * never been shown by this instance.
     */
    var peopleNearbyGuidePopupWindow: PopupWindow? = null

    /**
     * Same lifecycle as the people-nearby window, for the add-phone-contact guide.
     */
    var addPhoneContactGuidePopupWindow: PopupWindow? = null

    /**
     * Returns false when there is no account uid or the contact for it is not in the cache, so
     * neither guide qualifies then.
     */
    private fun isNewUser(): Boolean {
        var ret = false
        getAppManager().account.accountUid?.also {
            getAppManager().contact.getContactFromCache(it)?.also {
                val guideExpireHour =
                    getAppManager().config.dhidConfig.config.cellViewGuideExpireHour
                // A configured value of 0 means unset and falls back to a 72-hour window, so 0
                // becomes 72 and 24 stays 24.
                ret = it.isNewUser(if (guideExpireHour == 0) 72 else guideExpireHour)
            }
        }
        return ret
    }

    /**
     * True only for a new user who has not yet dismissed this guide and while neither guide window
     * is on screen.
     */
    fun needShowAddPhoneContactGuide(): Boolean {
        var needShow = isNewUser()
        if (needShow) {
            val hasShown = SPUtil.getBoolean(SPUtil.SCENE.APP_COMMON, IntentUtils.appendUid("cell_view_guide_add_phone_contact"), false)
            val isShowingAddPhoneContactGuide =
                (addPhoneContactGuidePopupWindow != null && addPhoneContactGuidePopupWindow!!.isShowing)
            val isShowingPeopleNearbyGuide =
                (peopleNearbyGuidePopupWindow != null && peopleNearbyGuidePopupWindow!!.isShowing)
            // The flag key is made per uid by `appendUid`, so a dismissal on one account does not
            // suppress the guide for another.
            if (hasShown || isShowingAddPhoneContactGuide || isShowingPeopleNearbyGuide) {
                needShow = false
            }
        }
        return needShow
    }

    /**
     * Same rules as the add-phone-contact check, with the extra rule that teenager mode blocks
     * this guide.
     */
    fun needShowPeopleNearbyGuide(): Boolean {
        var needShow = isNewUser()
        if (needShow) {
            val hasShown = SPUtil.getBoolean(SPUtil.SCENE.APP_COMMON, IntentUtils.appendUid("cell_view_guide_people_nearby"), false)
            val isTeenMode = Global.appManager.teenagerMode.isOpen()
            val isShowingAddPhoneContactGuide =
                (addPhoneContactGuidePopupWindow != null && addPhoneContactGuidePopupWindow!!.isShowing)
            val isShowingPeopleNearbyGuide =
                (peopleNearbyGuidePopupWindow != null && peopleNearbyGuidePopupWindow!!.isShowing)
            if (hasShown || isTeenMode || isShowingAddPhoneContactGuide || isShowingPeopleNearbyGuide) {
                needShow = false
            }
        }
        return needShow
    }

    /**
     * A window that was never created counts as not showing.
     */
    fun cellViewGuideIsShowing() =
        (addPhoneContactGuidePopupWindow?.isShowing?:false
            || peopleNearbyGuidePopupWindow?.isShowing?:false)

    /**
     * Dismissing triggers each window's dismiss listener, which restores the window alpha to 1.0.
     * No shown flag is saved here, so a guide closed this way can qualify again.
     */
    fun dismissAllGuide(){
        addPhoneContactGuidePopupWindow?.apply {
            if (isShowing)
                dismiss()
        }
        peopleNearbyGuidePopupWindow?.apply {
            if (isShowing)
                dismiss()
        }
    }

    /**
     * True if either guide qualifies; it does not say which one.
     */
    fun needShowGuide(): Boolean {
        return needShowAddPhoneContactGuide() || needShowPeopleNearbyGuide()
    }

    /**
     * Sets the whole activity window's alpha rather than adding an overlay. For example, 0.4f dims
     * the window and 1.0f restores it. A null activity, window or attributes makes this a no-op.
     */
    private fun darkenBackground(activity: Activity?, alpha: Float) {
        if (null == activity) return
        val window = activity.window ?: return
        val params = window.attributes ?: return
        params.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = params
    }

    /**
     * Unspecified width and height specs let the view report its natural size even before it has
     * been laid out.
     */
    private fun measureLayout(contentView: View) {
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(width, height)
    }

    /**
     * 点击添加手机好友-下一步引导
     * */
    fun showAddPhoneContactGuideTips(
        activity: Activity, itemView: View
    ): PopupWindow {

        // A fresh content view is inflated on every call and then set on the reused window, so it
        // replaces any previous content.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_cell_view_guide_add_phone_contact, null)

        if (addPhoneContactGuidePopupWindow == null){
            addPhoneContactGuidePopupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        addPhoneContactGuidePopupWindow!!.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(contentView)
            isOutsideTouchable = false
            isFocusable = false
            // 设置动画效果
            animationStyle = R.style.AnimationCellGuidePop
            setOnDismissListener {
                darkenBackground(activity, 1.0f)
            }
        }

        contentView.run {
            // Tapping the copied cell counts as completing the guide: it logs, hides the guide and
            // persists the flag, then opens the phone contact screen.
            findViewById<View>(R.id.cell_view).setOnClickListener {
                Global.appManager.monitor.event.onEvent(EventId.KX_CGUIDE_PAGE_CLICK, EventReportType.CLICK, null)
                hideAddPhoneContactGuide(activity, addPhoneContactGuidePopupWindow!!)
                activity.startActivity(getAppManager().intentHandler.getPhoneContactIntent("upload_contact_from_discover"))
            }
            // Skipping also persists the flag, then posts a `BBGCheckShowEvent` on the event bus.
            findViewById<View>(R.id.tv_next).setOnClickListener {
                Global.appManager.monitor.event.onEvent(EventId.KX_CGUIDE_PAGE_SKIP_CLICK, EventReportType.CLICK, null)
                hideAddPhoneContactGuide(activity, addPhoneContactGuidePopupWindow!!)
                EventBusHolder.getInstance().post(BBGCheckShowEvent())
            }
            // This runs after the view has layout params; before that they are null and nothing is
            // changed.
            post {
                layoutParams?.apply {
                    // 宽度取屏幕宽度减一像素
                    this.width = DisplayUtil.getScreenWidth() - 1
                    contentView.layoutParams = this
                }
            }
        }


        // Copies the anchor item's icon and title into the popup so it mirrors the real cell. A
        // null drawable or empty title leaves the layout's defaults in place.
        val cellIconDrawable = itemView.findViewById<ImageView>(R.id.cell_icon).drawable
        val cellTitle = itemView.findViewById<TextView>(R.id.cell_title).text
        cellIconDrawable?.apply {
            contentView.findViewById<ImageView>(R.id.cell_icon).setImageDrawable(cellIconDrawable)
        }
        if (!TextUtils.isEmpty(cellTitle))
            contentView.findViewById<TextView>(R.id.cell_title).text = cellTitle

        // If the item still measures 0 high, the 76 dp fallback below is used instead.
        measureLayout(itemView)
        // When this window is already showing, the dimming, show call and view event are skipped,
        // and only the new content plus `update()` apply.
        if (!addPhoneContactGuidePopupWindow!!.isShowing) {
            val itemHeight = itemView.measuredHeight
            // The negative y offset lifts the popup above the anchor's bottom edge. For example,
            // with a 228 px item and 200 dp equal to 600 px at density 3, the offset is -828 px,
            // so the popup starts 600 px above the item's top.
            val height = -(if (itemHeight > 0) itemHeight else DisplayUtil.dp2px(activity, 76)) - DisplayUtil.dp2px(activity, 200)

            darkenBackground(activity, 0.4f)
            // The content stays invisible for 100 ms after showing; the width change posted above
            // is queued before this delayed reveal.
            contentView.visibility = View.INVISIBLE
            addPhoneContactGuidePopupWindow!!.showAsDropDown(itemView, 0, height, Gravity.START)
            contentView.postDelayed({
                contentView.visibility = View.VISIBLE
            }, 100)
            Global.appManager.monitor.event.onEvent(EventId.KX_CGUIDE_PAGE_VIEW, EventReportType.SHOW, null)
        }
        // Applies the content and size changes to the window whether or not it was just shown.
        addPhoneContactGuidePopupWindow!!.update()

        return addPhoneContactGuidePopupWindow!!
    }

    /**
     * Sets the alpha back to 1.0 before dismissing; the dismiss listener then sets it again.
     */
    private fun hideAddPhoneContactGuide(activity: Activity?, popupWindow: PopupWindow) {
        darkenBackground(activity, 1.0f)
        popupWindow.dismiss()
        // Persists the per-uid flag that `needShowAddPhoneContactGuide` reads, so the guide is not
        // offered again.
        SPUtil.saveValue(SPUtil.SCENE.APP_COMMON, IntentUtils.appendUid("cell_view_guide_add_phone_contact"), true)
    }

    /**
     *附近的人引导
     * */
    fun showPeopleNearbyGuideTips(
        activity: Activity, itemView: View,
        nextShowAddPhoneContact: Boolean,
        addPhoneContactItemView: View?
    ): PopupWindow  {
        // Built the same way as the add-phone-contact guide, with its own window, flag key and
        // events.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_cell_view_guide_people_nearby, null)
        if (peopleNearbyGuidePopupWindow == null){
            peopleNearbyGuidePopupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        peopleNearbyGuidePopupWindow!!.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(contentView)
            isOutsideTouchable = false
            isFocusable = false
            // 设置动画效果
            animationStyle = R.style.AnimationCellGuidePop
            setOnDismissListener {
                darkenBackground(activity, 1.0f)
            }
        }
        contentView.run {
            // Tapping the cell hides the guide, persists its flag and opens the nearby screen.
            findViewById<View>(R.id.cell_view).setOnClickListener {
                Global.appManager.monitor.event.onEvent(EventId.KX_NGUIDE_PAGE_CLICK, EventReportType.CLICK, null)
                hidePeopleNearbyGuide(activity, peopleNearbyGuidePopupWindow!!)
                activity.startActivity(getAppManager().intentHandler.getNearbyIntent())
            }
            findViewById<View>(R.id.tv_next).setOnClickListener {
                Global.appManager.monitor.event.onEvent(EventId.KX_NGUIDE_PAGE_SKIP_CLICK, EventReportType.CLICK, null)
                hidePeopleNearbyGuide(activity, peopleNearbyGuidePopupWindow!!)
                // Skipping can chain straight into the add-phone-contact guide. That guide's own
                // eligibility is not rechecked here, but this guide's window has already been
                // dismissed by then.
                if (nextShowAddPhoneContact && null != addPhoneContactItemView){
                    showAddPhoneContactGuideTips(activity, addPhoneContactItemView)
                }
            }
            post {
                layoutParams?.apply {
                    // 宽度取屏幕宽度减一像素
                    this.width = DisplayUtil.getScreenWidth() - 1
                    contentView.layoutParams = this
                }
            }
        }

        val cellIconDrawable = itemView.findViewById<ImageView>(R.id.cell_icon).drawable
        val cellTitle = itemView.findViewById<TextView>(R.id.cell_title).text
        cellIconDrawable?.apply {
            contentView.findViewById<ImageView>(R.id.cell_icon).setImageDrawable(cellIconDrawable)
        }
        if (!TextUtils.isEmpty(cellTitle))
            contentView.findViewById<TextView>(R.id.cell_title).text = cellTitle

        measureLayout(itemView)
        if (!peopleNearbyGuidePopupWindow!!.isShowing) {
            val itemHeight = itemView.measuredHeight
            // Uses a larger 347 dp lift than the other guide, with the same 76 dp fallback for an
            // unmeasured item.
            val height = -(if (itemHeight > 0) itemHeight else DisplayUtil.dp2px(activity, 76)) - DisplayUtil.dp2px(activity, 347)

            darkenBackground(activity, 0.4f)
            contentView.visibility = View.INVISIBLE
            peopleNearbyGuidePopupWindow!!.showAsDropDown(itemView, 0, height, Gravity.START)
            contentView.postDelayed({
                contentView.visibility = View.VISIBLE
            }, 100)
            Global.appManager.monitor.event.onEvent(EventId.KX_NGUIDE_PAGE_VIEW, EventReportType.SHOW, null)
        }
        peopleNearbyGuidePopupWindow!!.update()

        return peopleNearbyGuidePopupWindow!!
    }

    /**
     * Persists the per-uid flag that `needShowPeopleNearbyGuide` reads.
     */
    private fun hidePeopleNearbyGuide(activity: Activity?, popupWindow: PopupWindow) {
        darkenBackground(activity, 1.0f)
        popupWindow.dismiss()
        SPUtil.saveValue(SPUtil.SCENE.APP_COMMON, IntentUtils.appendUid("cell_view_guide_people_nearby"), true)
    }
}
