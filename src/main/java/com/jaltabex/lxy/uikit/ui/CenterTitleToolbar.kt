/*
 * Toolbar that shows its title in its own single-line, end-ellipsized text view, centered by
 * gravity, in place of the built-in title. The title text, appearance resource and color are kept
 * in fields, so setters called before that view exists still take effect once setTitle creates it.
 * Construction reads the standard Toolbar title, title appearance and title color attributes and
 * sends them through the overridden setters. An empty or null title removes the centered view and
 * drops it, and a later non-empty title creates a new one.
 */
package com.jaltabex.lxy.uikit.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

class CenterTitleToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : Toolbar(context, attrs, defStyle) {
    private var mTitleText: CharSequence? = null
    private var mTitleTextAppearance: Int = 0
    private var mTitleTextColor: ColorStateList? = null
    private var mTitleTextView: TextView? = null

    init {
        initConfig(context, attrs, defStyle)
    }

    private fun initConfig(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(
            attrs,
            androidx.appcompat.R.styleable.Toolbar,
            defStyleAttr, 0
        )

        // Read before the title is applied, so the first title view created already gets this
        // appearance.
        mTitleTextAppearance = array.getResourceId(androidx.appcompat.R.styleable.Toolbar_titleTextAppearance, 0)
        mTitleText = array.getText(androidx.appcompat.R.styleable.Toolbar_title)
        if (!TextUtils.isEmpty(mTitleText)) {
            title = mTitleText
        }

        if (array.hasValue(androidx.appcompat.R.styleable.Toolbar_titleTextColor)) {
            // Runs after the title is set, so the color reaches the view just created; when no
            // title was given, the color is only stored for later.
            setTitleTextColor(array.getColorStateList(androidx.appcompat.R.styleable.Toolbar_titleTextColor)!!)
        }
        array.recycle()
    }

    /**
     * Returns the stored text, since setTitle here does not pass the title on to the base Toolbar.
     */
    override fun getTitle(): CharSequence? {
        return mTitleText
    }

    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                mTitleTextView = AppCompatTextView(context).apply {
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    addView(this, Toolbar.LayoutParams(
                        Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                    ))
                }
            }
            // The appearance is applied on every non-empty title and before the color, so an
            // explicit title color wins over the appearance's text color.
            if (mTitleTextAppearance != 0) {
                mTitleTextView?.let {
                    TextViewCompat.setTextAppearance(it, mTitleTextAppearance)
                }
            }
            if (mTitleTextColor != null) {
                mTitleTextView?.setTextColor(mTitleTextColor)
            }
        } else {
            if (mTitleTextView != null) {
                mTitleTextView?.let {
                    removeView(it)
                }
                mTitleTextView = null
            }
        }
        mTitleTextView?.text = title
        mTitleText = title
    }

    override fun setTitleTextAppearance(context: Context, @StyleRes resId: Int) {
        mTitleTextAppearance = resId
        if (mTitleTextView != null) {
            TextViewCompat.setTextAppearance(mTitleTextView!!, mTitleTextAppearance)
        }
    }

    override fun setTitleTextColor(color: ColorStateList) {
        mTitleTextColor = color
        mTitleTextView?.setTextColor(mTitleTextColor)
    }
}
