/*
 * Keeps its own copy of the recommended topics and replaces it all at once through updateData,
 * then binds each item into a holder that shows either an active or a plain topic label. A click
 * on a row first passes the bound item to the constructor callback, then reports a click event
 * with the topic id and its position.
 */
package com.jaltabex.lxy.story.topic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.data.StoryTopicBean

/**
 * Description: 录制页推荐话题适配器
 */
class RecommendTopicAdapter(private val onItemSelected: (StoryTopicBean) -> Unit) :
    RecyclerView.Adapter<RecommendTopicAdapter.RecommendTopicViewHolder>() {
    private val mutableList: MutableList<StoryTopicBean> = mutableListOf()
    /**
     * Exposes the backing list read-only, so callers see every later update without holding a
     * separate copy.
     */
    val list: List<StoryTopicBean>
        get() = mutableList

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(dataList: List<StoryTopicBean>) {
        // Clearing before adding makes an empty dataList empty the adapter, and the copied
        // elements stay put if the caller later changes its own list.
        mutableList.clear()
        mutableList.addAll(dataList)
        // Rebinds every row with no per-item animation.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecommendTopicViewHolder, position: Int) {
        val itemData = list[position]
        holder.onBind(itemData)
        // Set on every bind so a recycled holder replaces its old listener and reports the current
        // item, with position fixed as it was at bind time.
        holder.itemView.setOnClickListener {
            onItemSelected.invoke(itemData)
            // 话题推荐点击
            appManager.monitor.event.onEvent(
                EventId.KX_CAPTURE_EDIT_TOPIC_RECOMMEND_CLICK,
                EventReportType.CLICK,
                mapOf("topic_id" to itemData.id,"pos" to position)
            )
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendTopicViewHolder {
        return RecommendTopicViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_topic, parent, false)
        )
    }
    class RecommendTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up on first onBind and cached for later binds.
         */
        private val tvTopic: TextView by lazy { itemView.findViewById(R.id.tv_topic) }
        private val tvTopicActive: TextView by lazy { itemView.findViewById(R.id.tv_topic_active) }
        @SuppressLint("SetTextI18n")
        fun onBind(itemData: StoryTopicBean) {
            // Both labels always get text, but only one is visible; for topicText "travel" the
            // plain label reads "#travel" and the active one "travel".
            if(itemData.isActive()){
                tvTopicActive.visibility = View.VISIBLE
                tvTopic.visibility = View.GONE
            }else{
                tvTopicActive.visibility = View.GONE
                tvTopic.visibility = View.VISIBLE
            }
            tvTopic.text = "#${itemData.topicText}"
            tvTopicActive.text = itemData.topicText
        }
    }

}
