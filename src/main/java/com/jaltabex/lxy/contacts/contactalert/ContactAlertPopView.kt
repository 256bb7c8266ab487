/*
 * Shows a full-width popup pinned to the top of the screen for one contact alert, built from a
 * ContactAlertEntity. The constructor inflates the layout and, only for a supported alert, fills
 * the views and wires the close, card and button clicks. The caller constructs the view and then
 * calls showPopupWindow with any attached view to display it. The card and button clicks open
 * UserDetailActivity through jump2AddUser with different flags and report a click event.
 * checkDismiss lets outside code close the popup when the alert's user is handled elsewhere.
 */
package com.jaltabex.lxy.contacts.contactalert

import unnamed.ImageDisplayOptions
import unnamed.ImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.KxAvatarView

import unnamed.ContactAlertUtils

class ContactAlertPopView(private val context: Context, private val entity: ContactAlertEntity) : PopupWindow(context) {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * The layout is inflated with no parent, so its root layout attributes are not applied; the
     * window size is set in showPopupWindow instead.
     */
    @SuppressLint("InflateParams")
    private val rootView: View = inflater.inflate(R.layout.layout_dialog_contact_alert, null, false)

    /**
     * These lookups run on first access, after rootView has been inflated, because property
     * initializers run in order before init.
     */
    private val itemView: View by lazy { rootView.findViewById(R.id.content_view) }
    private val bizIconView: ImageView by lazy { rootView.findViewById(R.id.iv_biz_icon) }
    private val bizTitleView: TextView by lazy { rootView.findViewById(R.id.iv_biz_title) }
    private val nameTextView: TextView by lazy { rootView.findViewById(R.id.name_text) }
    private val applyTextView: TextView by lazy { rootView.findViewById(R.id.apply_text) }
    private val btnTextView: TextView by lazy { rootView.findViewById(R.id.btn_text) }
    private val headIconView: KxAvatarView by lazy { rootView.findViewById(R.id.header_icon) }
    private val btnCancelView: ImageView by lazy { rootView.findViewById(R.id.btn_cancel) }
    /**
     * This is created lazily, so the first dismiss creates it just to clear it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        // The content view is set before the check, so an unsupported alert still gets the layout,
        // only with its texts left unset.
        contentView = rootView
        // bizType 1: friend request (needs a rid), bizType 2: people you may know
        if (entity.user != null
                && (!TextUtils.isEmpty(entity.rid) && 1 == entity.bizType
                || 2 == entity.bizType)) {
            if (1 == entity.bizType) {
                bizIconView.setImageResource(R.drawable.ic_contact_alert_apply)
                bizTitleView.text = "新的好友申请"
            } else {
                bizIconView.setImageResource(R.drawable.ic_contact_alert_passive)
                bizTitleView.text = "你可能认识的人"
            }
            applyTextView.text = entity.title
            btnTextView.text = entity.button
            ImageLoader.get().display(entity.user!!.headIconUrl, headIconView, ImageDisplayOptions.avatarOptions())
            val phoneContactItemByNumber = appManager.phoneContact.getPhoneContactItemByNumber(entity.user!!.md5Phone)
            var nickName = entity.user!!.nickname
            // A matching local phone contact with a non-empty name is appended in full-width
            // brackets, for example nickname Tom and local name Thomas gives "Tom（Thomas）".
            if (null != phoneContactItemByNumber && null != phoneContactItemByNumber.displayName && phoneContactItemByNumber.displayName!!.isNotEmpty()) {
                nickName = nickName + "（" + phoneContactItemByNumber.displayName + "）"
            }
            nameTextView.text = nickName
            btnCancelView.setOnClickListener {
                // Every event in this class reports bizcode 0 for bizType 1 and 1 for any other
                // type.
                appManager.monitor.event.onEvent(
                        EventId.KX_ADDFRIENDRECEPOP_CLOSECLICK,
                        EventReportType.CLICK, hashMapOf(
                        "fuid" to entity.user!!.uid,
                        "sourcetype" to entity.sourceType,
                        "subtype" to entity.subType,
                        "bizcode" to if (1 == entity.bizType) 0 else 1))
                dismiss()
            }
            itemView.setOnClickListener {
                // The card only requires a non-null uid, so an empty uid still opens the detail
                // screen, unlike the button below.
                if (entity.user!!.uid != null) {
                    val itemInfo = ContactInfoItem()
                    itemInfo.setUid(entity.user!!.uid)
                    itemInfo.sourceType = entity.sourceType
                    jump2AddUser(false, false)
                    appManager.monitor.event.onEvent(
                            EventId.KX_ADDFRIENDRECEPOP_USERCLICK,
                            EventReportType.CLICK, hashMapOf(
                            "fuid" to entity.user!!.uid,
                            "sourcetype" to entity.sourceType,
                            "subtype" to entity.subType,
                            "bizcode" to if (1 == entity.bizType) 0 else 1))
                }
                dismiss()
            }
            // The button does not dismiss the popup itself; it opens the detail screen with
            // isAccept for bizType 1 and with autoAdd otherwise.
            btnTextView.setOnClickListener {
                if (!TextUtils.isEmpty(entity.user!!.uid)) {
                    if (1 == entity.bizType) {
                        val itemInfo = ContactInfoItem()
                        itemInfo.setUid(entity.user!!.uid)
                        itemInfo.sourceType = entity.sourceType
                        jump2AddUser(true, false)
                    } else {
                        jump2AddUser(false, true)
                    }
                    appManager.monitor.event.onEvent(
                            EventId.KX_ADDFRIENDRECEPOP_CLICK,
                            EventReportType.CLICK, hashMapOf(
                            "fuid" to entity.user!!.uid,
                            "sourcetype" to entity.sourceType,
                            "subtype" to entity.subType,
                            "bizcode" to if (1 == entity.bizType) 0 else 1))
                }
            }
            dismiss()
        }
    }

    /**
     * A null uid matches only when the alert's user uid is also null; entity.user is read only
     * while showing, because && stops early.
     */
    fun checkDismiss(uid: String?) {
        if (isShowing && uid == entity.user!!.uid) {
            dismiss()
        }
    }

