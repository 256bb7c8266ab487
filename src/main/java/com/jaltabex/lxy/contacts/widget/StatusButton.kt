/*
 * Renders a contact-request status as a compact button made of an inflated layout with a
 * background container, an optional leading icon and a label. The integer codes in the companion
 * each select a fixed mix of icon, label string, background and text color in setType, which then
 * records the code. Construction reads btn_type, btn_text and icon from XML attributes first, then
 * inflates the layout and applies them in that order. Subclasses restyle through the three open
 * getters, which the constructor already calls while the subclass's own fields are still
 * uninitialized.
 */
package com.jaltabex.lxy.contacts.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jaltabex.lxy.contacts.R

/**
 *
 * 按钮基类
 * @see StrokeStatusButton
 *
 */
open class StatusButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :  FrameLayout(context, attrs, defStyleAttr){

    /**
     * Codes accepted by setType and the btn_type attribute; any integer outside 0..7 takes the
     * same else branch as UNKNOWN.
     */
    companion object {
        const val LITTLE_BUTTON_STATUS_UNKNOWN = -1
        const val LITTLE_BUTTON_STATUS_NEED_AGREE = 0
        const val LITTLE_BUTTON_STATUS_ADD = 1
        const val LITTLE_BUTTON_STATUS_INVITE = 2
        const val LITTLE_BUTTON_STATUS_EXPIRED = 3
        const val LITTLE_BUTTON_STATUS_APPLY_EXPIRED = 4
        const val LITTLE_BUTTON_STATUS_ADDED = 5
        const val LITTLE_BUTTON_STATUS_WAITING = 6
        const val LITTLE_BUTTON_STATUS_INVITED = 7
    }
    /**
     * Seeded from the btn_type attribute and read only by initView; afterwards it just mirrors the
     * last setType argument.
     */
    private var currentBtnType: Int = LITTLE_BUTTON_STATUS_UNKNOWN
    /**
     * Assigned in initView; the lazy views below resolve against it, so touching them before
     * initView throws instead of returning null.
     */
    private lateinit var rootView: View
    private val clTextButton by lazy { rootView.findViewById<View>(R.id.cl_status_button) }
    private val ivIcon by lazy { rootView.findViewById<ImageView>(R.id.iv_leading_status_button) }
    private val tvText by lazy { rootView.findViewById<TextView>(R.id.tv_state_status_button) }
    /**
     * -1 marks a missing icon attribute, the default passed to getResourceId.
     */
    private var icon: Int = -1
    private var text: String = ""

    /**
     * Used only by NEED_AGREE, ADD, INVITE and the fallback branch; the other states clear the
     * background instead.
     */
    open fun getBtnNormalBackgroundRes(): Int {
        return com.jaltabex.lxy.uikit.R.drawable.selector_small_button
    }

    open fun getBtnNormalTextColor(): Int {
        return Color.WHITE
    }

    open fun getLayoutRes(): Int {
        return R.layout.wediget_status_button
    }


    init {
        initConfig(context, attrs)
        initView()
    }

    private fun initConfig(context: Context, attrs: AttributeSet?) {
        // Called with null attrs when built from code, so every field keeps its default and
        // initView applies the UNKNOWN look.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StatusButton)
        try {
            currentBtnType = typeArray.getInteger(R.styleable.StatusButton_btn_type, LITTLE_BUTTON_STATUS_UNKNOWN)
            text = typeArray.getString(R.styleable.StatusButton_btn_text)?:""
            icon = typeArray.getResourceId(R.styleable.StatusButton_icon, -1)

        } finally {
            // In finally so the TypedArray is released even if a read throws.
            typeArray.recycle()
        }
    }

    fun initView() {
        // Inflated unattached and then added, so it gets this FrameLayout's layout params once
        // addView runs.
        val view = LayoutInflater.from(context).inflate(getLayoutRes(), this, false)
        this.rootView = view
        addView(rootView)
        // The type is applied before the attribute text and icon, so those override it: btn_type=1
        // with btn_text "OK" shows "OK" on the ADD background.
        setType(currentBtnType)
        if (text.isNotEmpty()) {
            setText(text)
        }
        // Only the image changes, not visibility, so with a type that hides the icon (e.g. ADD)
        // the attribute icon stays GONE.
        if (icon != -1) {
            setIcon(icon)
        }


    }

