/*
 * A text button that shows one of three follow states by setting its label, background, text
 * colour and accessibility description. The starting state comes from the followState XML
 * attribute. Later changes come through the followState property or setFollowing, and each change
 * to a different value redraws the button. A tap never changes the state itself: it works out the
 * state the tap leads to and hands that to onFollowClickListener, so the caller applies it by
 * assigning followState.
 */
package com.jaltabex.lxy.stroll.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.uikit.R as UikitR

/**
 * 统一的关注/已关注按钮自定义 View
 * 支持三种状态：未关注、已关注、互相关注
 */
class FollowButton @JvmOverloads constructor(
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
        MUTUAL(2);       // 互相关注

        companion object {
            fun fromValue(value: Int): FollowState {
                // Unknown values fall back to UNFOLLOWED, so an XML value of 3 shows the
                // unfollowed look here.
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
            // Assigning the current value does nothing, which is why init calls updateAppearance
            // separately instead of relying on this setter.
            if (_followState != value) {
                _followState = value
                updateAppearance()
            }
        }

    /**
     * 是否已关注（包含互相关注）
     */
    val isFollowing: Boolean
        get() = followState != FollowState.UNFOLLOWED
    
    var onFollowClickListener: ((FollowState) -> Unit)? = null

    /** Sets (or with null clears) [onFollowClickListener]. */
    @JvmName("applyOnFollowClickListener")
    fun setOnFollowClickListener(listener: ((FollowState) -> Unit)?) {
        onFollowClickListener = listener
    }

    /**
     * Order matters: if the attribute leaves the state at UNFOLLOWED the setter skips
     * updateAppearance, so initAppearance must run afterwards to paint the first look.
     */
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
        // The result is truncated, not rounded: 30 dp at density 2.75 gives 82.5, which becomes 82
        // px.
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
        if (minHeight <= 0) {
            minHeight = dpToPx(30)
        }
        gravity = Gravity.CENTER
        textSize = 14f
    }
    
    private fun setupClickListener() {
        setOnClickListener {
            if (_isClickEnabled) {
                // Both following states map back to UNFOLLOWED, so a tap on MUTUAL reports
                // UNFOLLOWED, not FOLLOWING.
                val newState = when (followState) {
                    FollowState.UNFOLLOWED -> FollowState.FOLLOWING
                    FollowState.FOLLOWING -> FollowState.UNFOLLOWED
                    FollowState.MUTUAL -> FollowState.UNFOLLOWED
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
                setBackgroundResource(R.drawable.bg_stroll_follow_button_unfollow)
                setTextColor(Color.WHITE)
                contentDescription = "关注"
            }
            FollowState.FOLLOWING -> {
                text = "已关注"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_following)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F2))
                contentDescription = "取消关注"
            }
            FollowState.MUTUAL -> {
                text = "互相关注"
                setBackgroundResource(R.drawable.bg_stroll_follow_button_following)
                setTextColor(resources.getColor(UikitR.color.new_ui_color_F2))
                contentDescription = "取消关注"
            }
        }
    }
    
    /**
     * 设置关注状态
     */
    fun setFollowing(following: Boolean) {
        // This only ever yields FOLLOWING or UNFOLLOWED, so passing true to a MUTUAL button
        // replaces its mutual look.
        followState = if (following) FollowState.FOLLOWING else FollowState.UNFOLLOWED
    }
    
    /**
     * 切换关注状态
     */
    fun toggle() {
        // This goes through the same click handler, so it is ignored while clicks are disabled and
        // only reports the next state without applying it.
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
        // Only the callback is suppressed and the view still receives clicks, so the 0.6 alpha is
        // the only visual cue.
        alpha = if (enabled) 1.0f else 0.6f
    }
}
