/*
 * Shows a list of visitor entries in a RecyclerView, with an optional footer row. Callers push a
 * whole list through updateList, getItemViewType reads each entry's isFooter flag to pick the
 * user-row or footer layout, and onBindViewHolder fills only non-footer rows. User rows load the
 * avatar with Coil, always circle-cropped and also blurred when the entry is not unlocked. Row
 * taps and chat-label taps go to the two constructor callbacks.
 */
package com.jaltabex.lxy.uservisit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.target
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import com.jaltabex.lxy.glide.transform.BlurTransformation
import unnamed.StringEllipsizer

/**
 * onItemClick fires when the whole row is tapped and onBtnClick when the chat label is tapped;
 * both receive the entry bound to that row.
 */
class UserAdapter(
    private val onItemClick: (WhoVisitMeUserItemData) -> Unit,
    private val onBtnClick: (WhoVisitMeUserItemData) -> Unit
) : RecyclerView.Adapter<UserAdapter.VisitorVH>() {

    companion object {
        private const val ITEM_TYPE_ITEM = 0
        private const val ITEM_TYPE_FOOTER = 1
    }

    data class WhoVisitMeUserItemData(
        val exid: String,
        val avatarUrl: String,
        val name: String,
        val ageOrDistanceStr: String,
        val onlineStr: String,
        val visitCount: Int,
        val sex: Int? = null,
        val vip: Boolean = false,
        val unlocked: Boolean = false,
        val isFooter: Boolean = false,
    ) {
        companion object {
            /**
             * Marker entry whose only meaningful field is isFooter = true; its other values are
             * never shown because footer rows are not bound.
             */
            val emptyDataFooter = WhoVisitMeUserItemData("", "", "", "", "", 0, null, false, false, true)
        }
    }


    /**
     * The adapter's own list: updateList copies the entries into it, so later changes to the
     * caller's list are not seen until updateList is called again.
     */
    private val users: MutableList<WhoVisitMeUserItemData> = mutableListOf()

    override fun getItemCount(): Int = users.size

    override fun getItemViewType(position: Int): Int {
        return if (users[position].isFooter) ITEM_TYPE_FOOTER else ITEM_TYPE_ITEM
    }

    /**
     * Replaces all entries and refreshes every row at once, with no per-item change notifications.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<WhoVisitMeUserItemData>) {
        users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VisitorVH, position: Int) {
        val itemData = users[position]
        // Footer rows get neither data nor a click listener.
        if (!itemData.isFooter) {
            holder.bind(itemData, onBtnClick)
            // Set on every bind because holders are recycled; the new listener replaces the old
            // one, so a tap reports the entry currently shown.
            holder.itemView.setOnClickListener {
                onItemClick(itemData)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorVH =
        if (viewType == ITEM_TYPE_FOOTER) FooterVH.create(parent) else UserVH.create(parent)

    /**
     * Base holder whose bind does nothing, so a holder that does not override it shows its layout
     * unchanged.
     */
    abstract class VisitorVH(view: View): RecyclerView.ViewHolder(view) {
        open fun bind(info: WhoVisitMeUserItemData, onBtnClick: (WhoVisitMeUserItemData) -> Unit) {
        }
    }

    class UserVH(view: View) : VisitorVH(view) {
        companion object {
            fun create(parent: ViewGroup): UserVH {
                return UserVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_user_visit_plan_b, parent, false)
                )
            }
        }

        /**
         * Lazy lookups defer findViewById until the first bind touches each view.
         */
        private val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_avatar_item_user_visit_plan_b) }
        private val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_name_item_user_visit_plan_b) }

        private val tvVisitCount: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_visit_count_item_user_visit_plan_b) }
        private val tvAge: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_age_item_user_visit_plan_b) }
        private val tvOnline: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_online_item_user_visit_plan_b) }
        private val tvChat: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_chat_item_user_visit_plan_b) }
        private val ivVip: View by lazy { itemView.findViewById<View>(R.id.iv_vip_item_user_visit_plan_b) }

        /**
         * Created once per holder and reused on every bind rather than built per request.
         */
        private val blurTransformation = BlurTransformation(itemView.context, 10f, 1f)
        private val cropTransformation = CircleCropTransformation()

        override fun bind(info: WhoVisitMeUserItemData, onBtnClick: (WhoVisitMeUserItemData) -> Unit) {
            super.bind(info, onBtnClick)

            val url = info.avatarUrl
            val imageLoader = SingletonImageLoader.get(ivAvatar.context)

            val requestBuilder = ImageRequest.Builder(ivAvatar.context)
                .data(url)
                .target(ivAvatar)

            // Locked entries get blur and then circle crop, in that order; unlocked entries get
            // only the crop.
            if (!info.unlocked) {
                requestBuilder.allowHardware(false)
                requestBuilder.transformations(blurTransformation, cropTransformation)
            } else {
                requestBuilder.transformations(cropTransformation)
            }
            imageLoader.enqueue(
                requestBuilder.build()
            )


            // The name is shortened by StringEllipsizer with a limit of 16.
            tvName.text = StringEllipsizer.ellipsize(info.name, 16)
            // For example, visitCount 3 gives 访问3次.
            tvVisitCount.text = "访问${info.visitCount}次"
            tvAge.text = info.ageOrDistanceStr
            // An empty string hides the label; GONE also frees its layout space.
            tvAge.visibility = if (info.ageOrDistanceStr.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvOnline.visibility = if (info.onlineStr.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvOnline.text = info.onlineStr
            ivVip.visibility = if (info.vip) View.VISIBLE else View.GONE
            // sex 0 and 1 pick the two gendered labels; null or any other value falls back to the
            // TA form.
            tvChat.text = when (info.sex) {
                0 -> "找他聊聊"
                1 -> "找她聊聊"
                else -> "找TA聊聊"
            }
            tvChat.setOnClickListener {
                onBtnClick(info)
            }
        }
    }

    class FooterVH(view: View) : VisitorVH(view) {

        companion object {
            /**
             * Inflates the footer layout; since footer rows are never bound, the holder's lazy
             * view lookups never run.
             */
            fun create(parent: ViewGroup): UserVH {
                return UserVH(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_user_visit_footer, parent, false)
                )
            }
        }
    }
}