    fun setIcon(@DrawableRes res: Int) {
        ivIcon.setImageResource(res)
    }

    fun setText(text: String) {
        tvText.text = text
    }

    /**
     * @param type 参考类成员变量
     */
    fun setType(type: Int = LITTLE_BUTTON_STATUS_UNKNOWN) {
        // Each branch sets every part it uses; e.g. WAITING clears the background, shows the
        // waiting icon and uses color B1, while ADD hides the icon and takes the subclass
        // background and text color.
        when (type) {
            LITTLE_BUTTON_STATUS_NEED_AGREE -> {
                ivIcon.visibility = View.GONE
                val res = getBtnNormalBackgroundRes()
                clTextButton.setBackgroundResource(res)
                val s = resources.getString(R.string.accept_add_contact_agree)
                setText(s)
                tvText.setTextColor(getBtnNormalTextColor())

            }

            LITTLE_BUTTON_STATUS_ADD -> {
                ivIcon.visibility = View.GONE
                val res = getBtnNormalBackgroundRes()
                clTextButton.setBackgroundResource(res)
                val s = resources.getString(R.string.recommend_friend_add)
                setText(s)
                tvText.setTextColor(getBtnNormalTextColor())
            }

            LITTLE_BUTTON_STATUS_INVITE -> {
                setIcon(R.drawable.ic_yaoqing)
                ivIcon.visibility = View.VISIBLE
                val res = getBtnNormalBackgroundRes()
                clTextButton.setBackgroundResource(res)
                val s = resources.getString(R.string.contact_invite_friends_invite)
                setText(s)
                tvText.setTextColor(getBtnNormalTextColor())
            }

            LITTLE_BUTTON_STATUS_EXPIRED -> {
                ivIcon.visibility = View.GONE
                // Resource 0 removes the background, leaving only the label in color F2.
                clTextButton.setBackgroundResource(0)
                val s = resources.getString(R.string.add_contact_request_expire)
                setText(s)
                tvText.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2))
            }


            // Same label as EXPIRED; only the visible icon tells the two apart.
            LITTLE_BUTTON_STATUS_APPLY_EXPIRED -> {
                setIcon(R.drawable.ic_invited_newfriend)
                ivIcon.visibility = View.VISIBLE
                clTextButton.setBackgroundResource(0)
                val s = resources.getString(R.string.add_contact_request_expire)
                setText(s)
                tvText.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2))
            }

            LITTLE_BUTTON_STATUS_ADDED -> {
                clTextButton.setBackgroundResource(0)
                setIcon(R.drawable.ic_yitianjia)
                ivIcon.visibility = View.VISIBLE
                val s = resources.getString(R.string.contact_already_friend)
                setText(s)
                tvText.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2))
            }
            LITTLE_BUTTON_STATUS_WAITING -> {
                clTextButton.setBackgroundResource(0)
                ivIcon.visibility = View.VISIBLE
                setIcon(R.drawable.ic_waiting_agree)
                val s = resources.getString(R.string.apply_request_wait_approve)
                setText(s)
                tvText.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B1))
            }

            LITTLE_BUTTON_STATUS_INVITED -> {
                ivIcon.visibility = View.VISIBLE
                clTextButton.setBackgroundResource(0)
                setIcon(R.drawable.ic_invited_newfriend)
                val s = resources.getString(R.string.contact_invite_friends_invited)
                setText(s)
                tvText.setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2))
            }

            else -> {
                // Covers UNKNOWN and unlisted codes: clears the label and hides the icon but keeps
                // the normal button background.
                ivIcon.visibility = View.GONE
                setText("")
                val res = getBtnNormalBackgroundRes()
                clTextButton.setBackgroundResource(res)
                tvText.setTextColor(getBtnNormalTextColor())
            }
        }
        // Stored only after the visuals change, so it always names the state last shown.
        currentBtnType = type
    }

    /**
     * Overload for string resources; a missing id makes getString throw.
     */
    fun setText(@StringRes resId: Int) {
        val s = context.resources.getString(resId)
        setText(s)
    }




}
