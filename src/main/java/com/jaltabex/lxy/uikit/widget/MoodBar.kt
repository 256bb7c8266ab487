/*
 * A FrameLayout that shows the current user's avatar, mood emoji and mood text, or an add-mood
 * prompt when the user's mood is not valid. All of this is read from the app's self contact.
 * show() fills the views and remembers the mood it drew. checkUpdate() compares that remembered
 * mood with the latest self contact and calls show() again only when something differs. The child
 * views are found lazily through rootView, which is only set in onFinishInflate, so nothing may
 * touch them before inflation finishes.
 */
package com.jaltabex.lxy.uikit.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.Mood
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.R
import unnamed.ImageLoader2

class MoodBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the one it needs.
     */
    interface IMoodBarClickListener {
        fun onAvatarClick() {}

        fun onEditClick() {}
    }

    /**
     * Reading any of these before onFinishInflate has assigned rootView throws
     * UninitializedPropertyAccessException, because rootView is lateinit.
     */
    private val avatarView: KxAvatarView by lazy { rootView.findViewById(R.id.mood_avatar) }
    private val moodIconView: ImageView by lazy { rootView.findViewById(R.id.mood_icon) }
    private val moodEditView: TextView by lazy { rootView.findViewById(R.id.mood_edit) }
    private lateinit var rootView: View

    /**
     * The mood last drawn by show(). It is null before the first show() and while the add-mood
     * prompt is displayed.
     */
    private var showingMood: Mood? = null
    /**
     * Keeps the intro animation to once per MoodBar instance, however often show() runs.
     */
    private var hasShowTipsAnimation = false

    /**
     * Does nothing while the bar is not VISIBLE, so a hidden bar is never refreshed.
     */
    fun checkUpdate() {
        if (visibility != View.VISIBLE) {
            return
        }
        try {
            val latestMe = getAppManager().contact.getSelfContactItemInfo()
            if (latestMe != null) {
                // Reshows on any field mismatch, or when a mood is displayed that is no longer
                // valid. Example: same id but changed content leads to show(). With showingMood
                // null and the latest contact having no mood, every pair is null == null, so
                // nothing happens.
                if (showingMood?.id != latestMe.ext?.mood?.id
                    || showingMood?.emojiCode != latestMe.ext?.mood?.emojiCode
                    || showingMood?.content !=latestMe.ext?.mood?.content
                    || showingMood?.syncToFeed != latestMe.ext?.mood?.syncToFeed
                    || (showingMood != null && !latestMe.isMoodValid())
                ) {
                    // Any Throwable from the contact lookup or from show() is swallowed, leaving
                    // the current display as it was.
                    show()
                }
            }
        } catch (t: Throwable) {
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With this as the root, the layout's children attach to the MoodBar and inflate returns
        // the MoodBar, so rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mood_bar, this)
    }

    /**
     * Wires the avatar and the edit text separately. The bar itself gets no click listener. It
     * must be called after inflation, since it touches the lazy views.
     */
    fun setOnClickListener(listener: IMoodBarClickListener) {
        avatarView.setOnClickListener {
            listener.onAvatarClick()
        }
        moodEditView.setOnClickListener {
            listener.onEditClick()
        }
    }

    fun show() {
        // Becomes visible first, so that a later checkUpdate() passes its visibility guard even if
        // loading below fails.
        visibility = View.VISIBLE
        try {
            val me = getAppManager().contact.getSelfContactItemInfo()
            if (me != null) {
                ImageLoader2.with(context).load(me.iconURL).into(avatarView)
                if (me.isMoodValid()) {
                    moodEditView.setText(me.moodContent)
                    // The DEFAULT_MOOD code always uses the fixed "on" icon. Other codes go
                    // through getMoodEmojiResId, which yields 0 for a code not in the list.
                    moodIconView.setImageResource(if (me.moodEmojiCode == DEFAULT_MOOD) {
                        R.drawable.ic_emoji_mood_on
                    } else {
                        me.getMoodEmojiResId()
                    })
                    showingMood = me.ext?.mood
                } else {
                    moodEditView.setText("输入心情...")
                    moodIconView.setImageResource(R.drawable.ic_mood_add)
                    // Cleared so that checkUpdate's "shown but no longer valid" clause does not
                    // trigger on the prompt.
                    showingMood = null
                }
            }
        } catch (t: Throwable) {
        }
        // Runs even when the self contact was null or loading threw.
        if (!hasShowTipsAnimation) {
            startSlideAndScaleAnimation(moodEditView)
            hasShowTipsAnimation = true
        }
    }

    /**
     * Placeholder state. It leaves showingMood untouched, so checkUpdate still compares against
     * the last show() result.
     */
    fun showSkeleton() {
        visibility = View.VISIBLE
        avatarView.setImageResource(R.drawable.white_circle)
        moodIconView.setImageResource(R.drawable.ic_mood_add)
        moodEditView.setText("        ")
    }

    private fun startSlideAndScaleAnimation(view: View) {
        // A laid-out view with no pending layout has a real height for pivotY. Otherwise the setup
        // waits for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            view.scaleX = 0.1f // 初始缩放为0.1
            view.scaleY = 0.1f
            // Pivot at the left edge, mid-height, so the text grows rightward from its left side.
            view.pivotX = 0f // 设置缩放中心为左侧
            view.pivotY = view.height / 2f // 设置缩放中心为垂直中点

            // 创建平移动画和缩放动画
            val animatorSet = AnimatorSet().apply {
                // Each animator is given only an end value, so it starts from the property's
                // current value, which is the 0.1 scale set above.
                playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", 0f), // 从左侧滑入
                    ObjectAnimator.ofFloat(view, "scaleX", 1f), // 缩放从0.1到1
                    ObjectAnimator.ofFloat(view, "scaleY", 1f), // 缩放从0.1到1
                )
                duration = 500 // 动画时长
                interpolator = AccelerateDecelerateInterpolator() // 加速减速插值器
                // 500 ms delay plus 500 ms duration, so the text reaches full size about one
                // second after start.
                startDelay = 500
            }

            animatorSet.start()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so this setup runs on the first layout change only.
                    v.removeOnLayoutChangeListener(this)
                    view.scaleX = 0.1f // 初始缩放为0.1
                    view.scaleY = 0.1f
                    view.pivotX = 0f // 设置缩放中心为左侧
                    view.pivotY = view.height / 2f // 设置缩放中心为垂直中点

                    // 创建平移动画和缩放动画
                    val animatorSet = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(view, "translationX", 0f), // 从左侧滑入
                            ObjectAnimator.ofFloat(view, "scaleX", 1f), // 缩放从0.1到1
                            ObjectAnimator.ofFloat(view, "scaleY", 1f), // 缩放从0.1到1
                        )
                        duration = 500 // 动画时长
                        interpolator = AccelerateDecelerateInterpolator() // 加速减速插值器
                        startDelay = 500
                    }

                    animatorSet.start()
                }
            })
        }
    }
}
