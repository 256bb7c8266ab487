/*
 * A frame layout that shows one participant in a group video call. It inflates its own layout when
 * constructed, and update() resets the avatar, nickname and mute icons, then sets the waiting,
 * talking, avatar and video views from a GroupItemData. update() also adds or removes this tile's
 * waiting-dot and talking icons in the channel view's waitingImageMap and talkingImageMap, keyed
 * by uid, so the channel view can reach them later.
 */
package com.jaltabex.lxy.voip.group

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute
import com.jaltabex.lxy.glide.R.drawable
import com.jaltabex.lxy.voip.GroupItemData
import com.jaltabex.lxy.voip.R
import com.jaltabex.lxy.voip.VideoCallGroupChannelView
import com.jaltabex.lxy.voip.VideoCallViewHelp
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML.
 */
class GroupItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var inflateView: View? = null
    /**
     * Each lazy lookup calls findViewById on first access, which works because init has already
     * inflated the layout as children of this view.
     */
    val textureView: TextureView by lazy { findViewById<TextureView>(R.id.group_texture_view) }
    val ivAvatar: ImageView by lazy { findViewById<ImageView>(R.id.group_item_avatar) }
    val bottomArea: LinearLayout by lazy { findViewById<LinearLayout>(R.id.group_item_bottom_area) }
    val ivMute: ImageView by lazy { findViewById<ImageView>(R.id.group_item_mute) }
    val tvNickname: TextView by lazy { findViewById<TextView>(R.id.group_item_nickname) }
    val ivTalking: ImageView by lazy { findViewById<ImageView>(R.id.group_item_talking) }
    val hideArea: LinearLayout by lazy { findViewById<LinearLayout>(R.id.group_item_hide_area) }
    val ivWaitingDot: ImageView by lazy { findViewById<ImageView>(R.id.group_item_waiting_dot) }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the layout's views directly under this frame, so the
        // findViewById lookups above search this tile only.
        inflateView = View.inflate(context, R.layout.video_call_group_item, this)
    }

    fun update(channelView: VideoCallGroupChannelView, itemData: GroupItemData) {
        //初始化状态
        //头像
        ivAvatar.visibility = View.INVISIBLE
        // An empty or null avatar loads the default portrait; otherwise the URL is loaded, with
        // the same drawable as placeholder and error image.
        if (TextUtils.isEmpty(itemData.avatar)) {
            ImageLoader2.with(appShared.getApplicationContext()).load(drawable.ic_default_portrait).error(drawable.ic_default_portrait).placeholder(drawable.ic_default_portrait).into(ivAvatar)
        } else {
            ImageLoader2.with(appShared.getApplicationContext()).load(itemData.avatar).error(drawable.ic_default_portrait).placeholder(drawable.ic_default_portrait).into(ivAvatar)
        }

        // nickname and mute icon
        tvNickname.visibility = View.INVISIBLE
        ivMute.visibility = View.INVISIBLE

        // Only a connected participant hides the waiting overlay; any other status shows it and
        // stores the dot under the uid, replacing an earlier entry.
        if (itemData.status == VideoCallUserAttribute.STATUS.connected) {
            hideArea.visibility = View.INVISIBLE
            ivWaitingDot.visibility = View.INVISIBLE
            channelView.waitingImageMap.remove(itemData.uid)
        } else {
            hideArea.visibility = View.VISIBLE
            ivWaitingDot.visibility = View.VISIBLE
            channelView.waitingImageMap.put(itemData.uid, ivWaitingDot)
        }


        // All three must hold: voice detected, mute not 1, and connected. For example, voiceDec
        // true with mute 1 hides the icon and unregisters it.
        if (itemData.voiceDec && itemData.mute != 1 && itemData.status == VideoCallUserAttribute.STATUS.connected) {
            ivTalking.visibility = View.VISIBLE
            channelView.talkingImageMap.put(itemData.uid, ivTalking)
        } else {
            ivTalking.visibility = View.INVISIBLE
            channelView.talkingImageMap.remove(itemData.uid)
        }

        // A camera value of 1 hides the avatar so the video shows through; any other value shows
        // the avatar.
        if (itemData.camera == 1) {
            ivAvatar.visibility = View.INVISIBLE
        } else {
            ivAvatar.visibility = View.VISIBLE
        }

        textureView.visibility = View.VISIBLE
        if (itemData.resolutionInfo != null) {
            // Posting runs setVideoResolution later on the UI thread rather than during update().
            textureView.post(Runnable {
                VideoCallViewHelp.setVideoResolution(textureView
                        , itemData.resolutionInfo!!.w, itemData.resolutionInfo!!.h
                        , itemData.resolutionInfo!!.rotate
                        , 1)
            })
        }
    }
}
