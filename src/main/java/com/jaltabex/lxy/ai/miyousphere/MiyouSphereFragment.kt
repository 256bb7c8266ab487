package com.jaltabex.lxy.ai.miyousphere

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.ai.databinding.LayoutFragmentMiyouSphereBinding
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiMiyouSpherePayResultEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.listui.list.PageState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard

/**
 * The sphere page of one AI contact: a header, the subscribe card and the albums, under the
 * host's transparent toolbar. The list starts below the toolbar (topInset), and scrolling fades
 * the toolbar in over its own height. It shares MiyouSphereViewModel with the hosting activity,
 * which sets the AI uid before the fragment is created.
 */
class MiyouSphereFragment : Fragment() {

    /** The activity hosting the page and its toolbar. */
    interface ToolbarHost {
        val toolbarHeightPx: Int
        val source: String
        fun updateToolbarAlpha(alpha: Float)
    }

    private val viewModel: MiyouSphereViewModel by activityViewModels()
    private lateinit var binding: LayoutFragmentMiyouSphereBinding
    private var scrolledY = 0

    private val host: ToolbarHost?
        get() = activity as? ToolbarHost

    private val adapter by lazy {
        MiyouSpherePageAdapter(
            onSubscribeClick = { openSubscribe() },
            onAlbumClick = { album -> openAlbum(album) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentMiyouSphereBinding.inflate(inflater, container, false)
        EventBusHelper.getInstance().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolledY = (scrolledY + dy).coerceAtLeast(0)
                updateToolbar()
            }
        })
        // The toolbar height is known only after layout.
        binding.recycler.post {
            adapter.topInset = host?.toolbarHeightPx ?: 0
            updateToolbar()
        }

        // Only the error page retries on a tap.
        binding.stateView.setOnClickListener {
            if (viewModel.isErrorPage) {
                viewModel.refresh()
            }
        }

        viewModel.uiState.observe(viewLifecycleOwner) {
            binding.stateView.setState(
                when (it) {
                    MiyouSphereViewModel.UIState.LOADING -> PageState.State.LOADING
                    MiyouSphereViewModel.UIState.ERROR -> PageState.State.ERROR
                    MiyouSphereViewModel.UIState.EMPTY -> PageState.State.EMPTY
                    else -> PageState.State.NORMAL
                }
            )
            submit()
        }
        viewModel.headerUi.observe(viewLifecycleOwner) { submit() }
        viewModel.subscribeUi.observe(viewLifecycleOwner) { submit() }
        viewModel.albums.observe(viewLifecycleOwner) { submit() }

        viewModel.refreshIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // The subscription may have changed on another page.
        viewModel.refreshSubscribeInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: AiMiyouSpherePayResultEvent) {
        if (event.aiUid == viewModel.aiUid) {
            viewModel.refreshAfterPayResult()
        }
    }

    private fun submit() {
        val state = viewModel.uiState.value
        adapter.submit(
            headerUi = viewModel.headerUi.value,
            subscribeUi = viewModel.subscribeUi.value,
            albums = viewModel.albums.value.orEmpty(),
            // The header shows once the page has loaded, also when it has no albums.
            showHeader = state == MiyouSphereViewModel.UIState.NORMAL || state == MiyouSphereViewModel.UIState.EMPTY
        )
    }

    private fun updateToolbar() {
        val height = host?.toolbarHeightPx ?: 0
        val alpha = if (height <= 0) 1f else (scrolledY.toFloat() / height).coerceIn(0f, 1f)
        host?.updateToolbarAlpha(alpha)
    }

    private fun openSubscribe() {
        if (ClickGuard.isFastClick()) return
        val contact = getAppManager().contact.getContactFromCache(viewModel.aiUid) ?: return
        getAppManager().ai.subscribe.open(AI_SUBSCRIBE_SOURCE.MIYOU_ALBUM, contact)
    }

    private fun openAlbum(album: MiyouAlbum) {
        if (ClickGuard.isFastClick()) return
        val context = context ?: return
        val source = host?.source.orEmpty()
        if (album.isVideo()) {
            MiyouSphereVideoActivity.launch(
                context, viewModel.aiUid, album.albumId, album.name, album.isUnlocked(), source, fromSphere = true
            )
        } else {
            MiyouSphereAlbumActivity.launch(
                context, viewModel.aiUid, album.albumId, album.name, album.isUnlocked(), source, fromSphere = true
            )
        }
    }
}
