package com.jaltabex.lxy.contacts.hobby

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ItemHobbyChoicedBinding
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import unnamed.CustomToast

/**
 * 兴趣标签: the chosen tags on top, tag groups on the left and the tags of the current group on
 * the right (HobbiesTagViewModel does the choosing and saving). A successful save closes the page
 * with RESULT_OK and the chosen tag names in RESULT_EXTRA_TAG_LIST.
 */
class HobbiesTagActivity : BaseActivityWithoutCheckAccount() {

    private val viewModel: HobbiesTagViewModel by viewModels()

    override fun getPageId(): Int {
        return 1004
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        fun dp(v: Int) = (v * density).toInt()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
        }
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
        }
        val back = TextView(this).apply {
            setText(R.string.cancel)
            textSize = 15f
            setOnClickListener { finish() }
        }
        val title = TextView(this).apply {
            setText(R.string.modify_personal_info_actionbar_title_hobby)
            textSize = 17f
            setTextColor(0xFF111111.toInt())
            gravity = Gravity.CENTER
        }
        val save = TextView(this).apply {
            setText(R.string.save)
            textSize = 15f
            setTextColor(0xFF4078FD.toInt())
            setOnClickListener { viewModel.submit() }
        }
        bar.addView(back)
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(save)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val selectedAdapter = SelectedTagsAdapter(viewModel)
        val selectedList = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@HobbiesTagActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = selectedAdapter
            setPadding(dp(12), dp(8), dp(12), dp(8))
            clipToPadding = false
        }
        root.addView(selectedList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val body = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        val groupAdapter = HobbiesGroupAdapter(viewModel)
        val tagAdapter = HobbiesTagAdapter(viewModel)
        body.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@HobbiesTagActivity)
            adapter = groupAdapter
            setBackgroundColor(0xFFF6F7F9.toInt())
        }, LinearLayout.LayoutParams(dp(96), ViewGroup.LayoutParams.MATCH_PARENT))
        body.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@HobbiesTagActivity)
            adapter = tagAdapter
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        val loading = ProgressBar(this)
        root.addView(loading, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        root.addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)

        viewModel.liveHobbiesGroupList.observe(this) { groupAdapter.submitList(it) }
        viewModel.liveCurrentTagList.observe(this) { tagAdapter.submitList(it) }
        viewModel.liveSelectedTagList.observe(this) {
            selectedAdapter.submit(it)
            selectedList.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.liveToast.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) CustomToast.showToast(msg)
        }
        viewModel.liveState.observe(this) { state ->
            loading.visibility = if (state == HobbiesTagViewModel.State.LOADING || state == HobbiesTagViewModel.State.SUBMIT) View.VISIBLE else View.GONE
            save.isEnabled = state == HobbiesTagViewModel.State.NORMAL
            if (state == HobbiesTagViewModel.State.COMPLETE) {
                val names = ArrayList(viewModel.liveSelectedTagList.value?.map { it.name } ?: emptyList())
                setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("RESULT_EXTRA_TAG_LIST", names))
                finish()
            }
        }
        viewModel.fetchTags()
    }

    /** The chosen tags; a tap on one unselects it. */
    private class SelectedTagsAdapter(private val viewModel: HobbiesTagViewModel) :
        RecyclerView.Adapter<HobbiesSelectTagViewHolder>() {
        private var items: List<UserSubTag> = emptyList()

        fun submit(list: List<UserSubTag>?) {
            items = list ?: emptyList()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HobbiesSelectTagViewHolder {
            return HobbiesSelectTagViewHolder(ItemHobbyChoicedBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: HobbiesSelectTagViewHolder, position: Int) {
            val tag = items[position]
            holder.bind(tag, viewModel)
            holder.itemView.setOnClickListener { viewModel.changeTag(tag.key, false) }
        }

        override fun getItemCount(): Int = items.size
    }
}
