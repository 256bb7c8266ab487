package com.jaltabex.lxy.imkit.groupchat

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiMyroomList
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.MucRecommendResult
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch

/**
 * The group chats the user belongs to, from the server; a tap opens the group's chat.
 * "extra_save" and "group_entry" say which list the caller wants (saved groups, group entry).
 */
class GroupListActivity : BaseActionBarActivity() {

    private val groups = ArrayList<MucRecommendResult>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val list = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            groups.getOrNull(position)?.let { appManager.group.gotoGroupChat(this, it.id.toString(), null) }
        }
        setContentView(list)
        initToolbar("群聊", true)
        load(if (intent.getBooleanExtra("extra_save", false)) 1 else 0)
    }

    private fun load(listType: Int) {
        lifecycleScope.launch {
            val data = runCatching {
                ioGet { appManager.network.gateway.request(apiMyroomList(listType), ApiMyroomList.Response::class) }.model.data
            }.getOrElse {
                Toast.makeText(this@GroupListActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                null
            }
            groups.clear()
            data?.let { groups.addAll(it) }
            adapter.clear()
            adapter.addAll(groups.map { "${it.name} (${it.memberNum})" })
            adapter.notifyDataSetChanged()
        }
    }
}
