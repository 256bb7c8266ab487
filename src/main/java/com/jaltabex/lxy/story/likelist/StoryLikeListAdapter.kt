/*
 * Binds each StoryLike to a row with avatar, nickname and formatTimeAgo text. It reads straight
 * from the list the activity owns, so it sees changes only after the activity calls a notify
 * method. Tapping a row opens the user detail page for that liker through the app router, using
 * the adapter's context as the launching Activity.
 */
package com.jaltabex.lxy.story.likelist

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryLike
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.utils.TimeFormatUtil

/**
 * context must be an Activity, since row clicks cast it to one for routing, and likeList is kept
 * by reference.
 */
class StoryLikeListAdapter(
    private val context: Context,
    private val likeList: List<StoryLike>
) : RecyclerView.Adapter<StoryLikeListAdapter.LikeViewHolder>() {


    override fun getItemCount(): Int {
        return likeList.size
    }

    /**
     * Every row uses the same layout, so a single view type 0 covers all positions.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        val item = likeList[position] ?: return
        holder.avatar.loadAvatarUrlOnly(item.fromHeadImgUrl)
        holder.name.text = item.fromNickname
        holder.time.text = TimeFormatUtil.formatTimeAgo(item.createTime)
        // The listener captures this position's item, and rebinding the holder replaces it with
        // the new row's data.
        holder.itemView.setOnClickListener {
            val infoParam = PageLink.UserDetailParam()
            infoParam.uid = item.fromUid
            infoParam.sourceType = 25
            IntentData().apply {
                this.pageId = PageLink.PAGE_ID.USER_DETAIL.value
                this.model = infoParam
                // Throws ClassCastException at click time if the adapter was built with a
                // non-Activity context.
                this.activity = context as Activity
                appManager.router.open(this)
            }
        }
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder {
        return LikeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_item_story_like, parent, false)
        )
    }


    /**
     * Finds the three row views once per holder, so each bind reuses them without another lookup.
     */
    class LikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: FrameAvatarView = itemView.findViewById(R.id.fav_avatar)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        var time: TextView = itemView.findViewById(R.id.tv_time)
    }

}
