/*
 * A popup that inflates a guide layout with a title and a body text view. Callers fill both
 * through setContent and then call showPopupWindow, which shows the popup just below an anchor
 * view.
 */
package com.jaltabex.lxy.tbox.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.jaltabex.lxy.tbox.R

import unnamed.DensityUtil

class BoxGuidePopup(context: Context) : PopupWindow(context) {
    private val mTitleView: TextView
    private val mTextView: TextView

    init {
        setContentView(
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.layout_popup_box_guide, null, false)
        )
        // Each cast throws if the layout has no TextView with this id.
        mTitleView = contentView.findViewById<View>(R.id.title) as TextView
        mTextView = contentView.findViewById<View>(R.id.text) as TextView
    }

    fun setContent(title: String, text: String) {
        mTitleView.text = title
        mTextView.text = text
    }

    fun showPopupWindow(v: View) {
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Passing 0 for both specs measures the content in UNSPECIFIED mode at its natural size.
        contentView.measure(0, 0)
        // The 5 dp vertical gap is converted to pixels for the anchor's screen density.
        showAsDropDown(v, 0, DensityUtil.dp2px(v.context, 5f))
    }
}
