/*
 * Renders the add-contact screen as one RecyclerView list of mixed rows. getItemViewType maps each
 * AddContactItem's boolean flags to one of five view types, and onCreateViewHolder inflates the
 * matching binding and holder for that type. onBindViewHolder then hands the item and its position
 * to that holder. New lists go through ListAdapter, whose DiffUtil callback compares the flags and
 * the request's fromUid to decide which rows are the same and which changed. The view model,
 * result launcher and page session passed in are only forwarded to the holders that take them.
 */
package com.jaltabex.lxy.contacts.addcontact

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.addcontact.viewholder.AddContactFunItemHolder
import com.jaltabex.lxy.contacts.addcontact.viewholder.AddContactItemHolder
import com.jaltabex.lxy.contacts.addcontact.viewholder.AddContactQrCodeItemHolder
import com.jaltabex.lxy.contacts.addcontact.viewholder.AddContactSearchBarItemHolder
import com.jaltabex.lxy.contacts.addcontact.viewholder.AddContactTitleItemHolder
import com.jaltabex.lxy.contacts.databinding.ListAddContactSearchBarBinding
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactFunEntryBinding
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactQrcodeBinding
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactRecommendBinding
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactTitleBinding
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class AddContactAdapter(
    private val context: Context,
    val viewModel: AddContactVM,
    val modifyAccountLauncher: ActivityResultLauncher<Intent>,
    val pageSession: String
) :
    ListAdapter<AddContactItem, BaseViewHolder<AddContactItem>>(DIFF_CALLBACK) {
    /**
     * Flags are checked in a fixed order, so an item with several flags set takes the first match.
     * For example, qrCode and searchBar both true gives TYPE_QR_CODE, and an item with no flag set
     * falls through to TYPE_CONTACT_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        val item: AddContactItem = getItem(position)
        // Any of these six entry flags yields the same function-entry row type, so those rows
        // differ only in what their holder reads from the item.
        if (item.qqItem || item.wxItem || item.radarItem || item.scanItem || item.phoneContactItem ||
            item.faceToFaceItem
        ) {
            return TYPE_FUN
        } else if (item.qrCode) {
            return TYPE_QR_CODE
        } else if (item.searchBar) {
            return TYPE_SEARCH_BAR
        } else if (item.contactHeader) {
            return TYPE_CONTACT_TITLE
        }
        return TYPE_CONTACT_ITEM
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AddContactItem>, position: Int) {
        val addContactItem: AddContactItem = getItem(position)
        // Binding is left entirely to the holder; the adapter keeps no per-row state of its own.
        holder.onBindData(addContactItem, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AddContactItem> {
        // Each branch inflates its own binding against parent with attachToRoot false, because
        // RecyclerView attaches the returned view itself.
        when (viewType) {
            TYPE_FUN -> return AddContactFunItemHolder(
                context, viewModel,
                ListItemAddContactFunEntryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )

            // Only this holder receives modifyAccountLauncher, and only the contact item holders
            // receive pageSession.
            TYPE_QR_CODE -> return AddContactQrCodeItemHolder(
                context,
                ListItemAddContactQrcodeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                ), modifyAccountLauncher
            )

            TYPE_SEARCH_BAR -> return AddContactSearchBarItemHolder(
                context,
                ListAddContactSearchBarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )

            TYPE_CONTACT_TITLE -> return AddContactTitleItemHolder(
                ListItemAddContactTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )

            TYPE_CONTACT_ITEM -> {
                return AddContactItemHolder(
                    context, viewModel,
                    ListItemAddContactRecommendBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ), pageSession
                )
            }

            else -> {
                // A view type that matches no constant is still built as a regular contact row,
                // the same as TYPE_CONTACT_ITEM.
                return AddContactItemHolder(
                    context, viewModel,
                    ListItemAddContactRecommendBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ), pageSession
                )
            }
        }
    }


    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct, or two row kinds would share one holder.
     */
    companion object {
        const val TYPE_FUN = 1
        const val TYPE_SEARCH_BAR = 2
        const val TYPE_QR_CODE = 3
        const val TYPE_CONTACT_TITLE = 4
        const val TYPE_CONTACT_ITEM = 5

        /**
         * Row identity is the nine flags plus the request's fromUid. Two plain contact rows whose
         * contactRequestsVo is null on both sides therefore count as the same item.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AddContactItem> =
            object : DiffUtil.ItemCallback<AddContactItem>() {
                override fun areItemsTheSame(oldItem: AddContactItem, newItem: AddContactItem): Boolean {
                    return (oldItem.qqItem == newItem.qqItem
                            && oldItem.wxItem == newItem.wxItem
                            && oldItem.radarItem == newItem.radarItem
                            && oldItem.scanItem == newItem.scanItem
                            && oldItem.phoneContactItem == newItem.phoneContactItem
                            && oldItem.faceToFaceItem == newItem.faceToFaceItem
                            && oldItem.qrCode == newItem.qrCode
                            && oldItem.searchBar == newItem.searchBar
                            && oldItem.contactHeader == newItem.contactHeader
                            && oldItem.contactRequestsVo?.fromUid == newItem.contactRequestsVo?.fromUid
                            )
                }

                // Contents also compare selfAccountId and contactActionStatus, so a change in
                // either rebinds a row already judged the same item instead of treating it as a
                // new one.
                override fun areContentsTheSame(oldItem: AddContactItem, newItem: AddContactItem): Boolean {
                    return (oldItem.qqItem == newItem.qqItem
                            && oldItem.wxItem == newItem.wxItem
                            && oldItem.radarItem == newItem.radarItem
                            && oldItem.scanItem == newItem.scanItem
                            && oldItem.phoneContactItem == newItem.phoneContactItem
                            && oldItem.faceToFaceItem == newItem.faceToFaceItem
                            && oldItem.qrCode == newItem.qrCode
                            && oldItem.selfAccountId == newItem.selfAccountId
                            && oldItem.searchBar == newItem.searchBar
                            && oldItem.contactHeader == newItem.contactHeader
                            && oldItem.contactRequestsVo?.fromUid == newItem.contactRequestsVo?.fromUid
                            && oldItem.contactActionStatus == newItem.contactActionStatus
                            )
                }

                // Returning null means a changed row gets a full rebind rather than a partial
                // update.
                override fun getChangePayload(oldItem: AddContactItem, newItem: AddContactItem): Any? {
                    return null
                }
            }
    }
}
