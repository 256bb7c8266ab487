package com.jaltabex.lxy.imkit.groupchat.photo

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import androidx.activity.viewModels

/**
 * The pictures and videos of a chat ("info_item"), grouped by date, in a grid of four columns;
 * section titles span the whole row.
 */
class ChatPhotoGridActivity : BaseActionBarActivity() {

    private val viewModel: ChatPhotoVM by viewModels()
    private val photos = ArrayList<PhotoGridItem>()
    private val checked = ArrayList<PhotoGridItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val chatItem = intent.getParcelableExtra<ChatItem>("info_item")
        if (chatItem == null) {
            finish()
            return
        }
        val adapter = ChatPhotoGridAdapter(photos, checked)
        val grid = RecyclerView(this)
        val layoutManager = GridLayoutManager(this, SPAN)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.isHeader(position) || adapter.isFooter(position)) SPAN else 1
        }
        grid.layoutManager = layoutManager
        grid.adapter = adapter
        setContentView(grid)
        initToolbar(chatItem.chatName, true)
        viewModel.getLivePhotos().observe(this) { list ->
            photos.clear()
            list?.let { photos.addAll(it) }
            adapter.notifyDataSetChanged()
        }
        viewModel.loadPhotos(chatItem, this)
    }

    companion object {
        private const val SPAN = 4
    }
}
