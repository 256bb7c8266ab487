/*
 * Shows a contacts list in a RecyclerView through a ListAdapter, where each row is a ContactUiData
 * whose itemType picks one of several header cells, a contact row or a footer. Lists submitted to
 * the adapter are diffed by DIFF_CALLBACK, which matches contacts by uid and every other row by
 * type alone. getItemViewType hands each row's itemType to onCreateViewHolder, which picks the
 * holder class, and onBindViewHolder then binds the row and passes the current click listener. A
 * listener set after binding reaches a holder only when it is bound again.
 */
package com.jaltabex.lxy.contacts

import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.holder.BaseContactVH
import com.jaltabex.lxy.contacts.holder.ContactAiAgentsHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactGroupHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactMayKnownHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactNewFriendHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactPeopleNearbyHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactPhoneContactHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactWantMeetHeaderVH
import com.jaltabex.lxy.contacts.holder.ContactsVH
import com.jaltabex.lxy.contacts.holder.FooterVH
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

@StabilityInferred(parameters = 0)
class ContactsAdapter : ListAdapter<ContactsAdapter.ContactUiData, BaseViewHolder<ContactsAdapter.ContactUiData>>(DIFF_CALLBACK) {

    companion object {

        //新朋友接口
        const val ITEM_TYPE_NEW_FRIENDS = 0

        //通讯录朋友
        const val ITEM_TYPE_PHONE_CONTACT = 1

        //可能认识的人
        const val ITEM_TYPE_MAY_KNOWN = 2

        //搭讪
        const val ITEM_TYPE_WANT_MEET = 3

        //身边的人
        const val ITEM_TYPE_PEOPLE_NEARBY = 4

        //群聊
        const val ITEM_TYPE_GROUP = 5

        //好友的数据
        const val ITEM_TYPE_CONTACT = 6

        //服务号 和 AI助手
        const val ITEM_TYPE_AI_ASSISTANT = 7
        /**
         * Footer row; the diff compares it only by totalContactCount.
         */
        const val ITEM_TYPE_FOOTER = 8

        /**
         * Header cell indices are numbered apart from the item types, so one can't stand in for
         * the other: want-meet is item type 3 but header index 5, nearby is type 4 but index 3,
         * group is type 5 but index 4.
         */
        const val HEADER_INDEX_NEW_FRIEND = 0
        const val HEADER_INDEX_PHONE_CONTACT = 1
        const val HEADER_INDEX_MAY_KNOWN = 2
        const val HEADER_INDEX_WANT_MEET = 5
        const val HEADER_INDEX_NEARBY = 3
        const val HEADER_INDEX_GROUP_CHAT = 4
        const val HEADER_INDEX_AI_AGENTS = 6


        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ContactUiData> = object : DiffUtil.ItemCallback<ContactUiData>() {
            // With no payload, a changed row is rebound in full through onBindViewHolder.
            override fun getChangePayload(oldItem: ContactUiData, newItem: ContactUiData): Any? {
                return null
            }

            // Rows of different type never match; two contact rows match only by uid, so a contact
            // with uid 42 whose name changed stays the same item and is only checked for content.
            // Any two non-contact rows of the same type count as one item.
            override fun areItemsTheSame(oldItem: ContactUiData, newItem: ContactUiData): Boolean {
                var isSame = oldItem.itemType == newItem.itemType
                if (isSame && (oldItem.itemType == ITEM_TYPE_CONTACT)) {
                    isSame = oldItem.info?.uid == newItem.info?.uid
                }
                return isSame
            }

            // Contact rows compare group title and shown fields, with a null info on either side
            // counting as changed; the new-friends header compares unread count and request info;
            // the footer compares the total count.
            override fun areContentsTheSame(oldItem: ContactUiData, newItem: ContactUiData): Boolean {
                return if (oldItem.itemType == ITEM_TYPE_CONTACT && newItem.itemType == ITEM_TYPE_CONTACT) {
                    oldItem.groupTitle == newItem.groupTitle
                        && (oldItem.info != null && newItem.info != null && sameContentContactInfoItem(oldItem.info!!, newItem.info!!))
                } else if (oldItem.itemType == ITEM_TYPE_NEW_FRIENDS && newItem.itemType == ITEM_TYPE_NEW_FRIENDS) {
                    oldItem.unreadHeaderCount == newItem.unreadHeaderCount
                        && oldItem.unreadHeaderRequestInfo == newItem.unreadHeaderRequestInfo
                } else if (oldItem.itemType == ITEM_TYPE_FOOTER && newItem.itemType == ITEM_TYPE_FOOTER) {
                    oldItem.totalContactCount == newItem.totalContactCount
                } else {
                    // Other headers compare only the unread count; no branch compares
                    // unreadHeaderIconList, so a change to it alone doesn't refresh a row.
                    oldItem.itemType == newItem.itemType && oldItem.unreadHeaderCount == newItem.unreadHeaderCount
                }
            }

            /**
             * 判断联系人数据是否真的有改变，用于item刷新时数据是否需要调用notifyItemChange
             */
            private fun sameContentContactInfoItem(oldItem: ContactInfoItem, newItem: ContactInfoItem): Boolean {
                // Only these six values decide, so a change to any other ContactInfoItem field
                // leaves the row drawn as before.
                return oldItem.uid == newItem.uid
                    && oldItem.getNameForShow() == newItem.getNameForShow()
                    && oldItem.avatarBorder == newItem.avatarBorder
                    && oldItem.iconURL == newItem.iconURL
                    && oldItem.isVip() == newItem.isVip()
                    && oldItem.moodContent == newItem.moodContent
            }
        }

    }

