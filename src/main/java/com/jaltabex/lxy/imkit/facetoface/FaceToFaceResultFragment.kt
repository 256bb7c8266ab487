/*
 * Shows the contacts found by a face-to-face match and lets the user join their group chat.
 * newInstance copies the given contacts into the fragment's arguments. Once the view exists, the
 * fragment sets up the list and join button, observes the activity-scoped FaceToFaceVM's contact
 * LiveData, then passes the argument list to the VM. The adapter shows only what that LiveData
 * emits. A join click calls vm.enterRoom and reports a click event.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.databinding.FragmentFaceToFaceResultBinding
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.recycleview.DividerItemDecoration

class FaceToFaceResultFragment : BaseFragment() {

    companion object {
        private const val EXTRA_CONTACT_LIST = "extra_contact_list"
        /**
         * A null list becomes an empty ArrayList, and the contacts are copied, so later changes to
         * the caller's list do not reach the stored argument.
         */
        fun newInstance(contactList: MutableList<FaceToFaceContactBean>?): FaceToFaceResultFragment {
            return FaceToFaceResultFragment().apply {
                arguments = bundleOf(
                    EXTRA_CONTACT_LIST to arrayListOf<FaceToFaceContactBean>().apply {
                        addAll(contactList ?: arrayListOf())
                    }
                )
            }
        }
    }

    private lateinit var binding: FragmentFaceToFaceResultBinding
    /**
     * activityViewModels shares this VM with every fragment of the host activity.
     */
    private val vm: FaceToFaceVM by activityViewModels()
    private val resultAdapter: FaceToFaceResultAdapter by lazy { FaceToFaceResultAdapter(vm) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFaceToFaceResultBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        addObserve()
        initData()
    }

    private fun addObserve() {
        // 观察数据
        vm.liveContactList.observe(viewLifecycleOwner) {
            resultAdapter.submitList(it)
        }
    }

    private fun initData() {
        // Any exception from reading the arguments or seeding the VM is discarded, leaving the
        // list with whatever the VM already holds.
        runCatching {
            val list = arguments?.getParcelableArrayList<FaceToFaceContactBean>(EXTRA_CONTACT_LIST)
            vm.initContactList(list)
        }
    }

    private fun initView() {
        // 列表
        binding.contactsList.apply {
            adapter = resultAdapter
            // With no item animator, submitList updates redraw rows without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val itemDecoration = DividerItemDecoration(context, 1, false)
            // If the drawable is missing, the !! throws, but runCatching still lets the decoration
            // be added without it.
            runCatching {
                itemDecoration.setDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.item_line_face_to_face_contact_list_divider,
                        null
                    )!!
                )
            }
            addItemDecoration(itemDecoration)
        }
        // 加入群聊
        binding.joinButton.setOnClickListener {
            vm.enterRoom()
            // The type is 2 if the room exists and 1 otherwise, read after enterRoom has been
            // called.
            getAppManager().monitor.event.onEvent(
                EventId.KX_F2FGROUP_JOINBTN_CLICK,
                EventReportType.CLICK,
                hashMapOf<String, Any>("type" to if (vm.isRoomExist()) 2 else 1)
            )
        }
    }
}