    /**
     * Pending main-thread messages and callbacks are cleared before the window closes, so none run
     * after dismissal.
     */
    override fun dismiss() {
        mainHandler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    /**
     * Disabling clipping lets the window extend past the screen edges, and the transparent
     * background lets the layout's own shape show. The anchor view only supplies the window token
     * for placement at top centre with no offset.
     */
    fun showPopupWindow(v: View) {
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        showAtLocation(v, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        appManager.monitor.event.onEvent(
                EventId.KX_ADDFRIENDRECEPOP_SHOW,
                EventReportType.SHOW, hashMapOf(
                "fuid" to entity.user!!.uid,
                "sourcetype" to entity.sourceType,
                "subtype" to entity.subType,
                "bizcode" to if (1 == entity.bizType) 0 else 1))
    }

    /**
     * This builds the user item from the alert, marks the alert as clicked for that uid, and
     * starts the detail screen. The two flags tell that screen whether to accept or to add.
     */
    private fun jump2AddUser(isAccept: Boolean, autoAdd: Boolean) {
        ContactAlertUtils.contactAlertReportClicked(entity.user!!.uid)
        val infoItem = ContactInfoItem()
        infoItem.setUid(entity.user!!.uid)
        infoItem.nickName = entity.user!!.nickname
        infoItem.sourceType = entity.sourceType
        infoItem.identifyCode = entity.user!!.md5Phone
        val intent = Intent(context, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", infoItem)
        intent.putExtra("key_from", 19)
        intent.putExtra("rid", entity.rid)
        intent.putExtra("isAccept", isAccept)
        intent.putExtra("autoAdd", autoAdd)
        // The subtype travels under a different extra key depending on the alert type.
        if (1 == entity.bizType) {
            intent.putExtra("agree_subtype", entity.agreeSubType)
        } else {
            intent.putExtra("subtype_key", entity.subType)
        }
        // The local contact's number is attached only when there is an md5Phone and a matching
        // phone contact is found.
        if (!TextUtils.isEmpty(entity.user!!.md5Phone)) {
            val item = appManager.phoneContact.getPhoneContactItemByNumber(entity.user!!.md5Phone)
            if (item != null) intent.putExtra("user_detail_local_phone_number", item.number)
        }
        context.startActivity(intent)
    }
}