    /**
     * One list row; itemType defaults to a contact row. Its var fields can be changed in place,
     * but a row changed that way is compared with itself when diffed.
     */
    @StabilityInferred(parameters = 0)
    data class ContactUiData(
        val itemType :Int = ITEM_TYPE_CONTACT,
        val info: ContactInfoItem? = null,
        var groupTitle: String? = null,
        val totalContactCount: Int = 0,
        var unreadHeaderCount: Int = 0,
        var unreadHeaderIconList: List<String>? = null,
        var unreadHeaderRequestInfo: Pair<String, String>? = null,
    )

    /**
     * Handed to each holder at bind time; null until setListener is called.
     */
    private var mListener : IContactItemClickListener? = null

    interface IContactItemClickListener {
        fun onItemClick(data: ContactUiData)
        fun onItemLongClick(data: ContactUiData):Boolean
        fun onHeaderCellClick(@IntRange(from = 0, to = 5) headerIndex:Int)
    }


    fun setListener(listener: IContactItemClickListener) {
        mListener = listener
    }

    /**
     * The itemType value reaches onCreateViewHolder unchanged as viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ContactUiData>, position: Int) {
        val itemData = getItem(position)
        // Holders that are not BaseContactVH get no data; the listener is set again on every bind,
        // so recycled holders pick up the current one.
        if (holder is BaseContactVH) {
            holder.onBindData(itemData, position)
            holder.setListeners(mListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContactVH {
        return when(viewType) {
            ITEM_TYPE_NEW_FRIENDS -> {
                ContactNewFriendHeaderVH.createVH(parent)
            }
            ITEM_TYPE_PHONE_CONTACT -> {
                ContactPhoneContactHeaderVH.createVH(parent)
            }
            ITEM_TYPE_MAY_KNOWN -> {
                ContactMayKnownHeaderVH.createVH(parent)
            }
            ITEM_TYPE_WANT_MEET -> {
                ContactWantMeetHeaderVH.createVH(parent)
            }
            ITEM_TYPE_PEOPLE_NEARBY -> {
                ContactPeopleNearbyHeaderVH.createVH(parent)
            }
            ITEM_TYPE_GROUP -> {
                ContactGroupHeaderVH.createVH(parent)
            }

            ITEM_TYPE_AI_ASSISTANT -> {
                ContactAiAgentsHeaderVH.createVH(parent)
            }
            ITEM_TYPE_FOOTER -> {
                FooterVH.createVH(parent)
            }
            else -> {
                // ITEM_TYPE_CONTACT and any unknown type fall through to the contact row holder.
                ContactsVH.createVH(parent)
            }
        }
    }
}
