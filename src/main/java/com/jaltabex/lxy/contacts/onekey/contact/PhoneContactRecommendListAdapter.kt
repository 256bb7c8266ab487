/*
 * Adapts the view model's recommendList, which is read live on every call, into a RecyclerView.
 * Each element is cast to RecommendUserItem. Items with a uid are shown as normal rows and items
 * without one as footers. Binding checks each item against the friend list and writes the
 * resulting acceptStatus back. Add button clicks go to addFriendClick.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import com.bumptech.glide.Glide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.widget.StrokeStatusButton
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.glide.R as drawableR
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext

class PhoneContactRecommendListAdapter(
    private val viewModel: PhoneContactRecommendViewModel,
    private val addFriendClick: (RecommendUserItem) -> Unit
) : RecyclerView.Adapter<PhoneContactRecommendListAdapter.PhoneContactRecommendListViewHolder>() {

    /**
     * The view types are nullable because the same holder also wraps the footer layout; the normal
     * branch asserts them with !!.
     */
    class PhoneContactRecommendListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar: KxAvatarView? = itemView.findViewById<KxAvatarView>(R.id.avatar)

        val tvName: TextView? = itemView.findViewById<TextView>(R.id.tv_nickname)

        val tvRecommendText: TextView? = itemView.findViewById<TextView>(R.id.tv_recommend)

        val btnAddStatus: StrokeStatusButton? = itemView.findViewById<StrokeStatusButton>(R.id.btn_add_status)
    }

    override fun getItemCount(): Int {
        return viewModel.recommendList.size
    }

    /**
     * A non-empty uid gives type 0 (a normal row), and an empty uid gives type 1 (a footer). The
     * cast throws if the list holds any other type.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData = viewModel.recommendList[position] as RecommendUserItem
        return if (itemData.uid.isNotEmpty()) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneContactRecommendListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) {
                R.layout.layout_item_phone_contact_recommend_normal
            } else {
                R.layout.layout_item_phone_contact_recommend_footer
            }, parent, false
        )
        return PhoneContactRecommendListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PhoneContactRecommendListViewHolder, position: Int) {
        val item = viewModel.recommendList[position] as RecommendUserItem
        if (getItemViewType(position) == 0) {
            // Glide is tied to the application context, so image loads do not follow the screen's
            // lifecycle.
            Glide.with(appShared.applicationContext)
                .load(item.headIconUrl).error(drawableR.drawable.ic_default_portrait).into(holder.avatar!!)

            holder.tvName!!.text = item.nickname
            holder.tvRecommendText!!.text = item.recommendText

            // 是否新增加当前注册人员为好友的按钮
            holder.btnAddStatus?.run {
                // An existing friend is forced to status 1, whatever status the item carried
                // before.
                if (appManager.contact.isFriend(item.uid)) {
                    item.acceptStatus = 1
                }
                // Status 1 gives a disabled "already friend" button of type 5, and status 2 gives
                // a disabled "waiting" button of type 6. Any other value, for example 3, is reset
                // to 0 and shows an enabled add button of type 1.
                if (item.acceptStatus == 1L) {
                    isEnabled = false
                    setType(5)
                    setText(R.string.contact_already_friend)
                } else if (item.acceptStatus == 2L) {
                    isEnabled = false
                    setType(6)
                    setText(R.string.contact_friend_wait_confirm)
                } else {
                    item.acceptStatus = 0
                    visibility = View.VISIBLE
                    isEnabled = true
                    setType(1)
                    setText(R.string.recommend_friend_dialog_message_new_batch_add)
                }
            }

            holder.itemView.setOnClickListener {
                // Only rows in status 0 toggle selection. The row is then redrawn, and the view
                // model refreshes its batch add button.
                if (item.acceptStatus == 0L) {
                    item.isSelected = !item.isSelected
                    notifyItemChanged(position)
                    viewModel.updateAddFriendButtonStatus()
                }
            }

            // A disabled button gets no clicks, so this callback fires only for rows in status 0.
            holder.btnAddStatus?.setOnClickListener {
                addFriendClick.invoke(item)
            }
        }
    }
}
