/*
 * Shows an album entry whose source is a story video. When the source is invalid, a "deleted"
 * placeholder replaces the video layout, and tapping that placeholder or the source tag opens
 * PinnedUserStoriesActivity. jumpToStory builds that intent from the "story" object in the
 * source's JSON ext, converted through StoryDataManager. onFindView must run before binding so
 * that storyDeleted and videoPlay are set.
 */
package com.jaltabex.lxy.moments.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.ext.invalid
import com.jaltabex.lxy.moments.ext.isVideo
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.pinned.PinnedUserStoriesActivity
import org.json.JSONObject
import unnamed.ClickGuard
import unnamed.JsonUtils2

class AlbumStoryVideoViewHolder(mContext: Context, viewGroup: ViewGroup?, layoutResId: Int) : AlbumVideoViewHolder(mContext,viewGroup, layoutResId), View.OnClickListener{

    /**
     * Null until onFindView runs; the safe calls let binding proceed even if the view is absent.
     */
    private var storyDeleted: View? = null
    private var videoPlay  : ImageView? = null

    private fun jumpToStory(){
        // Any failure is swallowed, such as a missing ext, bad JSON, no "story" key or a parse
        // error, so the tap simply does nothing.
        try {
           val ext = mFeed?.source?.ext ?:return
            val json = JSONObject(ext)
            val intent = Intent(context, PinnedUserStoriesActivity::class.java)
            intent.putExtra("extra_key_uid", mFeed?.uid.toString())
            val storyInfo = JsonUtils2.fromJson(json.getJSONObject("story").toString(),Story::class.java)
            // The story is parsed, converted by StoryDataManager, then serialized back to JSON for
            // the extra.
            intent.putExtra("extra_key_pinned_story", JsonUtils2.toJson(StoryDataManager.parseStoryData(storyInfo)))
            context.startActivity(intent)
        }catch (ignored : Throwable){}
    }


    override fun onClick(v: View) {
        // Repeated fast taps are dropped before they can open the screen twice.
        if (ClickGuard.isFastClick()) return
        jumpToStory()
    }


    override fun onFindView(rootView: View) {
        super.onFindView(rootView)
        storyDeleted = findView(contentLayout, R.id.item_story_deleted)
        videoPlay = findView(contentLayout, R.id.video_play_btn) as ImageView
    }

    override fun updateSourceTag(source: Feed.Source?) {
        sourceTag.visibility = View.GONE
        mFeed ?: return

        source ?: return
        if ("story" == source.biz) {
            sourceTag.visibility = View.VISIBLE
            sourceTag.setOnClickListener {
                jumpToStory()
            }
            // Without contact info the tag falls back to the short label.
            getContactInfo(mFeed)?.let { info ->
                sourceTag.text = "瞬间·${info.getNameForShow()}的视频瞬间"
            } ?: kotlin.run {
                sourceTag.text =  "瞬间"
            }
        } else {
            sourceTag.visibility = View.GONE
        }
    }

    override fun onBindDataToView(data: Feed, position: Int, viewType: Int){
        val source = mFeed.source

        // For an invalid source the base bind is skipped, so the video is not bound, and only the
        // placeholder is tappable.
        if (source.invalid()){
            storyDeleted?.visibility = View.VISIBLE
            storyDeleted?.setOnClickListener(this)
            videoLayout?.visibility = View.GONE
        }else{
            storyDeleted?.visibility = View.GONE
            videoLayout?.visibility = View.VISIBLE
            // The play button is shown only when the source is a video.
            videoPlay?.visibility = if (mFeed.source.isVideo()) View.VISIBLE else View.GONE
            super.onBindDataToView(data, position, viewType)
        }
    }

}
