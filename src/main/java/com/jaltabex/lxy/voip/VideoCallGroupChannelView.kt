/*
 * Shows the participants of a group video call as a square grid of GroupItemView tiles and
 * animates their waiting and talking indicators. update first rebuilds itemDateList from
 * VideoCallUserManager's display list, then lays out tiles from that list, reusing existing tile
 * views by uid and removing tiles whose user is gone. A Timer started at construction posts one
 * animation step to the UI thread every 300 ms, swapping the drawable of every ImageView
 * registered in waitingImageMap and talkingImageMap. finish stops that timer and drops the
 * registered images.
 */
package com.jaltabex.lxy.voip

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute
import com.media.nextrtcsdk.roomchat.floatingview.utils.SystemUtils
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.jaltabex.lxy.voip.group.GroupItemView
import com.jaltabex.tk.kernel.core.mainThread
import java.util.Timer
import java.util.TimerTask

class VideoCallGroupChannelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var inflateView: View
    private val itemContainer by lazy { findViewById<RelativeLayout>(R.id.group_item_container) }
    /**
     * Tile data in display order; list position decides grid position, and new non-self entries
     * are inserted before the current last entry, so an entry at the end stays there.
     */
    private val itemDateList = ArrayList<GroupItemData>()
    /**
     * Tile views keyed by uid from the last layout pass; setRender looks up render surfaces here.
     */
    private var groupItemViewMap = mutableMapOf<Long, GroupItemView>()

    init {
        initView(context)
    }

    lateinit var waitingAndTalkingTimer: Timer
    /**
     * Column count of the previous layout pass; it starts at 0, so the first pass always sizes the
     * texture views.
     */
    private var oldCols = 0
    private fun initView(context: Context) {
        waitingAndTalkingTimer = Timer()
        inflateView =
            View.inflate(context, R.layout.layout_video_call_group_channel_view, this)
        // Runs on the Timer's own thread with no delay and a 300 ms period; the post hands each
        // step to the view's UI thread because both actions change ImageViews.
        waitingAndTalkingTimer.schedule(object : TimerTask() {
            override fun run() {
                inflateView.post {
                    waitingAction()
                    talkingAction()
                }
            }
        }, 0, 300)
    }

    fun finish() {
        // Cancelling stops further steps; clearing the maps leaves no ImageView referenced by this
        // view.
        waitingAndTalkingTimer.cancel()
        waitingImageMap.clear()
        talkingImageMap.clear()
    }

    private fun updateDataList(mRtcChannelInterface: INextRtcChannel) {
        // 显示用户
        val displayUserList = VideoCallUserManager.getDisplayUserList()
        // Holds the display list's lock while it is read and merged, so other code that locks the
        // same list must wait.
        synchronized(displayUserList) {

            // 在集合中删除已经不在
            val iterator = itemDateList.iterator()
            // Drops entries whose uid no longer resolves to a user.
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (VideoCallUserManager.getUserForUid(next.uid) == null) {
                    iterator.remove()
                }
            }

            // 添加多出来的或者替代直接更新
            displayUserList.forEach {
                val item = GroupItemData.parseGroupItem(it)
                if (itemDateList.isEmpty()) {
                    itemDateList.add(item)
                } else {
                    // contains and indexOf use GroupItemData's equality; a match is replaced in
                    // place, so its position and tile stay fixed.
                    if (itemDateList.contains(item)) {
                        // 已经存在
                        val index = itemDateList.indexOf(item)
                        itemDateList[index] = item
                    } else {

                        if (item.userType == VideoCallUserAttribute.USERTYPE.myself) {
                            itemDateList.add(item)
                        } else {
                            // Example: with [A, me] and a new user B, the list becomes [A, B, me].
                            itemDateList.add(itemDateList.size - 1, item)
                        }
                    }
                }
            }
        }
    }

    private fun updateGroupItemView(mRtcChannelInterface: INextRtcChannel) {
        // Throws IllegalArgumentException when called off the main thread, since it adds and
        // removes child views.
        require(Looper.myLooper() == Looper.getMainLooper())

        // Tiles matched below are removed from this copy, so whatever is left at the end belongs
        // to users no longer listed.
        val oldGroupItemViewMap = mutableMapOf<Long, GroupItemView>()
        oldGroupItemViewMap.putAll(groupItemViewMap)


        val newMap = mutableMapOf<Long, GroupItemView>()
        // One user gives 1 column, 2 to 4 users give 2, and 5 or more give 3. On a 1080 px wide
        // screen with 5 users, each tile is 360 px square.
        val columns = if (itemDateList.size == 1) 1 else if (itemDateList.size <= 4) 2 else 3
        val rows = itemDateList.size / columns
        val lastOneSize = itemDateList.size % columns
        val width = SystemUtils.getScreenWidth(context) / columns
        val cameraWidth = width
        val cameraHeight = width
        itemDateList.indices.forEach {
            val itemData = itemDateList[it]
            var itemView = oldGroupItemViewMap[itemData.uid]
            if (itemView == null) {
                itemView = GroupItemView(context)
                itemContainer.addView(itemView)
            }


            // Row-major placement: with 3 columns, index 4 is col 1, row 1, giving 360 px left and
            // 360 px top margins in the example above.
            val col = it % columns
            val row = it / columns

            val marginLeft = col * width
            val marginTop = row * width

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.leftMargin = marginLeft
            layoutParams.rightMargin = 0
            layoutParams.topMargin = marginTop
            layoutParams.bottomMargin = 0
            layoutParams.width = width
            layoutParams.height = width
            itemView.layoutParams = layoutParams

            // Texture size depends only on the column count, so texture views are resized only
            // when that count changed since the last pass.
            if (columns != oldCols) {
                val textureParams = itemView.textureView.layoutParams
                textureParams.width = cameraWidth
                textureParams.height = cameraHeight
                itemView.textureView.layoutParams = textureParams
            }

            itemView.update(this, itemData)
            newMap[itemData.uid] = itemView
        }
        // 不在的删除
        newMap.forEach() {
            oldGroupItemViewMap.remove(it.key)
        }
        oldGroupItemViewMap.forEach {
            itemContainer.removeView(it.value)
        }
        val updatedMap = mutableMapOf<Long, GroupItemView>()
        updatedMap.putAll(newMap)
        groupItemViewMap = updatedMap
        oldCols = columns
    }

    /**
     * Attaches the feed's renderer to the surface of the tile for uid. If no tile exists for that
     * uid yet it does nothing, so it only takes effect after update has laid out the tiles.
     */
    fun setRender(uid: Long, feedId: String, mRtcChannelInterface: INextRtcChannel) {
        require(Looper.myLooper() == Looper.getMainLooper())

        groupItemViewMap.forEach {
            if (uid == it.key) {
                mRtcChannelInterface.setVideoRenderer(feedId, it.value.textureView.surfaceTexture)
            }
        }

    }


    private var waitingId = 1
    val waitingImageMap = mutableMapOf<Long, ImageView>()
    fun waitingAction() {
        try {
            // Picks the dot frame for the current step; every waiting image is dimmed to alpha 150
            // out of 255.
            val bgRes = when (waitingId) {
                1 -> R.drawable.video_call_group_dot1
                2 -> R.drawable.video_call_group_dot2
                3 -> R.drawable.video_call_group_dot3
                4 -> R.drawable.video_call_group_dot4
                5 -> R.drawable.video_call_group_dot5
                6 -> R.drawable.video_call_group_dot6
                7 -> R.drawable.video_call_group_dot7
                8 -> R.drawable.video_call_group_dot8
                else -> R.drawable.video_call_group_dot0
            }
            waitingImageMap.values.forEach {
                it.setImageResource(bgRes)
                it.imageAlpha = 150
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Advances one step per tick, wrapping so waitingId stays within 0..7.
        waitingId = (waitingId + 1) % 8
    }

    private var talkingId = 1
    val talkingImageMap = mutableMapOf<Long, ImageView>()
    fun talkingAction() {
        try {
            // Steps 0 to 3 show voice001, voice002, voice003 and voice003, so the last frame holds
            // for two ticks (600 ms).
            val bgRes = when (talkingId) {
                0 -> {
                    R.drawable.video_call_group_voice001
                }
                1 -> {
                    R.drawable.video_call_group_voice002
                }
                2 -> {
                    R.drawable.video_call_group_voice003
                }
                3 -> {
                    R.drawable.video_call_group_voice003
                }
                else -> {
                    R.drawable.video_call_group_voice001
                }
            }
            talkingImageMap.values.forEach {
                it.setImageResource(bgRes)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // talkingId stays within 0..3, which is one full cycle every 1.2 s.
        talkingId = (talkingId + 1) % 4
    }


    @SuppressLint("NotifyDataSetChanged")
    fun update(mRtcChannelInterface: INextRtcChannel) {
        // updateGroupItemView reads the list that updateDataList has just rebuilt and requires the
        // main looper, so both steps run in this order inside the block.
        mainThread {
            updateDataList(mRtcChannelInterface)
            updateGroupItemView(mRtcChannelInterface)
        }

    }

}
