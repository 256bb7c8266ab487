/*
 * A fragment overlay that shows one contact alert, built from a parcelable entity passed in its
 * arguments. The companion show() adds it into a given container under a fixed tag. onCreateView
 * inflates the layout, and initView fills it and sets up three taps: close, card and button. These
 * taps log monitor events, may open UserDetailActivity through jump2AddUser, and end by removing
 * the fragment through hide(). checkDismiss lets outside code remove the alert for a matching user
 * id, and onDetach posts a dismiss event on the event bus whenever the fragment goes away.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.contact.bean.ContactAlertEntity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import unnamed.ContactCardActions
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

class ContactAlertFragment : Fragment() {

    /**
     * Read lazily from the arguments set by show(). Any failure while unparceling gives null, so
     * initView then returns at once and leaves the inflated layout unbound.
     */
    private val entity: ContactAlertEntity? by lazy {
        try {
            arguments?.getParcelable(ARG_ENTITY)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Removes this fragment with state loss allowed, so the removal can still be committed after
     * the host has saved its state. Any exception is swallowed, and detaching then triggers the
     * dismiss event in onDetach.
     */
    private fun hide() {
        try {
            parentFragmentManager.beginTransaction()
                .remove(this@ContactAlertFragment)
                .commitAllowingStateLoss()
        } catch (e: Throwable) {

        }
    }

    private fun initView(rootView: View) {
        val entity = entity ?: return
        val contentView = rootView.findViewById<View>(R.id.content_view)
        val ivBizIcon = rootView.findViewById<ImageView>(R.id.iv_biz_icon)
        val ivBizTitle = rootView.findViewById<TextView>(R.id.iv_biz_title)
        val nameText = rootView.findViewById<TextView>(R.id.name_text)
        val applyText = rootView.findViewById<TextView>(R.id.apply_text)
        val btnText = rootView.findViewById<TextView>(R.id.btn_text)
        val headerIcon = rootView.findViewById<KxAvatarView>(R.id.header_icon)
        val btnCancel = rootView.findViewById<ImageView>(R.id.btn_cancel)
        // bizType 1: friend request (needs a rid), 2: people you may know
        if ((!TextUtils.isEmpty(entity.rid) && 1 == entity.bizType) || 2 == entity.bizType) {
            if (1 == entity.bizType ) {
                ivBizIcon.setImageResource(R.drawable.ic_contact_alert_apply)
                ivBizTitle.setText("新的好友申请")
            } else {
                ivBizIcon.setImageResource(R.drawable.ic_contact_alert_passive)
                ivBizTitle.setText("你可能认识的人")
            }
            applyText.setText(entity.title)
            btnText.setText(entity.button)
            ImageLoaderManager.getInstance().displayImage(entity.user?.headIconUrl, headerIcon, ImageDisplayOptions.avatarOptions())
            // The local contact is matched by the hashed phone number. A nickname "Amy" with a
            // contact display name "A. Li" becomes "Amy（A. Li）", using full-width parentheses.
            val phoneContactItem = getAppManager().phoneContact
                .getPhoneContactItemByNumber(entity.user?.md5Phone)
            var name = entity.user?.nickname
            if (phoneContactItem != null && !phoneContactItem.displayName.isNullOrEmpty()) {
                name = "$name（${phoneContactItem.displayName}）"
            }
            nameText.setText(name)

            btnCancel.setOnClickListener {
                // bizcode is 0 for bizType 1 and 1 for any other type, the same mapping used by
                // all four events in this method.
                getAppManager().monitor.event.onEvent(
                    EventId.KX_ADDFRIENDRECEPOP_CLOSECLICK,
                    EventReportType.CLICK,
                    hashMapOf(
                        "fuid" to entity.user?.uid,
                        "sourcetype" to entity.sourceType,
                        "subtype" to entity.subType,
                        "bizcode" to if (1 == entity.bizType) 0 else 1
                    )
                )
                hide()
            }

            contentView.setOnClickListener {
                // The detail page opens and the click is logged only when a user uid exists. The
                // alert is hidden either way.
                if (entity.user != null && entity.user?.uid != null) {
                    val info = ContactInfoItem()
                    info.uid = entity.user?.uid!!
                    info.sourceType = entity.sourceType

                    // Opens the profile with neither accept nor auto-add set, so the user only
                    // views the card.
                    jump2AddUser(entity, false, false)
                    getAppManager().monitor
                        .event.onEvent(
                        EventId.KX_ADDFRIENDRECEPOP_USERCLICK,
                        EventReportType.CLICK,
                        hashMapOf(
                            "fuid" to entity.user?.uid,
                            "sourcetype" to entity.sourceType,
                            "subtype" to entity.subType,
                            "bizcode" to if (1 != entity.bizType) 1 else 0
                        )
                    )
                }

                hide()
            }
            btnText.setOnClickListener {
                // Requires a non-empty uid. A friend request (bizType 1) opens the profile with
                // isAccept true, while other types open it with autoAdd true. The alert is hidden
                // after the tap in every case.
                if (!TextUtils.isEmpty(entity.user?.uid)) {
                    if (1 == entity.bizType) {
                        val info = ContactInfoItem()
                        info.uid = entity.user?.uid ?: ""
                        info.sourceType = entity.sourceType
                        jump2AddUser(entity, true, false)
                    } else {
                        jump2AddUser(entity, false, true)
                    }

                    getAppManager().monitor
                        .event.onEvent(
                            EventId.KX_ADDFRIENDRECEPOP_CLICK,
                            EventReportType.CLICK,
                            hashMapOf(
                                "fuid" to (entity.user?.uid ?: ""),
                                "sourcetype" to entity.sourceType,
                                "subtype" to entity.subType,
                                "bizcode" to if (1 != entity.bizType) 1 else 0
                            )
                        )
                }
                hide()
            }
        } else {
            hide()
            return
        }
        // Reached only when the alert was bound, so a show event is never logged for an alert that
        // was hidden right away.
        getAppManager().monitor.event.onEvent(
            EventId.KX_ADDFRIENDRECEPOP_SHOW,
            EventReportType.SHOW,
            hashMapOf(
                "fuid" to entity.user?.uid,
                "sourcetype" to entity.sourceType,
                "subtype" to entity.subType,
                "bizcode" to if (1 == entity.bizType) 0 else 1
            )
        )
    }

    private fun jump2AddUser(entity: ContactAlertEntity, isAccept: Boolean, autoAdd: Boolean) {
        // Builds the intent for UserDetailActivity with the uid, nickname, source type, hashed
        // phone, rid and both flags.
        ContactCardActions.onOpenUser(entity.user?.uid)
        val userItem = ContactInfoItem()
        userItem.uid = entity.user?.uid ?: ""
        userItem.nickName = entity.user?.nickname
        userItem.sourceType = entity.sourceType
        userItem.identifyCode = entity.user?.md5Phone
        val intent = Intent(
            context,
            UserDetailActivity::class.java
        )
        intent.putExtra("key_user_item_info", userItem)
        intent.putExtra("key_from", 19)
        intent.putExtra("rid", entity.rid)
        intent.putExtra("isAccept", isAccept)
        intent.putExtra("autoAdd", autoAdd)
        // Friend requests pass agreeSubType under "agree_subtype", and other types pass subType
        // under "subtype_key".
        if (1 == entity.bizType) {
            intent.putExtra("agree_subtype", entity.agreeSubType)
        } else {
            intent.putExtra("subtype_key", entity.subType)
        }
        // The local phone number is added only when a hashed phone exists and it matches a phone
        // contact.
        if (!TextUtils.isEmpty(entity.user?.md5Phone)) {
            val phoneContactItem = getAppManager().phoneContact
                .getPhoneContactItemByNumber(entity.user?.md5Phone)
            if (phoneContactItem != null) {
                intent.putExtra(
                    "user_detail_local_phone_number",
                    phoneContactItem.number
                )
            }
        }
        // If the fragment is no longer attached, context is null and no activity is started.
        context?.startActivity(intent)
    }

    /**
     * Hides the alert only when the given uid equals the alert user's uid. Without an entity or
     * user, the compared value is null and a String argument never matches.
     */
    fun checkDismiss(uid: String) {
        val entityUid = if (entity != null && entity?.user != null) {
            entity?.user?.uid
        } else {
            null
        }

        if (uid == entityUid) {
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.layout_dialog_contact_alert,
            container,
            false
        )
        initView(view)
        return view
    }

    companion object {

        const val TAG = "ContactAlertFragment"
        const val ARG_ENTITY = "ARG_ENTITY"
        fun show(
            container: ViewGroup,
            fragmentManager: FragmentManager, entity: ContactAlertEntity
        ): ContactAlertFragment? {
            // If an added fragment with this tag already exists, nothing is shown and null is
            // returned. A tagged fragment that is found but not added does not block a new one.
            val existFragment = fragmentManager.findFragmentByTag(TAG)
            if (existFragment == null || !existFragment.isAdded) {
                val fragment = ContactAlertFragment()
                fragment.arguments = bundleOf(ARG_ENTITY to entity)
                fragmentManager.beginTransaction()
                    .add(container, fragment, TAG)
                    .commitAllowingStateLoss()
                // The commit runs later, so the returned fragment may not be attached yet when the
                // caller receives it.
                return fragment
            }
            return null
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Posted on every detach, including removal by hide().
        EventBusHelper.getInstance()
            .post(DialogAlertDismissEvent(DialogAlertType.ContactAlert))
    }
}
