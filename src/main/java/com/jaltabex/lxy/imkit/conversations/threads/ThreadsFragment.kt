package com.jaltabex.lxy.imkit.conversations.threads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The message tab: the conversation list (MessageFragment), with a hint in place of the list while
 * there are no conversations (MessageViewModel broadcasts ACTION_SHOW/HIDE_ONE_KEY_FRIEND).
 */
class ThreadsFragment : Fragment() {

    private var emptyHint: View? = null

    private var containerId = View.generateViewId()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_SHOW_ONE_KEY_FRIEND -> emptyHint?.visibility = View.VISIBLE
                ACTION_HIDE_ONE_KEY_FRIEND -> emptyHint?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // A restored message list looks for the container id it was added to.
        if (savedInstanceState != null) containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, containerId)
        root.id = containerId
        val hint = TextView(inflater.context)
        hint.text = "暂无消息，去添加好友开始聊天吧"
        hint.visibility = View.GONE
        root.addView(hint, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        emptyHint = hint
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(TAG_LIST) == null) {
            childFragmentManager.beginTransaction().add(view.id, MessageFragment(), TAG_LIST).commit()
        }
        val filter = IntentFilter().apply {
            addAction(ACTION_SHOW_ONE_KEY_FRIEND)
            addAction(ACTION_HIDE_ONE_KEY_FRIEND)
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        emptyHint = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG_LIST = "message_list"
        private const val KEY_CONTAINER_ID = "container_id"
        const val ACTION_SHOW_ONE_KEY_FRIEND = "com.jaltabex.lxy.imkit.action.SHOW_ONE_KEY_FRIEND"
        const val ACTION_HIDE_ONE_KEY_FRIEND = "com.jaltabex.lxy.imkit.action.HIDE_ONE_KEY_FRIEND"
    }
}
