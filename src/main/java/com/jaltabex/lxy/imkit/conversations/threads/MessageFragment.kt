package com.jaltabex.lxy.imkit.conversations.threads

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.conversations.threads.adapter.ChatMessageItem
import com.jaltabex.lxy.imkit.conversations.threads.adapter.ConversationAdapter
import com.jaltabex.lxy.imkit.conversations.threads.viewmodel.MessageViewModel
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader

/**
 * The conversation list of the message tab: the threads (and the may-know card) loaded from the
 * content provider into MessageViewModel, shown by ConversationAdapter. A tap on a conversation
 * opens its chat.
 */
class MessageFragment : Fragment(), ILoaderCallbacks<Cursor> {

    /** A pick in the long-press menu of a conversation. */
    interface MenuItemListener {
        fun onItemClick(index: Int)
    }

    private lateinit var viewModel: MessageViewModel
    private val adapter = ConversationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MessageViewModel(arguments?.getBoolean(ARG_SUPPORT_MAY_KNOWN, true) ?: true) as T
        })[MessageViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        adapter.setOnRecyclerViewItemClickListener { model, _ ->
            if (model is ChatMessageItem) {
                val chatItem = model.chatItem.convert2ContactOrGroupChatInfo()
                if (chatItem != null) appManager.chat.startChat(requireContext(), chatItem)
            }
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.messages.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            viewModel.notifyEmptyList(context)
        }
        InitLoader(MessageViewModel.LOAD_ID_THREAD_LIST, null, this)
        InitLoader(MessageViewModel.LOAD_ID_MAY_KNOWN_PERSON, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor>? {
        val loader: CursorLoader? = when (id) {
            MessageViewModel.LOAD_ID_THREAD_LIST -> viewModel.createThreadCursorLoader(context)
            MessageViewModel.LOAD_ID_MAY_KNOWN_PERSON -> viewModel.createMayKnownPersonCursorLoader(context)
            else -> null
        }
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        when (loader.id) {
            MessageViewModel.LOAD_ID_THREAD_LIST -> viewModel.updateFromThreadListLoader(data, false)
            MessageViewModel.LOAD_ID_MAY_KNOWN_PERSON -> viewModel.updateFromMayKnownPersonLoader(data)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    companion object {
        const val ARG_SUPPORT_MAY_KNOWN = "support_may_known_person"
    }
}
