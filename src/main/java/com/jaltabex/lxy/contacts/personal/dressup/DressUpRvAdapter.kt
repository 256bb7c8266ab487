/*
 * Shows a mutable list of dress-up goods as RecyclerView rows and passes the tapped item to the
 * supplied callback. The adapter edits the list it was given in place: updateList swaps its
 * contents, and refresh redraws every row after an item's var flags change. For each row, bind
 * sets status labels, price, fragment and VIP badges, and the selection border from the item's
 * type and flags.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.personal.dressup.ItemDressUpData.Companion.GOODS_TYPE_IN_STORE
import com.jaltabex.lxy.contacts.personal.dressup.ItemDressUpData.Companion.GOODS_TYPE_OWNED
import com.jaltabex.lxy.contacts.personal.dressup.ItemDressUpData.Companion.GOODS_TYPE_VIP_EXCLUSIVE
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

class DressUpRvAdapter(
    private val mList: MutableList<ItemDressUpData>,
    private val onItemClick: (ItemDressUpData) -> Unit
) : RecyclerView.Adapter<DressUpRvAdapter.DressUpRvHolder>() {
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Redraws all rows from the current items without changing the list, so flag changes made in
     * place on items become visible.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too.
     */
    fun updateList(list: List<ItemDressUpData>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DressUpRvHolder, position: Int) {
        val itemDressUpData: ItemDressUpData = mList[position]
        holder.bind(itemDressUpData)
        // The listener is set again on every bind because holders are recycled, and each closure
        // holds the item bound at that moment.
        holder.itemView.setOnClickListener {
            onItemClick(itemDressUpData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressUpRvHolder {
        return DressUpRvHolder.create(parent)
    }

    class DressUpRvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            fun create(parent: ViewGroup): DressUpRvHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rv_dress_up, parent, false)
                return DressUpRvHolder(view)
            }
        }

        /**
         * Each view is looked up once per holder, on first use in bind, and then reused across
         * rebinds.
         */
        private val borderSelected: View by lazy {
            itemView.findViewById(R.id.border_selected)
        }
        private val icon: ImageView by lazy {
            itemView.findViewById(R.id.iv_item_dress_up_icon)
        }
        private val name: TextView by lazy {
            itemView.findViewById(R.id.tv_item_dress_up_name)
        }
        private val useStatus: TextView by lazy {
            itemView.findViewById(R.id.tv_use_status)
        }
        private val actionStatus: TextView by lazy {
            itemView.findViewById(R.id.tv_action_status)
        }
        private val priceLayout: View by lazy {
            itemView.findViewById(R.id.price_layout)
        }
        private val fragmentIcon: ImageView by lazy {
            itemView.findViewById(R.id.iv_fragment_icon)
        }
        private val fragmentNumber: TextView by lazy {
            itemView.findViewById(R.id.tv_fragment_number)
        }
        private val vipLogo: View by lazy {
            itemView.findViewById(R.id.iv_vip_logo)
        }

        /**
         * Placeholder items use INVISIBLE, not GONE, so they keep their slot in the layout, and
         * the early return leaves the other views as last bound. For all other items every
         * visibility is set on each bind, since a recycled holder keeps old state. The border is
         * decided last because it reads actionStatus's visibility set just above. For example, an
         * in-store item with alreadyHave true and isSelected true shows the action label and no
         * border.
         */
        fun bind(goods: ItemDressUpData) {
            if (goods.isSeizeSeat) {
                itemView.visibility = View.INVISIBLE
                return
            }
            itemView.visibility = View.VISIBLE
            name.text = goods.name ?: ""
            ImageLoader2.with(getApplicationContext(appShared))
                .load(goods.iconUrl)
                .dontAnimate()
                .placeholder(UikitR.drawable.icon_header_frame)
                .error(UikitR.drawable.icon_header_frame)
                .into(icon)
            //用户已拥有装扮【使用中】 本地商品
            useStatus.visibility =
                if (goods.type == GOODS_TYPE_OWNED && goods.inUse) View.VISIBLE else View.GONE
            //用户已拥有装扮【使用中】 碎片商品
            //用户VIP资格【使用中】 VIP专属商品
            actionStatus.visibility = when {
                // VIP-exclusive goods show the action label only when the self contact reports
                // VIP. A null contact counts as non-VIP.
                goods.type == GOODS_TYPE_IN_STORE && goods.alreadyHave -> View.VISIBLE
                goods.type == GOODS_TYPE_VIP_EXCLUSIVE -> {
                    if (appManager.contact.getSelfContactItemInfo()?.isVip() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                else -> View.GONE
            }
            //本地有价值商品
            priceLayout.visibility =
                if (goods.type == GOODS_TYPE_IN_STORE) View.VISIBLE else View.GONE
            //本地普通商品VIP标签
            vipLogo.visibility = if (goods.vipExclusive) View.VISIBLE else View.GONE
            // Only in-store goods update the fragment icon and count, so other types keep whatever
            // these views last showed.
            if (goods.type == GOODS_TYPE_IN_STORE) {
                ImageLoader2.with(getApplicationContext(appShared))
                    .load(goods.fragmentTagUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.icon_dress_up_fragment_default)
                    .error(R.drawable.icon_dress_up_fragment_default)
                    .into(fragmentIcon)
                fragmentNumber.text = goods.fragmentNumbers.toString()
            }
            //选中描边
            borderSelected.visibility =
                if (goods.isSelected && actionStatus.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
    }
}
