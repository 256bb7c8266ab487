/*
 * Bottom sheet telling the user that a private media item from an AI contact is locked.
 * needStarGuard is fixed at construction when needIntimacyLevel is 100 or mediaFlag equals the
 * star-guard flag. It selects the layout, the message text and what the positive button opens: the
 * star guard flow or the gift board. The companion show both displays the dialog and reports a
 * show event. Each button dismisses the dialog and reports its own click event with the contact
 * uid, source and required level.
 */
package com.jaltabex.lxy.ai.virtual.guide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.AI_MEDIA_FLAG
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.EventOpenGiftBoard
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import unnamed.DisplayUtils

/**
 * ai对话私密照片引导加入星守or送礼物提升亲密度弹窗
 */

class AiStarGuardGuideDialog(
    context: Context,
    internal val source: AI_GUARD_SOURCE,
    private val mediaFlag: Int,
    private val needIntimacyLevel: Int,
    internal val aiContactInfo: ContactInfoItem
) : BottomSheetDialog(context, com.jaltabex.lxy.uikit.R.style.CommonBottomSheetDialog) {

    /**
     * 是否需要显示星光守护弹窗
     */
    internal val needStarGuard = (needIntimacyLevel == 100) || (mediaFlag == AI_MEDIA_FLAG.STAR_GUARD.value)

    /**
     * Inflated during construction, so needStarGuard must be declared above this line or it would
     * still read false. Both layouts must contain tv_info, btn_positive and btn_negative for the
     * lazy lookups below.
     */
    private val root = layoutInflater.inflate(
        if (needStarGuard) R.layout.layout_chat_guard_guide_dialog else R.layout.layout_chat_gift_guide_dialog, null)
    private val infoView by lazy {
        root.findViewById<TextView>(R.id.tv_info)
    }

    private val positiveBtn by lazy {
        root.findViewById<TextView>(R.id.btn_positive)
    }

    private val negativeBtn by lazy {
        root.findViewById<TextView>(R.id.btn_negative)
    }

    /**
     * One fixed height is used for the content view, the window and the bottom-sheet limits, so
     * all three agree.
     */
    private val mHeight: Int by lazy {
        450.dp
    }

    /**
     * Any source other than the three listed falls back to 图片, the image wording.
     */
    private fun mediaType(): String{
        return when(source){
            AI_GUARD_SOURCE.MSG_VOICE -> "语音"
            AI_GUARD_SOURCE.MSG_VIDEO,AI_GUARD_SOURCE.ALBUM_VIDEO -> "视频"
            else -> "图片"
        }
    }

    private fun setWindowAttrs() {
        val w = window ?: return
        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = w.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = context.resources.displayMetrics.widthPixels
        lp.height = mHeight
        // Clears only the dim-behind bit and keeps every other flag, so the screen behind the
        // sheet is not dimmed.
        lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        w.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(root, ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), mHeight))
        // On the intimacy path the required level is embedded in the text, so a needIntimacyLevel
        // of 5 yields "LV5".
        infoView.text = if(needStarGuard){
            "该${mediaType()}是${aiContactInfo.getNameForShow()}分享的私密内容，加入星光守护将立即全部解锁可见，同时还有更多宠粉权益等待你的探索"
        }else{
            "该${mediaType()}需要你跟${aiContactInfo.getNameForShow()}的亲密度达到LV$needIntimacyLevel" + "才可以查阅，送礼物可快速提升亲密度"
        }

        positiveBtn.setOnClickListener {
            // Runs as a coroutine on the main thread. This lets the star guard screen or gift
            // board open 100 ms after dismiss rather than in the same frame.
            mainThread {
                dismiss()
                delay(100)
                if(needStarGuard){
                    appManager.ai.starGuard.open(source,aiContactInfo)
                }else{
                    // The gift board is requested over the event bus with the tag
                    // "intimacyfulltips" instead of being opened directly.
                    EventBusHelper.getInstance().post(EventOpenGiftBoard("intimacyfulltips"))
                }

                // 上报
                appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_PRIVATECONTENT_POPUP_GUARDBTN_CLICK, EventReportType.CLICK, hashMapOf<String,Any>(
                    "aihumanId" to aiContactInfo.uid,
                    "source" to source.value,
                    "intimacyLevel" to needIntimacyLevel,
                ))
            }

        }

        // Closing only dismisses and reports; it has no delay and opens nothing.
        negativeBtn.setOnClickListener {
            dismiss()

            // 上报
            appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_PRIVATECONTENT_POPUP_CLOSEBTN_CLICK, EventReportType.CLICK, hashMapOf<String,Any>(
                "aihumanId" to aiContactInfo.uid,
                "source" to source.value,
                "intimacyLevel" to needIntimacyLevel,
            ))
        }
        // Runs after setContentView. If window is null, setWindowAttrs returns early and the
        // default attributes remain.
        setWindowAttrs()
    }

    override fun onStart() {
        super.onStart()
        // Pins the Material sheet container's height, peek height and max height to the same 450
        // dp, so its collapsed state already shows the whole dialog. If the container is not
        // found, its defaults stay.
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            layoutParams.height = mHeight
            BottomSheetBehavior.from(this).peekHeight = mHeight
            BottomSheetBehavior.from(this).maxHeight = mHeight
        }

    }

    companion object{
        /**
         * The show event is reported right after show() is called. Unlike the click events, it
         * also carries mediaFlag.
         */
        fun show(context: Context, source: AI_GUARD_SOURCE, mediaFlag: Int, needIntimacyLevel: Int, aiContactInfo: ContactInfoItem){
            AiStarGuardGuideDialog(context, source, mediaFlag, needIntimacyLevel, aiContactInfo).show()

            appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_PRIVATECONTENT_POPUP_SHOW, EventReportType.SHOW, hashMapOf<String, Any>(
                "aihumanId" to aiContactInfo.uid,
                "source" to source.value,
                "mediaFlag" to mediaFlag,
                "intimacyLevel" to needIntimacyLevel
            ))
        }
    }
}
