package com.jaltabex.lxy.moments

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.moments.comment.model.UserInfoItem
import com.jaltabex.lxy.moments.model.Comment
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper
import com.jaltabex.lxy.moments.netdao.NetResponseData
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.ChatNavigator

/**
 * The moments message list: the comments and likes others left on the signed-in user's feeds,
 * newest first, taken from the user's own timeline. Opening it marks the moments messages read;
 * a row opens the sender's page.
 */
class MomentsUnreadMessageActivity : BaseActionBarActivity() {

    private val messages = mutableListOf<Comment>()
    private lateinit var list: RecyclerView
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moments_unread_message)
        title = getString(R.string.moments_unread_message)
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = MessageAdapter()
        root.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView = TextView(this)
        emptyView.gravity = Gravity.CENTER
        emptyView.setText(R.string.moments_no_unread_message)
        root.addView(emptyView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView.visibility = android.view.View.GONE

        getAppManager().momentDB.setMomentMsgToRead()
        load()
    }

    private fun load() {
        val myUid = getAppManager().account.accountUid
        val uid = myUid.toLongOrNull() ?: return
        FeedNetApiWrapper.getTimeLine(0, 0, uid, 0, 0, object : FeedNetApiWrapper.IRequestCallback<NetResponseData> {
            override fun onFailed(e: CodesException) {
                if (isFinishing) return
                showEmpty()
            }

            override fun onSucceed(response: NetResponseData?) {
                if (isFinishing) return
                messages.clear()
                response?.feeds?.forEach { feed ->
                    feed.likesList?.filterTo(messages) { it != null && it.fromUid != myUid }
                    feed.comments?.filterTo(messages) { it != null && it.fromUid != myUid && it.deleted != 1 }
                }
                messages.sortByDescending { it.createTime }
                list.adapter?.notifyDataSetChanged()
                showEmpty()
            }
        })
    }

    private fun showEmpty() {
        emptyView.visibility = if (messages.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            text.setPadding(pad, pad, pad, pad)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val msg = messages[position]
            val user = UserInfoItem.fromUid(msg.fromUid)
            val name = user.name.ifEmpty { msg.fromUid }
            (holder.itemView as TextView).text = if (msg.isLike) "$name ❤" else "$name: ${msg.content}"
            holder.itemView.setOnClickListener {
                ChatNavigator.getInstance().openUserDetail(this@MomentsUnreadMessageActivity, user.uid, user.exid)
            }
        }

        override fun getItemCount(): Int = messages.size
    }
}
