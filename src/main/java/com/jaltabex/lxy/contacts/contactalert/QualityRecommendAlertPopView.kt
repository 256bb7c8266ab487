/*
 * Shows one recommended contact as a popup card along the top of the screen, built entirely in the
 * constructor from a single QualityRecommendItem. The init block fills in the avatar, name, sex
 * icon and tag chips, and wires three click targets that report monitor events and dismiss the
 * popup. The card body and the add button both open UserDetailActivity through jump2AddUser and
 * differ only in the autoAdd flag. Nothing is displayed until the caller invokes showPopupWindow,
 * which also logs the show event.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.QualityRecommendItem
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R.drawable
import com.jaltabex.lxy.uikit.widget.KxAvatarView

import unnamed.DensityUtil
import unnamed.ImageLoader
import unnamed.ImageDisplayOptions
import unnamed.StringUtil

class QualityRecommendAlertPopView(private val context: Context, private val entity: QualityRecommendItem) : PopupWindow(context) {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    @SuppressLint("InflateParams")
    private val rootView: View = inflater.inflate(R.layout.layout_dialog_quality_recommend, null, false)
    /**
     * These lazy views resolve on first use inside init, which works because rootView is declared,
     * and so inflated, before init runs.
     */
    private val itemView: View by lazy {
        rootView.findViewById<View>(R.id.content_view)
    }
    private val nameTextView: TextView by lazy {
        rootView.findViewById<TextView>(R.id.name_text)
    }
    private val sexView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.sex_icon)
    }
    private val btnTextView: TextView by lazy {
        rootView.findViewById<TextView>(R.id.btn_text)
    }
    private val headIconView: KxAvatarView by lazy {
        rootView.findViewById<KxAvatarView>(R.id.header_icon)
    }
    private val btnCancelView: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.btn_cancel)
    }
    private val tagListView: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.tag_list)
    }

    init {
        contentView = rootView
        ImageLoader.get().display(entity.headIconUrl, headIconView, ImageDisplayOptions.defaultOptions())
        nameTextView.text = StringUtil.ellipsize(entity.nickname, 16)
        // A sex value of 0 picks the male icon and 1 the female icon; any other value gives
        // resource id 0, so no sex icon is drawn.
        val sexId = if (entity.sex == 0) {
            drawable.ic_sex_male_trans
        } else if (entity.sex == 1) {
            drawable.ic_sex_female_trans
        } else {
            0
        }
        sexView.setImageResource(sexId)
        btnCancelView.setOnClickListener {
            dismiss()
            appManager.monitor.event.onEvent(
                EventId.KX_YZNXRECO_CLOSECLICK,
                EventReportType.CLICK, hashMapOf("tuid" to entity.uid, "sourcetype" to entity.sourceType)
            )
        }
        // The card body opens the detail screen without auto-add and, unlike the add button, does
        // not check uid first.
        itemView.setOnClickListener {
            entity.uid
            jump2AddUser(false)
            appManager.monitor.event.onEvent(
                EventId.KX_YZNXRECO_INTOCLICK,
                EventReportType.CLICK, hashMapOf("tuid" to entity.uid, "sourcetype" to entity.sourceType)
            )
            dismiss()
        }
        // When uid is non-empty, the add button opens the detail screen with autoAdd set to true
        // and logs the click. With an empty uid it only dismisses the popup.
        btnTextView.setOnClickListener {
            if (!TextUtils.isEmpty(entity.uid)) {
                jump2AddUser(true)
                appManager.monitor.event.onEvent(
                    EventId.KX_YZNXRECO_ADDCLICK,
                    EventReportType.CLICK, hashMapOf("tuid" to entity.uid, "sourcetype" to entity.sourceType)
                )
            }
            dismiss()
        }
        // Each tag is a (key, label) pair. The key "same_city" selects the location chip layout,
        // "online_freshman" the online one, and any other key the profile one. The label becomes
        // the chip text.
        for (pair in entity.tags) {
            val lp: LinearLayout.LayoutParams
            val item = if (pair.first == "same_city") {
                inflater.inflate(R.layout.layout_recommend_item_tag_location, null, false) as TextView
            } else if (pair.first == "online_freshman") {
                inflater.inflate(R.layout.layout_recommend_item_tag_online, null, false) as TextView
            } else {
                inflater.inflate(R.layout.layout_recommend_item_tag_profile, null, false) as TextView
            }
            item.text = pair.second
            lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The 4dp right margin spaces the chips apart within the horizontal tag row.
            lp.setMargins(0, 0, DensityUtil.dip2px(context, 4), 0)
            tagListView.addView(item, lp)
        }
    }

    /**
     * Copies uid, nickname, source type and md5Phone into a ContactInfoItem, passes it to
     * UserDetailActivity with a fixed key_from value, and carries isAutoAdd and subType as extras.
     */
    private fun jump2AddUser(isAutoAdd: Boolean) {
        val userItem = ContactInfoItem()
        userItem.uid = entity.uid
        userItem.nickName = entity.nickname
        userItem.sourceType = entity.sourceType
        userItem.identifyCode = entity.md5Phone

        val intent = Intent(context, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", userItem)
        intent.putExtra("key_from", 19)
        intent.putExtra("autoAdd", isAutoAdd)
        intent.putExtra("subtype_key", entity.subType)

        // 本地联系人
        if (!TextUtils.isEmpty(entity.md5Phone)) {
            val phoneContactItem = appManager.phoneContact.getPhoneContactItemByNumber(entity.md5Phone)
            if (phoneContactItem != null) {
                intent.putExtra("user_detail_local_phone_number", phoneContactItem.number)
            }
        }

        context.startActivity(intent)
    }

    fun showPopupWindow(v: View) {
        // Clipping is turned off so the popup may extend past the screen bounds. The popup spans
        // the full width, takes its content's height, and is placed at the top centre of v's
        // window with no offset.
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        showAtLocation(v, Gravity.TOP or Gravity.CENTER, 0, 0)
        appManager.monitor.event.onEvent(
            EventId.KX_YZNXRECO_SHOW,
            EventReportType.SHOW, hashMapOf("tuid" to entity.uid, "sourcetype" to entity.sourceType)
        )
    }
}
