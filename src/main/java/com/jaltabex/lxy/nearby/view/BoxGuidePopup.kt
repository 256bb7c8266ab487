/*
 * Shows a popup with a title and a text below an anchor view, with their right edges aligned. The
 * constructor inflates the layout and finds both text views. setContent fills those views, and
 * showPopupWindow sets focus, size and background before measuring and showing the popup.
 */
package com.jaltabex.lxy.nearby.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.nearby.R
import unnamed.DisplayUtils2

class BoxGuidePopup(context: Context) : PopupWindow(context) {

    private val mTitleView: TextView
    private val mTextView: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.layout_popup_people_nearby_box_guide, null, false)
        mTitleView = contentView.findViewById(R.id.title)
        mTextView = contentView.findViewById(R.id.text)
    }

    fun setContent(title: String, text: String) {
        mTitleView.text = title
        mTextView.text = text
    }

    fun showPopupWindow(v: View){
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置好参数之后再show
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The content was measured just above so that measuredWidth exists before the popup is
        // shown. The x offset of -(popup width - anchor width) moves the popup left so its right
        // edge lines up with the anchor's. For example, a 300 px popup under a 100 px anchor
        // shifts by -200. The y offset is a 5 dp gap.
        showAsDropDown(v, -(contentView.measuredWidth - v.width), DisplayUtils2.dp2px(v.context, 5f))
    }
}
