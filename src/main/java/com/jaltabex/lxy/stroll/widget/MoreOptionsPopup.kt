/*
 * A drop-down menu of text entries shown beside an anchor view. Tapping an entry passes that
 * entry's displayed text to an OnMenuItemClickListener and then closes the popup. createDefault
 * builds a one-entry menu whose listener compares the text and runs a complaint callback.
 */
package com.jaltabex.lxy.stroll.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.tk.kernel.core.appShared
import unnamed.DisplayUtils2

class MoreOptionsPopup : PopupWindow {

    private val menuArray: Array<String>
    private val listener: OnMenuItemClickListener

    constructor(context: Context, menuArray:Array<String>,listener: OnMenuItemClickListener) : super(context) {
        this.menuArray = menuArray
        this.listener = listener

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.popup_stroll_more_options, null, false)

        contentView.let {
            setContentView(contentView)
            val menuList = it.findViewById<ListView>(R.id.menu_list)
            menuList.adapter =
                ArrayAdapter(context, R.layout.item_stroll_popup_more_options, menuArray)
            menuList.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val title = (view as TextView).text.toString()
                this.listener.onMenuItemClick(title)
                dismiss()
            }
        }
    }


    fun show(anchor:View){
        isFocusable = true
        // 设置PopupWindow是否响应触摸事件
        isTouchable = true
        setBackgroundDrawable(BitmapDrawable())

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        // The x offset adds half the anchor's width to the converted -80 value, and the y offset
        // pulls the popup up by the converted 5. For example, if the conversion gives -160 and the
        // anchor is 100 px wide, x is -110.
        showAsDropDown(anchor, DisplayUtils2.dpToPx(appShared.application,-80f) + anchor.width/2,
                DisplayUtils2.dpToPx(appShared.application,-5f))
    }


    interface OnMenuItemClickListener{
        fun onMenuItemClick(action: String)
    }


    companion object {

        fun createDefault(context: Context,onComplaintClick: () -> Unit):MoreOptionsPopup{
            return MoreOptionsPopup(context,defaultMenu(),object: OnMenuItemClickListener{
                override fun onMenuItemClick(action: String) {
                    // Because this matches on the label, renaming the entry in defaultMenu means
                    // changing this string too, or the callback stops firing.
                    if (action == "投诉")
                        onComplaintClick()
                }
            })
        }


        fun defaultMenu():Array<String>{
            return arrayOf("投诉")
        }
    }
}
