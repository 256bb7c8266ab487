/*
 * Provides the group call screen's title bar, which holds a swap-screen button, a title text and
 * an invite button. The layout is inflated in the constructor. Single clicks on each button go to
 * the GroupTitleViewListener given through setTitleViewListener, while onFastClick does nothing.
 * Clicks made before a listener is set are dropped.
 */
package com.jaltabex.lxy.voip.group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.CustomClickListener
import com.jaltabex.lxy.voip.R

/**
 * 群聊页面标题
 */
class VideoCallGroupTitleView : LinearLayout {

    private var inflateView: View? = null
    /**
     * This stays null until setTitleViewListener is called, and the ?. calls in the click handlers
     * skip it while null.
     */
    private var groupTitleViewListener: GroupTitleViewListener? = null

    private val ivSwapScreen: ImageView by lazy { findViewById(R.id.group_swap_screen_btn) }
    private val tvTitle: TextView by lazy { findViewById(R.id.group_title_text) }
    private val ivInvite: ImageView by lazy { findViewById(R.id.group_invite_btn) }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflateView = View.inflate(context, R.layout.layout_video_call_group_title_view, this)
        // onFastClick is a no-op, so only clicks the base class reports as single clicks reach the
        // listener.
        ivSwapScreen.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() = Unit
            override fun onSingleClick() {
                groupTitleViewListener?.onSwapScreenClick()
            }
        })
        ivInvite.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() = Unit
            override fun onSingleClick() {
                groupTitleViewListener?.onInviteClick()
            }
        })
    }

    /**
     * This replaces any previously set listener, since only one is held.
     */
    fun setTitleViewListener(groupTitleViewListener: GroupTitleViewListener) {
        this.groupTitleViewListener = groupTitleViewListener
    }

    /**
     * 显示/隐藏邀请按钮
     */
    fun showInviteButton(show: Boolean) {
        if(show) {
            ivInvite.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            ivInvite.visibility = View.INVISIBLE
        }
    }

    /**
     * Callbacks for the title bar's two buttons, each called once per single click.
     */
    interface GroupTitleViewListener {

        /**
         * 换屏按钮被点击
         */
        fun onSwapScreenClick()

        /**
         * 邀请按钮被点击
         */
        fun onInviteClick()

    }
}
