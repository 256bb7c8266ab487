/*
 * Shows the person who invited the local user to a group call, plus a six-column grid of the other
 * participants. Everything runs through update(isVoiceCall), inside a mainThread block. It first
 * merges VideoCallUserManager's display list into dateList and creates the grid layout manager and
 * adapter on first use. It then redraws the grid and fills in the inviter's name, rounded avatar
 * and a voice-or-video description. Every read of the shared display list happens while holding a
 * lock on that list object.
 */
package com.jaltabex.lxy.voip.group

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute
import com.jaltabex.lxy.voip.GroupItemData
import com.jaltabex.lxy.voip.R
import com.jaltabex.lxy.voip.VideoCallInviterAdapter
import com.jaltabex.lxy.voip.VideoCallUserManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.RoundCornerTransform
import unnamed.ImageLoader2

/**
 * 群聊呼叫/接听界面的邀请人页
 */
class VideoCallGroupInviterView : LinearLayout {

    private var inflateView: View? = null
    private var adapter: VideoCallInviterAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * These views are looked up lazily, so they resolve only after initView has inflated the
     * layout into this view, which the constructor does first.
     */
    private val tvInviterDescription: TextView by lazy { findViewById(R.id.group_inviter_description_text) }
    private val ivInviterIcon: ImageView by lazy { findViewById(R.id.group_inviter_icon) }
    private val tvInviterName: TextView by lazy { findViewById(R.id.group_inviter_name) }
    private val rv: RecyclerView by lazy { findViewById(R.id.group_rv_room_user_info) }
    /**
     * This list is handed to the adapter by reference, and initData edits it in place, so the
     * adapter sees changes once notified; it holds every display user except the inviter.
     */
    private val dateList: ArrayList<GroupItemData> = ArrayList()


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * 获取邀请人
     */
    private fun getInviter(): VideoCallUserManager.UserAttribute? {
        // This locks on the object the manager returns, so the scan sees a consistent list as long
        // as other code synchronizes on that same object.
        synchronized(VideoCallUserManager.getDisplayUserList()) {
            VideoCallUserManager.getDisplayUserList().forEach {
                val attribute = (it as VideoCallUserManager.UserAttribute)
                // The first user whose type is myinviter is returned; if none matches, the method
                // falls through and returns null.
                if (attribute.attribute.usertype == VideoCallUserAttribute.USERTYPE.myinviter) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The manager's current users are merged into dateList in place instead of rebuilding it, so
     * users already shown keep their positions.
     */
    private fun initData() {
        synchronized(VideoCallUserManager.getDisplayUserList()) {
            val iterator = dateList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Entries whose uid the manager no longer resolves are dropped before the merge.
                val userAttribute = VideoCallUserManager.getUserForUid(next.uid)
                if (userAttribute == null) {
                    iterator.remove()
                }
            }
            VideoCallUserManager.getDisplayUserList().forEach {
                val attribute = (it as VideoCallUserManager.UserAttribute)
                // 去掉邀请人
                if (attribute.attribute.usertype != VideoCallUserAttribute.USERTYPE.myinviter) {
                    val item = GroupItemData.parseGroupItem(attribute)
                    if (dateList.isEmpty()) {
                        dateList.add(item)
                    } else if (dateList.contains(item)) {
                        val indexOf = dateList.indexOf(item)
                        dateList[indexOf] = item
                    } else {
                        dateList.add(item)
                    }
                }
            }
        }
    }

    private fun initView(context: Context) {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        inflateView = View.inflate(context, R.layout.layout_video_call_group_inviter_view, this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(isVoiceCall: Boolean) {

        mainThread {
            initData()

            if (gridLayoutManager == null) {
                // The layout manager is created only on the first update and reused afterwards.
                gridLayoutManager = GridLayoutManager(context, 6)
                rv.layoutManager = gridLayoutManager
            }

            // Six columns are reapplied on every update if the span count differs.
            if (gridLayoutManager!!.spanCount != 6) {
                gridLayoutManager!!.spanCount = 6
            }

            if (adapter == null) {
                // The adapter holds dateList itself, which is why each merge is followed by a full
                // notifyDataSetChanged.
                adapter = VideoCallInviterAdapter(dateList)
                rv.adapter = adapter
            }

            adapter!!.notifyDataSetChanged()

            // The inviter lookup runs after the grid refresh and reads the display list again
            // under the same lock.
            val inviterUser = getInviter()
            if(inviterUser != null) {
                tvInviterName.text = inviterUser.attribute.userName

                val requestOptions = RequestOptions()
                // The avatar loads with the application context, a round-corner transform and a
                // cross-fade.
                ImageLoader2.with(appShared.application)
                    .load(inviterUser.attribute.iconUrl)
                    .transform(RoundCornerTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivInviterIcon)

                if(isVoiceCall) {
                    tvInviterDescription.text = "邀请你进行语音通话"
                } else {
                    tvInviterDescription.text = "邀请你进行视频通话"
                }
            } else {
                // With no inviter, the name, avatar and description keep whatever they showed
                // before.
                Logger.info("voip","my inviter is null")
            }
        }
    }
}
