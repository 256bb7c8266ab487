/*
 * A frame layout that shows one status button. The button's background, label and text colour
 * follow an integer status code. Construction inflates the layout from getLayoutRes, adds it as
 * the only child and applies the default status. Callers then switch the look with setType. The
 * background view and label are looked up lazily inside the inflated root, so they can only be
 * used after initView has assigned rootView.
 */
package com.jaltabex.lxy.contacts.personal.dressup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.R.color

open class DressUpStatusButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in initView. The lazy lookups below read it, so touching them earlier fails.
     */
    private lateinit var rootView: View

    /**
     * Resolved on first use, so the layout returned by getLayoutRes must contain this id.
     */
    private val clTextButton: View by lazy { rootView.findViewById(R.id.cl_status_button) }
    /**
     * This is the label whose text and colour setType rewrites.
     */
    private val tvText: TextView by lazy { rootView.findViewById(R.id.tv_state_status_button) }

    init {
        initView()
    }

    /**
     * Subclasses may return another layout, but it must still hold both ids looked up above.
     */
    open fun getLayoutRes(): Int = R.layout.layout_dressup_status_button

    fun initView() {
        // Inflated with attachToRoot false and then added by hand, so rootView is the layout's own
        // root and not this frame.
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), this, false)
        addView(rootView)

        // Starts in the disabled look, because code 0 has no branch of its own.
        setType(BUTTON_STATUS_NONE)
    }

    /**
     * Every branch sets background, label and text colour together, so no state carries over from
     * an earlier call. Any code outside 1 to 4, such as the default 0 or 7, gets the disabled
     * background with the dress-up label.
     */
    fun setType(type: Int = BUTTON_STATUS_NONE) {
        when (type) {
            BUTTON_STATUS_VIP -> {
                clTextButton.setBackgroundResource(R.drawable.shape_bg_dress_up_button_vip)
                tvText.text = "成为会员"
                tvText.setTextColor(resources.getColor(color.new_ui_color_F28, context.theme))
            }

            // Shares its background and text colour with BUY; only the label differs.
            BUTTON_STATUS_DRESS_UP -> {
                clTextButton.setBackgroundResource(R.drawable.shape_bg_dress_up_button_normal)
                tvText.text = "立即装扮"
                tvText.setTextColor(resources.getColor(color.new_ui_color_F7, context.theme))
            }

            BUTTON_STATUS_UNDRESS -> {
                // This is the only branch that uses the stroke background.
                clTextButton.setBackgroundResource(R.drawable.shape_bg_dress_up_button_stroke)
                tvText.text = "卸下装扮"
                tvText.setTextColor(resources.getColor(color.new_ui_color_B2, context.theme))
            }

            BUTTON_STATUS_BUY -> {
                clTextButton.setBackgroundResource(R.drawable.shape_bg_dress_up_button_normal)
                tvText.text = "购买"
                tvText.setTextColor(resources.getColor(color.new_ui_color_F7, context.theme))
            }

            else -> {
                clTextButton.setBackgroundResource(R.drawable.shape_bg_dress_up_button_disable)
                tvText.text = "立即装扮"
                tvText.setTextColor(resources.getColor(color.new_ui_color_F7, context.theme))
            }
        }
    }

    companion object {
        /**
         * Matched by no branch, so it falls into setType's else case.
         */
        const val BUTTON_STATUS_NONE = 0

        // 成为会员
        const val BUTTON_STATUS_VIP = 1

        // 立即装扮
        const val BUTTON_STATUS_DRESS_UP = 2

        // 卸下装扮
        const val BUTTON_STATUS_UNDRESS = 3

        // 购买
        const val BUTTON_STATUS_BUY = 4

    }
}
