/*
 * Shows a recommended-user card as a fragment placed inside a given container, and handles its
 * three taps. show adds the fragment under TAG only when none is already added, passing the item
 * through arguments. onCreateView inflates the card, and initView fills it from that item, wires
 * the close, card and button taps, and reports a show event. Card and button taps open
 * UserDetailActivity through jump2AddUser, with the button also asking for an automatic add; each
 * tap then removes the fragment through hide. Detaching posts a dismiss event so listeners learn
 * the card is gone.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.QualityRecommendItem
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import unnamed.DisplayUtils2
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager
import unnamed.StringEllipsizer

class QualityRecommendAlertFragment : Fragment() {

    companion object {
        const val TAG = "QualityRecommendAlertFragment"
        const val ARG_ENTITY = "ARG_ENTITY"

        /**
         * Returns the new fragment, or null when one under TAG is already added, so callers cannot
         * stack two cards. The state-loss-tolerant commit lets this run after the host has saved
         * its state, at the cost of the add being lost on restore.
         */
        fun show(container: ViewGroup, fragmentManager: FragmentManager, entity: QualityRecommendItem): QualityRecommendAlertFragment? {
            val alertLayer = fragmentManager.findFragmentByTag(TAG)
            if ((alertLayer == null || !alertLayer.isAdded)) {
                val newFragment = QualityRecommendAlertFragment()
                newFragment.arguments = bundleOf(
                        ARG_ENTITY to entity
                )
                fragmentManager.beginTransaction().add(container, newFragment, TAG).commitAllowingStateLoss()
                return newFragment
            }
            return null
        }
    }

    /**
     * Removes this fragment. Any throw, such as parentFragmentManager failing once the fragment is
     * no longer attached, is swallowed, so a repeated tap does nothing.
     */
    private fun hide(){
        try {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        catch (t:Throwable){

        }
    }

    /**
     * Read once from the arguments set by show. A missing or unreadable parcel yields null, and
     * initView then leaves the inflated layout unfilled.
     */
    private val entity: QualityRecommendItem? by lazy {
        try {
            arguments?.getParcelable<QualityRecommendItem>(ARG_ENTITY)
        } catch (t: Throwable) {
            null
        }
    }

    private fun initView(inflater: LayoutInflater, container: View) {
        val entity = entity ?: return
        val contentView = container.findViewById<View>(R.id.content_view)
        val title = container.findViewById<TextView>(R.id.name_text)
        val sex = container.findViewById<ImageView>(R.id.sex_icon)
        val btnText = container.findViewById<TextView>(R.id.btn_text)
        val headerIcon = container.findViewById<KxAvatarView>(R.id.header_icon)

        val btnCancel = container.findViewById<ImageView>(R.id.btn_cancel)
        val tagLayout = container.findViewById<LinearLayout>(R.id.tag_list)
        ImageLoaderManager.getInstance().displayImage(entity.headIconUrl, headerIcon, ImageDisplayOptions.avatarOptions())
        title.text = StringEllipsizer.ellipsize(entity.nickname, 16)
        // Sex 0 maps to the male icon, 1 to the female icon, and any other value to resource id 0.
        sex.setImageResource(
                when {
                    entity.sex == 0 -> {
                        UikitR.drawable.ic_sex_male_trans
                    }
                    entity.sex == 1 -> {
                        UikitR.drawable.ic_sex_female_trans
                    }
                    else -> {
                        0
                    }
                }
        )
        btnCancel.setOnClickListener {
            hide()

            getAppManager().monitor.event.onEvent(EventId.KX_YZNXRECO_CLOSECLICK, EventReportType.CLICK
                    , hashMapOf(
                        "tuid" to entity.uid,
                        "sourcetype" to entity.sourceType
                    )
            )
        }
        contentView.setOnClickListener {
            val tuid = entity.uid
            jump2AddUser(entity, false)
            getAppManager().monitor.event.onEvent(EventId.KX_YZNXRECO_INTOCLICK, EventReportType.CLICK
                    , hashMapOf(
                        "tuid" to entity.uid,
                        "sourcetype" to entity.sourceType
                    )
            )
            hide()
        }
        // The detail screen opens with auto-add only when uid is non-empty. The card is removed
        // either way, so an item without a uid just closes.
        btnText.setOnClickListener {
            if (!TextUtils.isEmpty(entity.uid)) {
                jump2AddUser(entity, true)

                getAppManager().monitor.event.onEvent(EventId.KX_YZNXRECO_ADDCLICK, EventReportType.CLICK
                        , hashMapOf(
                            "tuid" to entity.uid,
                            "sourcetype" to entity.sourceType
                        )
                )
            }
            hide()
        }
        // Each tag pair's first value picks the chip layout and its second becomes the text. For
        // example, (same_city, label) uses the location chip, and any unknown key falls back to
        // the profile chip.
        for (tag in entity.tags) {
            val pair = tag
            val view: TextView = when {
                pair.first == "same_city" -> {
                    //同城
                    inflater.inflate(R.layout.layout_recommend_item_tag_location, null, false) as TextView
                }
                pair.first == "online_freshman" -> {
                    //新生到
                    inflater.inflate(R.layout.layout_recommend_item_tag_online, null, false) as TextView
                }
                else -> {
                    inflater.inflate(R.layout.layout_recommend_item_tag_profile, null, false) as TextView
                }
            }
            view.text = pair.second
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The 4 dp right margin separates consecutive chips.
            layoutParams.setMargins(0, 0, DisplayUtils2.dipToPx(context, 4), 0)
            tagLayout.addView(view, layoutParams)
        }
        // Reported on each onCreateView, so recreating the view reports the show again.
        getAppManager().monitor.event.onEvent(EventId.KX_YZNXRECO_SHOW, EventReportType.SHOW
                , hashMapOf(
                    "tuid" to entity.uid,
                    "sourcetype" to entity.sourceType
                )
        )
    }

    /**
     * Builds a ContactInfoItem from the recommendation and starts UserDetailActivity with it,
     * passing auto as autoAdd. When md5Phone is non-empty and the phone contact lookup finds a
     * match, that contact's number is added as an extra.
     */
    private fun jump2AddUser(entity: QualityRecommendItem, auto: Boolean) {

        val contactItem = ContactInfoItem()
        contactItem.setUid(entity.uid)
        contactItem.nickName = entity.nickname
        contactItem.sourceType = entity.sourceType
        contactItem.identifyCode = entity.md5Phone
        val intent = Intent(context, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", contactItem as Parcelable)
        intent.putExtra("key_from", 19)
        intent.putExtra("autoAdd", auto)
        intent.putExtra("subtype_key", entity.subType)
        if (!TextUtils.isEmpty(entity.md5Phone)) {
            val phoneContactItem: PhoneContactItem? = getAppManager().phoneContact.getPhoneContactItemByNumber(entity.md5Phone)
            if (phoneContactItem != null) {
                intent.putExtra("user_detail_local_phone_number", phoneContactItem.number)
            }
        }
        // Does nothing when the fragment has no context.
        context?.startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val qqAlertView = inflater.inflate(R.layout.layout_dialog_quality_recommend, container, false)
        initView(inflater, qqAlertView)
        return qqAlertView
    }

    override fun onDetach() {
        super.onDetach()
        // Posted on every detach, whether the card was closed by a tap or removed along with its
        // host.
        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.QualityRecommend))
    }

}
