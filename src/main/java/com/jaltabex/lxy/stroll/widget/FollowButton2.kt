/*
 * A text button that shows one of four follow states, adding a follow-back state to the three in
 * FollowButton, by setting label, background, text colour and accessibility description. It reads
 * its starting state from the same FollowButton styleable, so one XML attribute drives both views.
 * Taps never change the state: the handler computes the state the tap leads to and passes it to
 * onFollowClickListener. The caller must then assign followState, which redraws only when the
 * value actually differs.
 */
package com.jaltabex.lxy.stroll.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.uikit.R as UikitR

/**
 * 统一的关注/已关注按钮自定义 View
 * 支持四种状态：未关注、已关注、互相关注、回关
 */
class FollowButton2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 关注状态类型
     */
    enum class FollowState(val value: Int) {
        UNFOLLOWED(0),   // 未关注
        FOLLOWING(1),    // 已关注（单向关注）
        MUTUAL(2),  // 互相关注
        FOLLOW_BACK(3);  // 回关

        companion object {
            fun fromValue(value: Int): FollowState {
                // With four entries, an XML value of 3 maps to FOLLOW_BACK here, and anything
                // outside 0 to 3 becomes UNFOLLOWED.
                return entries.firstOrNull { it.value == value } ?: UNFOLLOWED
            }
        }
    }

    private var _followState: FollowState = FollowState.UNFOLLOWED
    
    /**
     * 关注状态
     */
    var followState: FollowState
        get() = _followState
        set(value) {
            // Assigning the current state does nothing, which is why init calls updateAppearance
            // explicitly after reading the attribute.
            if (_followState != value) {
                _followState = value
                updateAppearance()
            }
        }

    /**
     * 是否已关注（除未关注外的所有状态）
     */
    val isFollowing: Boolean
        get() = followState != FollowState.UNFOLLOWED
    
    var onFollowClickListener: ((FollowState) -> Unit)? = null

    /** Sets (or with null clears) [onFollowClickListener]. */
    @JvmName("applyOnFollowClickListener")
    fun setOnFollowClickListener(listener: ((FollowState) -> Unit)?) {
        onFollowClickListener = listener
    }

    init {
        // 初始化自定义属性
        initAttributes(context, attrs)
        
        // 设置初始外观
        initAppearance()
        
        // 设置点击监听
        setupClickListener()
    }

    private fun initAppearance() {

        updateAppearance()

    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }
    
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.FollowButton,
            0, 0
        )
        
        // 读取当前状态属性
        val stateValue = typedArray.getInt(R.styleable.FollowButton_followState, 0)
        followState = FollowState.fromValue(stateValue)
        
        typedArray.recycle()
        
        // 设置基础样式

        minHeight = dpToPx(30)

        gravity = Gravity.CENTER
        textSize = 14f

        val PADDING =  dpToPx(10)

        // The padding is horizontal only and applied at the start and end edges, so it follows
        // layout direction. At density 3, 10 dp is 30 px on each side, while top and bottom
        // padding are set to zero.
        setPaddingRelative(PADDING, 0, PADDING, 0)
    }
    
    private fun setupClickListener() {
        setOnClickListener {
            if (_isClickEnabled) {
                val newState = when (followState) {
                    FollowState.UNFOLLOWED -> FollowState.FOLLOWING
                    FollowState.FOLLOWING -> FollowState.UNFOLLOWED
                    FollowState.MUTUAL -> FollowState.UNFOLLOWED
                    // A tap on FOLLOW_BACK reports FOLLOWING, the same as UNFOLLOWED, while
                    // FOLLOWING and MUTUAL both report UNFOLLOWED.
                    FollowState.FOLLOW_BACK -> FollowState.FOLLOWING
                }
                onFollowClickListener?.invoke(newState)
            }
        }
    }
    
    /**
     * 更新按钮外观和状态
     */
    private fun updateAppearance() {
        when (followState) {
            FollowState.UNFOLLOWED -> {
                text = "关注"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_unfollow2)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F7))
                contentDescription = "关注"
            }
            FollowState.FOLLOWING -> {
                text = "已关注"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_following_stroke)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F1))
                contentDescription = "取消关注"
            }
            FollowState.MUTUAL -> {
                text = "互相关注"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_following_stroke)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F1))
                contentDescription = "取消关注"
            }

            // This state has its own background and colour and is reached only through followState
            // or the XML attribute, never through setFollowing.
            FollowState.FOLLOW_BACK -> {
                text = "回关"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_unfollow_stroken)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F5))
                contentDescription = "回关"
            }
        }
    }
    
    /**
     * 设置关注状态
     */
    fun setFollowing(following: Boolean) {
        // This cannot produce MUTUAL or FOLLOW_BACK, and calling it on a button in either state
        // replaces that state.
        followState = if (following) FollowState.FOLLOWING else FollowState.UNFOLLOWED
    }
    
    /**
     * 切换关注状态
     */
    fun toggle() {
        // This routes through the click handler, so it is ignored while clicks are disabled and
        // only reports the next state.
        performClick()
    }
    
    /**
     * 是否启用点击
     */
    private var _isClickEnabled: Boolean = true
    
    /**
     * 设置按钮是否可点击
     */
    fun setClickEnabled(enabled: Boolean) {
        _isClickEnabled = enabled
        // Only the listener is gated and the view still receives the click, with 0.6 alpha as the
        // visual hint.
        alpha = if (enabled) 1.0f else 0.6f
    }
}
