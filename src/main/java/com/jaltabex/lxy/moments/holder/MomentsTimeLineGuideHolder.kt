/*
 * Builds a fixed guide card that invites the user to publish a moment. All the work runs once in
 * the constructor: find the views, attach the click handler, set the text fields, then copy them
 * into the views. onBindData ignores the bound feed, so every instance shows the same content.
 * initView must run first, because the lateinit view fields throw if they are read before they are
 * assigned.
 */
package com.jaltabex.lxy.moments.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.publish.PublishChooser
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import unnamed.ClickGuard
import java.util.Calendar

class MomentsTimeLineGuideHolder constructor(
    context: Context, viewGroup: ViewGroup, @LayoutRes layoutResId: Int
) : BaseRecyclerViewHolder<Feed>(context, viewGroup, layoutResId) {


    /**
     * Filled from the device clock in updateConfig. The month is stored 1-based because
     * Calendar.MONTH starts at 0, so January is stored as 1.
     */
    private var currentTimeMonth: Int? = null
    private var currentTimeDay: Int? = null

    private var iconUrl: String? = null
    private var title: String? = null
    private var subTitle: String? = null
    private var publishText: String? = null

    private lateinit var mItemContainer: View
    private lateinit var mIcon: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mPublish: TextView

    init {
        initView()
        initListener()
        updateConfig()
        updateView()
    }

    private fun initListener() {
        // A tap that passes the fast-click guard reports a publish click event with button 0, then
        // opens PublishChooser. The cast requires this holder's context to be a FragmentActivity.
        mItemContainer.setOnClickListener { view: View? ->
            if (!ClickGuard.isFastClick()) {
                Global.appManager.monitor.event.onEvent(
                    EventId.KX_PERSONALPAGE_PUBLISH,
                    EventReportType.CLICK,
                    mapOf("button" to 0)
                )
                PublishChooser.show(
                    (context as FragmentActivity).supportFragmentManager, "2"
                )
            }
        }
    }

    private fun initView() {
        mItemContainer = findViewById(R.id.item_container)
        mIcon = findViewById(R.id.iv_icon) as ImageView
        mTitle = findViewById(R.id.tv_title) as TextView
        mSubTitle = findViewById(R.id.tv_sub_title) as TextView
        mPublish = findViewById(R.id.tv_publish) as TextView
    }

    private fun updateConfig() {
        val currentTime = Calendar.getInstance()
        this.currentTimeDay = currentTime.get(Calendar.DAY_OF_MONTH)
        this.currentTimeMonth = currentTime.get(Calendar.MONTH) + 1


        // The icon URL is cleared, and all three texts are set to non-null constants, so
        // updateView's null checks pass and every label is set.
        iconUrl = null
        title = "展示你的精彩生活"
        subTitle = "防止朋友动态发霉"
        publishText = "去发布"
    }

    @SuppressLint("SetTextI18n")
    private fun updateView() {

        if (title != null) {
            mTitle.text = title
        }
        if (subTitle != null) {
            mSubTitle.text = subTitle
        }
        if (publishText != null) {
            mPublish.text = publishText
        }

    }


    override fun onBindData(data: Feed?, position: Int) {

    }
}
