/*
 * Shows a bottom sheet that guides the user to change their avatar and reports the choice through
 * callback. The confirm button reports true; the close button or a cancel reports false. The
 * window dim is set once at construction. The sheet is sized to 274dp with the built-in close
 * button turned off. Its background image height follows the screen width, and the custom view is
 * inflated and wired when the base dialog asks for it.
 */
package com.jaltabex.main.maintab.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog
import unnamed.DisplayUtils2

/**
 * 修改头像引导弹窗
 */
class UploadPortraitGuideDialog(context: Context, val callback: ((Boolean) -> Unit)) :
    KXBottomSheetDialog(context) {
    init {
        initWindow()
    }

    // 初始化，设置遮罩透明度
    private fun initWindow() {
        window!!.let { it.setDimAmount(0.6f) }
    }

    // 取消
    override fun cancel() {
        super.cancel()
        // The base cancel runs first, then false is reported, so a dismissal without a button
        // press still informs the caller.
        callback(false)
    }

    // 设定自定义view
    override fun getCustomView(): View {
        val customView =
            LayoutInflater.from(context).inflate(R.layout.layout_dialog_upload_portrait_guide, null)
        bindView(customView as ViewGroup)
        return customView
    }

    override fun show() {
        setShowCloseButton(false)
        setHeight(DisplayUtils2.dpToPx(context, 274f))
        super.show()
    }

    override fun trimMargin(): Boolean {
        return true
    }

    // 绑定视图与点击事件
    private fun bindView(customView: ViewGroup) {
        val bgImage = customView.findViewById<ImageView>(R.id.bg_img)
        val params = bgImage.layoutParams
        // This keeps a 375:210 width-to-height ratio. On a 1080px-wide screen it gives
        // 1080*210/375 = 604px after integer division.
        params.height = DisplayUtils2.getScreenWidth() * 210 / 375
        customView.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            callback(false)
            dismiss()
        }
        customView.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            callback(true)
            dismiss()
        }
    }
}
