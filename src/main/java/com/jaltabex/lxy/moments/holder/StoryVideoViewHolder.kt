/*
 * Shows a pinned story as a video row in moments. The row never plays inline and instead opens the
 * pinned stories screen. Taps on the row, on the deleted placeholder and on the story tag all go
 * through jumpToStory. That method rebuilds the story from the "story" object inside the source's
 * ext JSON and passes it, with the feed uid, to that activity. Binding runs the base video bind
 * first, then swaps the player for a deleted placeholder when the source is invalid.
 */
package com.jaltabex.lxy.moments.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.datasource.DataSource
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.ext.invalid
import com.jaltabex.lxy.moments.ext.isVideo
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.pinned.PinnedUserStoriesActivity
import org.json.JSONObject
import unnamed.ClickGuard
import unnamed.MediaCache
import unnamed.JsonUtils2

class StoryVideoViewHolder(
    lifecycle: Lifecycle,
    fragmentManager: FragmentManager,
    context: Context,
    contactInfoItem: ContactInfoItem?,
    viewGroup: ViewGroup?,
    layoutResId: Int
) : VideoViewHolder(lifecycle, fragmentManager, context, contactInfoItem, viewGroup, layoutResId) {

    private val storyDeleted: ViewGroup by lazy {
        itemView.findViewById<ViewGroup>(R.id.item_story_deleted)
    }

    /**
     * Returning false keeps the base holder from playing this row inline.
     */
    override fun canPlay(): Boolean {
        return false
    }

    override fun getDataSourceFactory(context: Context): DataSource.Factory {
        return MediaCache.getDataSourceFactory(context)
    }

    private fun jumpToStory() {
        // A null ext opens nothing. A missing "story" key or malformed JSON throws and is
        // swallowed, so the tap then does nothing.
        try {
            mFeed?.source?.ext?.let {
                // The story JSON is read as a Story, converted by StoryDataManager and written
                // back to JSON for the intent extra.
                val jsonObject = JSONObject(it)
                val intent = Intent(context, PinnedUserStoriesActivity::class.java)
                intent.putExtra("extra_key_uid", mFeed?.uid.toString())
                intent.putExtra(
                    "extra_key_pinned_story", JsonUtils2.toJson(
                        StoryDataManager.parseStoryData(
                            JsonUtils2.fromJson(
                                jsonObject.getJSONObject("story").toString(),
                                Story::class.java
                            )
                        )
                    )
                )
                context.startActivity(intent)
            }
        } catch (e: Throwable) {
            //ignore
        }

    }

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped, so the screen is not opened twice.
        if (ClickGuard.isFastClick()) {
            return
        }

        jumpToStory()
    }

    override fun updateSourceTag(source: Feed.Source?) {
        sourceTag.visibility = View.GONE
        if (mFeed == null) {
            return
        }
        if (source == null) {
            return
        }

        if ("story" == source.biz) {
            sourceTag.visibility = View.VISIBLE
            sourceTag.setOnClickListener { jumpToStory() }
            // Without contact info for the feed, the tag falls back to the bare label.
            val userInfo = getContactInfo(mFeed)
            if (userInfo != null) {
                sourceTag.text = "瞬间·${userInfo.getNameForShow()}的视频瞬间"
            } else {
                sourceTag.text = "瞬间"
            }
        } else {
            sourceTag.visibility = View.GONE
        }
    }

    override fun onBindDataToView(data: Feed, position: Int, viewType: Int) {
        super.onBindDataToView(data, position, viewType)
        val source = mFeed.source
        if (source != null) {
            // An invalid source hides the player and shows a tappable placeholder that routes to
            // onClick.
            if (source.invalid()) {
                storyDeleted.visibility = View.VISIBLE
                storyDeleted.setOnClickListener(this)
                playerHolder.visibility = View.GONE
            } else {
                // The play button shows only when the source is a video.
                playBtn.visibility = if (source.isVideo()) View.VISIBLE else View.GONE
                storyDeleted.visibility = View.GONE
                playerHolder.visibility = View.VISIBLE
            }
        } else {
            // With no source the player stays visible, and the play button keeps whatever state
            // the base bind left.
            storyDeleted.visibility = View.GONE
            playerHolder.visibility = View.VISIBLE
        }
    }

}
