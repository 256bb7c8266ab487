package com.jaltabex.lxy.imkit.circle.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jaltabex.lxy.database.bean.CircleNoticeItem
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.backgroundThread
import unnamed.CircleIntentKeys
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One group notice in full (CircleIntentKeys.EXTRA_NOTICE, of the group EXTRA_GROUP_ID): who
 * released it and when, its text and its picture (mediaType 1). Opening it marks the group's
 * notice messages read.
 */
class CircleNoteDetailActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val notice = intent.getParcelableExtra<CircleNoticeItem>(CircleIntentKeys.EXTRA_NOTICE)
        if (notice == null) {
            finish()
            return
        }
        val groupId = intent.getStringExtra(CircleIntentKeys.EXTRA_GROUP_ID)
        val pad = (resources.displayMetrics.density * 15).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)

        val author = TextView(this)
        author.text = notice.authorNickname ?: notice.authorId ?: ""
        root.addView(author)
        val time = TextView(this)
        if (notice.releaseTime > 0) {
            time.text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(notice.releaseTime))
        }
        root.addView(time)
        val content = TextView(this)
        content.text = notice.content ?: ""
        content.setPadding(0, pad, 0, pad)
        content.setTextIsSelectable(true)
        root.addView(content)
        if (notice.mediaType == 1 && !notice.mediaUrl.isNullOrEmpty()) {
            val image = ImageView(this)
            image.adjustViewBounds = true
            ImageLoaderManager.getInstance().displayImage(notice.mediaUrl, image, ImageDisplayOptions.defaultOptions())
            root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val scroll = ScrollView(this)
        scroll.addView(root)
        setContentView(scroll)
        initToolbar("群公告", true)

        if (!groupId.isNullOrEmpty()) {
            backgroundThread {
                runCatching { CircleNoticeItem.markGroupNoticeRead(groupId) }
            }
        }
    }
}
