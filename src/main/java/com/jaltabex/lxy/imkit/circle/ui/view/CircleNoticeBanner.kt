/*
 * Shows the first notice of a circle in a banner and hides the banner when there are none. A click
 * opens the notice detail screen with the notice and group id, and ClickGuard drops fast repeat
 * clicks. setRead marks the group's notices read on a background thread, but only after
 * setCircleNotices has stored a notice with an id and a non-empty group id.
 */
package com.jaltabex.lxy.imkit.circle.ui.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltabex.lxy.database.bean.CircleNoticeItem
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.circle.ui.CircleNoteDetailActivity
import com.jaltabex.tk.kernel.core.backgroundThread

import unnamed.ClickGuard
import unnamed.CircleIntentKeys

/**
 * description:
 *  圈子的公告栏
 */
class CircleNoticeBanner : FrameLayout {

    /**
     * Updated only when a non-empty list arrives, so an empty call keeps the previous group id.
     */
    private var groupId: String?=null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var noticeItem: CircleNoticeItem? = null
    /**
     * Lazy findViewById, so the first access must come after onFinishInflate has added the layout.
     */
    private val noticeMsgTextView: TextView by lazy {
        findViewById(R.id.tv_notice_msg)
    }
    private val noticeBannerView: View by lazy {
        findViewById(R.id.cl_notice_banner)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(R.layout.circle_notice_banner_layout, this)
    }

    /**
     * 设置公告
     */
    fun setCircleNotices(notices: ArrayList<CircleNoticeItem>?, groupId: String?) {
        if (notices.isNullOrEmpty()) {
            visibility = View.GONE
            // Clearing the notice makes setRead do nothing until new notices arrive.
            noticeItem = null
        } else {
            visibility = View.VISIBLE
            // Only the first notice is used; the rest of the list is ignored.
            noticeItem = notices[0]
            this.groupId = groupId
            noticeMsgTextView.text = noticeItem?.content
            noticeBannerView.setOnClickListener {
                if (unnamed.ClickGuard.isFastClick())return@setOnClickListener
                Intent().apply {
                    this.setClass(context, CircleNoteDetailActivity::class.java)
                    // The notice is read from the field at click time, but the group id is the
                    // value passed to this call.
                    this.putExtra(CircleIntentKeys.EXTRA_NOTICE, noticeItem)
                    this.putExtra(CircleIntentKeys.EXTRA_GROUP_ID, groupId)
                }.also {
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * 设置已读
     */
    fun setRead() {
        // Both checks must pass: a null notice id or an empty group id skips the database call.
        if (noticeItem?.noticeId != null && !groupId.isNullOrEmpty()) {
            backgroundThread {
                // runCatching swallows any failure, so a failed mark-as-read leaves no trace here.
                runCatching {
                    CircleNoticeItem.markGroupNoticeRead(groupId)
                }
            }
        }
    }


}
