/*
 * Binds the presenter's visit records to RecyclerView rows, giving items flagged isEndEmptyView a
 * blank row type. Each visitor row shows the avatar and nickname either plainly or blurred,
 * depending on the item's isShow flag or the viewer's VIP status. It also sets the VIP tag, the
 * gender icon and a relative visit time. The action button's label comes from the presenter's
 * bizType together with the item's show, friend and lurk state. Row taps and button taps go to the
 * listener registered through setOnItemClickListener. Every call reads presenter.dataList
 * directly, so list changes appear only after the adapter is notified.
 */
package com.jaltabex.lxy.uservisit.list

import android.content.Context
import android.graphics.BlurMaskFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.MaskFilterSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.lxy.uservisit.R
import com.jaltabex.lxy.uservisit.UserVisitBizType
import com.jaltabex.tk.kernel.core.appShared
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2

class UserVisitRecycleViewAdapter(
    private val context: Context,
    private val presenter: IUserVisitPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; any type other than
     * TYPE_END_EMPTY inflates a visitor row.
     */
    private var TYPE_NORMAL = 0
    private val TYPE_END_EMPTY = 1
    /**
     * Stays null until setOnItemClickListener runs, and until then taps do nothing.
     */
    private var onItemClickListener: ItemClickListener? = null

    override fun getItemCount(): Int = presenter.dataList.size

    override fun getItemViewType(position: Int): Int {
        // Every entry is cast to UserVisitItemData, so an entry of any other type throws
        // ClassCastException here.
        if ((presenter.dataList[position] as UserVisitItemData).isEndEmptyView) {
            return TYPE_END_EMPTY
        }
        return TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // End-empty rows carry no data, so there is nothing to bind.
        if (holder is EndEmptyItemViewHolder) {
            return
        } else if (holder is UserVisitItemViewHolder) {
            val itemData = presenter.dataList[position] as UserVisitItemData
            // For a VIP viewer this writes isShow back into the data object, so the item stays
            // unblurred on later binds even if isVip turns false.
            if (presenter.isVip) {
                itemData.isShow = true
            }
            if (itemData.isShow) {
                ImageLoader2.with(appShared.application)
                    .load(itemData.avatar).error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .into(holder.avatar)
            } else {
                // Hidden avatars go through a Glide bitmap transform wrapping BlurTransformation
                // with its default settings; the same error placeholder is used.
                ImageLoader2.with(appShared.application)
                    .load(itemData.avatar).error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                    .apply(
                        RequestOptions.bitmapTransform(
                            MultiTransformation(
                                BlurTransformation()
                            )
                        )
                    )
                    .into(holder.avatar)
            }
            if (itemData.isShow) {
                // The layer type is reset here because a recycled holder may still carry the
                // software layer set for a blurred name.
                holder.name.setLayerType(View.LAYER_TYPE_NONE, null);
                holder.name.text = itemData.nickname
            } else {
                // BlurMaskFilter is not drawn under hardware acceleration, so the view needs a
                // software layer for the blur to appear.
                holder.name.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val spannableString = SpannableString(itemData.nickname)
                val maskFilterSpan =
                    MaskFilterSpan(BlurMaskFilter(10F, BlurMaskFilter.Blur.NORMAL))
                // The span covers the whole nickname; an empty nickname gives a zero-length span
                // and nothing is blurred.
                spannableString.setSpan(
                    maskFilterSpan, 0, spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.name.text = spannableString
            }
            // The tag is hidden only when the item is the current account, is not shown, and has
            // vipType below 1; in every other case updateVip gets the type and exid.
            if (appManager.account.isSelf(null, itemData.exid) && !itemData.isShow
                && itemData.vipType < 1
            ) {
                holder.vip.visibility = View.GONE
            } else {
                val kxVipTagView: KxVipTagView = holder.vip
                val vipType = itemData.vipType
                val exid: String? = itemData.exid
                kxVipTagView.updateVip(vipType, null, exid)
            }
            // 0 = male, 1 = female, anything else hides the icon
            when (itemData.gender) {
                0 -> {
                    holder.gender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans)
                    holder.gender.visibility = View.VISIBLE
                }
                1 -> {
                    holder.gender.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans)
                    holder.gender.visibility = View.VISIBLE
                }
                else -> {
                    holder.gender.visibility = View.GONE
                }
            }
            // A non-empty description from the data wins; the elapsed text is computed only when
            // it is null or empty.
            var timeShow: String? = itemData.visitTimeDesc
            if (TextUtils.isEmpty(timeShow)) {
                // Whole minutes between now and visitTime; abs makes a future visitTime count the
                // same as a past one.
                var recentScanTime = Math.abs(System.currentTimeMillis() - itemData.visitTime) / 1000 / 60
                // Anything under a minute is shown as 1 minute rather than 0.
                if (recentScanTime < 1) {
                    recentScanTime = 1
                }
                timeShow = when {
                    recentScanTime < 60 -> {
                        "最近访问: ${recentScanTime}分钟前"
                    }
                    // Integer division gives whole hours, e.g. 90 minutes gives 1 hour.
                    recentScanTime / 60 < 24 -> {
                        "最近访问: ${recentScanTime / 60 }小时前"
                    }
                    else -> {
                        // Minutes become hours and then days, e.g. 1500 minutes gives 25 hours,
                        // which gives 1 day.
                        recentScanTime /= 60
                        "最近访问: ${recentScanTime / 24 }天前"
                    }
                }
            }
            holder.recentScanTime.text = timeShow

            //自己，已解封，不显示
            if (appManager.account.isSelf(null, itemData.exid) && itemData.isShow) {
                holder.actionText.visibility = View.GONE
            } else {
                holder.actionText.visibility = View.VISIBLE
                val drawableResId: Int
                // The background and text colour follow the viewer's VIP status, not the item's.
                drawableResId = if (presenter.isVip) R.drawable.shape_item_action_bg_user_visit_vip
                else R.drawable.shape_item_action_bg_user_visit_not_vip
                holder.actionText.background =
                    AppCompatResources.getDrawable(context, drawableResId)
                holder.actionText.setTextColor(
                    context.resources.getColor(
                        if (presenter.isVip) com.jaltabex.lxy.uikit.R.color.white
                        else R.color.color_6d4d24
                    )
                )

                // Other is the default, so any bizType not matched below leaves the button hidden.
                var itemActionType = ItemActionType.Other
                when (presenter.bizType) {
                    // In the visitor lists, a shown row offers Chat when the exid is already a
                    // contact and AddFriend when it is not; a hidden row offers WhoVisit.
                    UserVisitBizType.WhoVisitMe,
                    UserVisitBizType.WhoVisitTa -> {
                        itemActionType =
                            if (itemData.isShow) {
                                //是否加好友
                                if (appManager.contact.isFriendByExid(itemData.exid)) {
                                    ItemActionType.Chat
                                } else {
                                    ItemActionType.AddFriend
                                }
                            } else {
                                ItemActionType.WhoVisit
                            }
                    }
                    // In the list of users the viewer visited, a shown row toggles between UnLurk
                    // and Lurk by isLurk, so after clearLurk a rebind shows Lurk.
                    UserVisitBizType.MeVisitWho -> {
                            itemActionType =
                                if (itemData.isShow) {
                                    if (itemData.isLurk) {
                                        ItemActionType.UnLurk
                                    } else {
                                        ItemActionType.Lurk
                                    }
                                } else {
                                    ItemActionType.WhoVisit
                                }
                    }
                    else -> {
                    }
                }
                when (itemActionType) {
                    ItemActionType.WhoVisit -> {
                        holder.actionText.text = context.getString(R.string.user_visit_item_add_who_visit)
                    }
                    ItemActionType.AddFriend -> {
                        holder.actionText.text = context.getString(R.string.user_visit_item_add_friend)
                    }
                    ItemActionType.Chat -> {
                        holder.actionText.text = context.getString(R.string.user_visit_item_add_chat)
                    }
                    ItemActionType.Lurk -> {
                        holder.actionText.text = context.getString(R.string.user_visit_item_add_lurk)
                    }
                    ItemActionType.UnLurk -> {
                        holder.actionText.text = context.getString(R.string.user_visit_item_add_unlurk)
                    }
                    ItemActionType.Other -> {
                       // This overrides the VISIBLE set above, hiding the button for rows with no
                       // action.
                       holder.actionText.visibility = View.GONE
                    }
                }
                // The position and action type are captured at bind time, so the listener receives
                // those values rather than the holder's current adapter position.
                holder.actionText.setOnClickListener {
                    onItemClickListener?.itemActionButtonClick(position, itemActionType, itemData)
                }
            }
            // The whole-row click is set for every visitor row, including the account's own.
            holder.itemView.setOnClickListener {
                onItemClickListener?.itemClick(position, itemData)
            }
        }
    }

    /**
     * Only TYPE_END_EMPTY selects the blank layout; every other value inflates item_user_visit.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_END_EMPTY) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_end_empty, parent, false)
            EndEmptyItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_user_visit, parent, false)
            UserVisitItemViewHolder(view)
        }
    }

    /**
     * Looks up the row's views once per inflation, so each bind reuses them without calling
     * findViewById again.
     */
    class UserVisitItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        var vip: KxVipTagView = itemView.findViewById(R.id.iv_vip)
        var gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var recentScanTime: TextView = itemView.findViewById(R.id.tv_recent_time)
        var actionText: TextView = itemView.findViewById(R.id.tv_action)
    }

    /**
     * Holds the blank trailing row and has no views to bind.
     */
    class EndEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier listener, so only one receives callbacks.
     */
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * Callbacks for row taps and action-button taps, each given the bound position and item; the
     * button callback also gets the resolved action type.
     */
    interface ItemClickListener {
        fun itemClick(position: Int, itemData: UserVisitItemData)
        fun itemActionButtonClick(position: Int, itemActionType : ItemActionType, itemData : UserVisitItemData)
    }
}
