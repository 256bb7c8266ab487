/*
 * Feeds a RecyclerView of a user's stories, where each UserStoryBean becomes either a guide tile
 * or a story thumbnail. getItemViewType maps isGuide to view type 0 or 1. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder passes the context and bean to the
 * shared bindView contract. Tapping the guide tile opens the add-tab screen and reports a capture
 * click. The story tile loads its first media image and an optional sticker, toggles the AI label,
 * and opens the user's stories screen when tapped.
 */
package com.jaltabex.lxy.story.user.info

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import com.jaltabex.lxy.story.user.UserStoriesActivity
import com.jaltabex.lxy.story.user.bean.UserStoryBean
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.RoundCornerTransform

class UserInfoStoryAdapter(
    private val context: Context,
    private val userStoryList: List<UserStoryBean>
) : RecyclerView.Adapter<UserInfoStoryAdapter.ContentHolder>() {

    override fun getItemCount(): Int = userStoryList.size

    /**
     * Guide entries get view type 0 and all others get 1. onCreateViewHolder relies on these same
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (userStoryList[position].isGuide) 0 else 1
    }

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        holder.bindView(context, userStoryList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder {
        // Any type other than 0 falls through to a story holder.
        return if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_user_story_guide_view, parent, false)
            GuideHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_user_story_image_view, parent, false)
            StoryHolder(view)
        }
    }

    /**
     * A common base lets one adapter type parameter cover both holders, and each subclass binds
     * its own views.
     */
    abstract class ContentHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(context: Context, userStoryBean: UserStoryBean)
    }

    class GuideHolder(itemView: View): ContentHolder(itemView) {

        override fun bindView(context: Context, userStoryBean: UserStoryBean) {
            // The listener is replaced on every bind, so a recycled view only ever holds the
            // latest one.
            itemView.setOnClickListener {
                context.startActivity(appManager.intentHandler.mainAddTabActivityIntent(sourceType = 2))
                appManager.monitor.event.onEvent(EventId.KX_PROFILE_STORY_CAPTURE, EventReportType.CLICK)
            }
        }
    }

    class StoryHolder(itemView: View): ContentHolder(itemView) {

        /**
         * These lazy lookups call findViewById once per holder, on the first bind, and reuse the
         * view after that.
         */
        private val image: ImageView by lazy {
            itemView.findViewById(R.id.iv_Image)
        }

        private val stickerImg: ImageView by lazy {
            itemView.findViewById(R.id.iv_sticker_img)
        }

        private val tvAiLabel: TextView by lazy { itemView.findViewById(R.id.tv_ai_label_item_story) }

        /**
         * Returns the first media URL. A null story, a null list or an empty list all give "" (for
         * example, an empty mediaList maps to null, then to "").
         */
        private fun getUrl(userStoryBean: UserStoryBean): String {
            return userStoryBean.story?.mediaList?.let {
                if (it.isNotEmpty()) {
                    it[0].url
                } else {
                    null
                }
            } ?: ""
        }

        override fun bindView(context: Context, userStoryBean: UserStoryBean) {
            // Glide applies MultiTransformation in order, so the image is center-cropped first and
            // then given rounded corners of radius 12.
            ImageLoader2.loaderFor(context)
                .load(getUrl(userStoryBean))
                .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundCornerTransform(12)))
                .into(image)

            // A missing ext becomes "" before parsing. A null parse result leaves tagUrl null,
            // which takes the hide branch below.
            val ext = userStoryBean.story?.ext ?: ""
            val storyExt = JsonUtils2.fromJson(ext, StoryExtBean::class.java)
            val tagUrl = storyExt?.tagUrl
            // Visibility is set in both branches, so a recycled holder never keeps the previous
            // item's sticker.
            if (!tagUrl.isNullOrEmpty()) {
                stickerImg.visibility = View.VISIBLE
                // The sticker is loaded with the application context rather than the context
                // passed to bindView.
                ImageLoader2.loaderFor(getApplicationContext(appShared)).load(tagUrl)
                    .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundCornerTransform(12)))
                    .into(stickerImg)
            } else {
                stickerImg.visibility = View.GONE
            }
            // Only an explicit true shows the label. A null story or a null flag hides it.
            tvAiLabel.visibility = if (userStoryBean.story?.isSuperAi == true) View.VISIBLE else View.GONE

            // position is read when the tap happens, not at bind time. The report adds 1, so the
            // first item is reported as 1.
            itemView.setOnClickListener {
                val intent = Intent(context, UserStoriesActivity::class.java)
                // These are the extras the stories screen reads: the uid as a string, the story
                // id, and UserDetail as the origin.
                intent.putExtra("extra_key_uid", userStoryBean.story?.uid.toString())
                intent.putExtra("extra_key_story_id", userStoryBean.story?.storyId)
                intent.putExtra("extra_key_from_type", StoryFromType.UserDetail)
                context.startActivity(intent)
                appManager.monitor.event.onEvent(
                    EventId.KX_PROFILE_STORY_PIN,
                    EventReportType.CLICK,
                    hashMapOf("position" to (position + 1))
                )
            }
        }
    }
}
