/*
 * Shows a fixed prompt card in a recycler list that opens the publish flow when tapped.
 * Construction looks up the views, wires the click, sets the texts and then displays them, in that
 * order, so the lateinit views exist before anything touches them. The bound Feed is ignored, and
 * the card's texts come from constants set in updateConfig.
 */
package com.jaltabex.lxy.moments.base.view.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

import unnamed.ClickGuard

import java.util.Calendar

class MomentsTimeLineGuideHolder(context: Context, viewGroup: ViewGroup, layoutResId: Int)
    : BaseRecyclerViewHolder<Feed>(context, viewGroup, layoutResId) {

    private var currentTimeDay: Int? = null
    private var currentTimeMonth: Int? = null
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

    override fun onBindData(data: Feed?, position: Int) {

    }

    private fun initListener() {
        mItemContainer.setOnClickListener {
            // Taps that ClickGuard judges too fast return early, so a burst of taps produces one
            // event report and one activity start.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The click is reported before navigation, with a button value of 0 in the event
            // parameters.
            Global.appManager.monitor.event.onEvent(EventId.KX_PERSONALPAGE_PUBLISH, EventReportType.CLICK, mapOf("button" to 0))
            val intent = Intent()
            // The publish extras travel inside this intent, which mainAddTabActivityIntent
            // receives as its third argument; the picture list starts empty.
            intent.putExtra("key_publish_type", 2)
            intent.putExtra("key_from", 13)
            intent.putParcelableArrayListExtra("key_publish_pictures", arrayListOf())
            val intent4 = Global.appManager.intentHandler.mainAddTabActivityIntent(1, 0, intent)
            context.startActivity(intent4)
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
        val calendar = Calendar.getInstance()
        currentTimeDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, so one is added to get the calendar month: March gives
        // 2, which is stored as 3.
        currentTimeMonth = calendar.get(Calendar.MONTH) + 1
        iconUrl = null
        title = "展示你的精彩生活"
        subTitle = "防止朋友动态发霉"
        publishText = "去发布"
    }

    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // Each null check keeps the layout's own text when a field is unset; updateConfig sets all
        // three, so all of them are written here.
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
}
