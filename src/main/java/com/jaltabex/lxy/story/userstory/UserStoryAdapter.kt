/*
 * RecyclerView adapter for a user's story grid, where each item is either a guide cell or a story
 * cell, chosen by the bean's isGuide flag. getItemViewType maps that flag to 0 or 1,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder passes the bean
 * to the holder's bindView. The guide cell opens the main add-tab screen. A story cell loads its
 * first media image, an optional sticker and an AI label, and opens UserStoryListActivity for that
 * story's user. Both kinds of click report a monitor event.
 */
package com.jaltabex.lxy.story.userstory

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.data.StoryExtBean
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.user.bean.UserStoryBean
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.bumptech.glide.Glide
import unnamed.JsonUtils2
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The list is read by position on each call, so changes to it must be followed by an adapter
 * notification.
 */
class UserStoryAdapter(private val context: Context, private val userStoryList: List<UserStoryBean>) :
    RecyclerView.Adapter<UserStoryAdapter.ContentHolder>() {
    override fun getItemCount(): Int {
        return userStoryList.size
    }

    /**
     * Type 0 is the guide cell and 1 is a story cell; onCreateViewHolder uses the same two
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (userStoryList[position].isGuide) 0 else 1
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.bindView(context, userStoryList[position])
    }

    /**
     * Any type other than 0 gets a StoryHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_user_story_guide_view, parent, false)
            return GuideHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_user_story_image_view, parent, false)
            return StoryHolder(view)
        }
    }

    /**
     * A shared base, so onBindViewHolder can bind either kind of cell through one call.
     */
    abstract class ContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(context: Context, userStoryBean: UserStoryBean)
    }

    class GuideHolder(itemView: View) : ContentHolder(itemView) {
        /**
         * The bean is not used; each bind sets a new listener that replaces the previous one.
         */
        override fun bindView(context: Context, userStoryBean: UserStoryBean) {
            itemView.setOnClickListener {
                context.startActivity(appManager.intentHandler.mainAddTabActivityIntent(sourceType = 2))
                //上报
                appManager.monitor.event.onEvent(
                    EventId.KX_PROFILE_STORY_CAPTURE,
                    EventReportType.CLICK
                )
            }
        }
    }

    class StoryHolder(itemView: View) : ContentHolder(itemView) {
        /**
         * Views are looked up on first use and then cached for the life of the holder, which is
         * reused across positions.
         */
        private val image by lazy { itemView.findViewById<ImageView>(R.id.iv_Image) }
        private val stickerImg by lazy { itemView.findViewById<ImageView>(R.id.iv_sticker_img) }
        private val tvAiLabel by lazy {
            itemView.findViewById<TextView>(R.id.tv_ai_label_item_story)
        }

        /**
         * Takes the url of the first media entry; a missing story or an empty or null media list
         * gives an empty string, which is still passed to Glide.
         */
        private fun getUrl(userStoryBean: UserStoryBean): String {
            var url: String? = null
            userStoryBean.story?.let {
                if (!it.mediaList.isNullOrEmpty()) {
                    url = it.mediaList!![0].url
                }
            }
            return url ?: ""
        }

        override fun bindView(context: Context, userStoryBean: UserStoryBean) {
            // The image is center-cropped first and then rounded with a 12-pixel radius and no
            // margin, so the rounding applies to the cropped bounds.
            Glide.with(context)
                .load(getUrl(userStoryBean))
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(12, 0),
                    )
                )
                .into(image)
            // A missing story or ext gives an empty string to the parser; a null result hides the
            // sticker.
            val ext = (userStoryBean.story?.ext ?: "")
            val extBean = JsonUtils2.fromJson(ext, StoryExtBean::class.java)
            extBean?.let {
                // Each path sets the sticker's visibility, because the reused holder may have
                // shown it for an earlier item.
                if (!it.tagUrl.isNullOrEmpty()) {
                    stickerImg.visibility = View.VISIBLE
                    // The sticker loads through the application context, while the main image uses
                    // the adapter's context.
                    Glide.with(appShared.getApplicationContext())
                        .load(extBean.tagUrl)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(12, 0),
                            )
                        )
                        .into(stickerImg)
                } else {
                    stickerImg.visibility = View.GONE
                }
            } ?: run { stickerImg.visibility = View.GONE }
            // The label is shown only when isSuperAi is true; null or false hides it, which also
            // resets a reused holder.
            tvAiLabel.visibility = if (userStoryBean.story?.isSuperAi == true) View.VISIBLE else View.GONE
            itemView.setOnClickListener {
                val intent = Intent(context, UserStoryListActivity::class.java).apply {
                    // The uid goes in converted to a String, while the story id and the from-type
                    // are put as they are.
                    putExtra("extra_key_uid", userStoryBean.story?.uid.toString())
                    putExtra(
                        "extra_key_first_story_id",
                        userStoryBean.story?.storyId
                    )
                    putExtra(
                        "extra_key_from_type",
                        StoryFromType.UserDetail
                    )
                }
                context.startActivity(intent)
                // position is read when the click happens, and 1 is added so the reported value
                // counts from 1; for example, the third cell reports 3.
                appManager.monitor.event.onEvent(
                    EventId.KX_PROFILE_STORY_PIN,
                    EventReportType.CLICK,
                    hashMapOf("position" to position + 1)
                )
            }
        }
    }
}
