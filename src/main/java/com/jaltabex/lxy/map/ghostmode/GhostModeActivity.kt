/*
 * Shows a four-column grid of items and a ghost-mode switch, with all state held in
 * GhostModeViewModel and rendered from its LiveData. onCreate sets up the views, then the
 * listeners, then the observers, and then starts the first load. Each select-all or item tap runs
 * its view model call on the IO dispatcher inside lifecycleScope, between showBaseProgressBar and
 * hideBaseProgressBar, and shows a CodesException as a toast. The mode value from the view model
 * is put back into the launching intent and returned as the activity result under the key it was
 * read from.
 */
package com.jaltabex.lxy.map.ghostmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.mapkit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DebugLog
import unnamed.CustomToast

class GhostModeActivity : BaseActionBarActivity() {

    private val mTvSelectAll by lazy { findViewById<TextView>(R.id.tv_select_all) }
    private val cbGhost by lazy { findViewById<CheckBox>(R.id.cb_ghost_mode) }
    private val tvTitleDesc by lazy { findViewById<TextView>(R.id.tv_state_desc_ghost_mode) }
    private val groupViews by lazy { findViewById<Group>(R.id.group_ghost_mode) }
    private val mRv by lazy { findViewById<RecyclerView>(R.id.rv_ghost_mode) }
    private val mStateView by lazy { findViewById<StateView>(R.id.state_view) }

    private val viewModel by viewModels<GhostModeViewModel>()
    private var adapter = GhostModeListAdapter()

    /**
     * 检查空状态 有数据显示正常视图 无数据显示空视图
     */
    private fun checkEmpty() {
        // The !! means liveDataItemList must already hold a value. In the code shown, this is only
        // called after loadData has returned.
        if (viewModel.liveDataItemList.value!!.isEmpty()) {
            mStateView.state = PageState.State.EMPTY
        } else {
            mStateView.state = PageState.State.NORMAL
        }
    }

    /*** 初始化网络数据 */
    private fun initData() {
        lifecycleScope.launch {
            showBaseProgressBar()
            try {
                withContext(Dispatchers.IO) {
                    viewModel.loadData()
                }
                checkEmpty()
            } catch (e: CodesException) {
                // 显示错误视图 弹窗提示
                val errMsg = if (TextUtils.isEmpty(e.message)) getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) else e.message!!
                toastMsg(errMsg)
                // The error view is chosen only when no items are shown, so a failed reload leaves
                // an existing list on screen.
                if (viewModel.liveDataItemList.value!!.isEmpty()) {
                    mStateView.state = PageState.State.ERROR
                }
            }
            hideBaseProgressBar()
        }
    }

    private fun initListener() {
        // 点击全选
        mTvSelectAll.setOnClickListener {
            lifecycleScope.launch {
                showBaseProgressBar()
                try {
                    withContext(Dispatchers.IO) {
                        // Sends the opposite of the current select-all flag, so true leads to
                        // clickSelectAll(false). The flag must already hold a value.
                        val isAll = viewModel.liveDataIsSelectAll.value!!
                        viewModel.clickSelectAll(!isAll)
                    }
                } catch (e: CodesException) {
                    // 弹窗提示
                    val errMsg = if (TextUtils.isEmpty(e.message)) getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) else e.message!!
                    toastMsg(errMsg)
                }
                hideBaseProgressBar()
            }
        }
        adapter.setOnItemClickListener {
            lifecycleScope.launch {
                showBaseProgressBar()

                try {
                    withContext(Dispatchers.IO) {
                        // Toggles the tapped item by passing its uid and the opposite of its
                        // current selected flag.
                        viewModel.clickSelectItem(it.uid, !it.selected)
                    }
                } catch (e: CodesException) {
                    // 弹窗提示
                    val errMsg = if (TextUtils.isEmpty(e.message)) getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) else e.message!!
                    toastMsg(errMsg)
                }
                hideBaseProgressBar()
            }
        }

        // 重试点击
        mStateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            // 网络错误才重试
            if (mStateView.state == PageState.State.ERROR) {
                // Only the error state reloads, so a tap on this text in the empty or normal state
                // does nothing.
                initData()
            }
        }
        //点击隐身模式
        cbGhost.setOnCheckedChangeListener { buttonView, isChecked ->
            DebugLog.log("测试", "点击隐身切换 $isChecked")
            // Runs on every change of checked state, including the assignment in the
            // liveSwitchMode observer when the value differs from the box.
            viewModel.switchGhostMode(isChecked)
        }
    }

    private fun initView() {
        initToolbar("幽灵模式")
        // Stays hidden until the item list observer receives a non-empty list.
        mTvSelectAll.visibility = View.GONE
        mRv.adapter = adapter
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        mRv.layoutManager = gridLayoutManager
        //初始化开关事件 默认关闭
        val mode = intent.getBooleanExtra("intent_key_ghost_mode", false)
        cbGhost.isChecked = mode
        DebugLog.log("测试", "Intent 隐身  $mode")
    }

    private fun observeData() {
        //数据观察
        viewModel.liveDataItemList.observe(this) {
            adapter.updateList(it)
            // 列表是空的的 全选 三处不显示
            mTvSelectAll.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.liveDataIsSelectAll.observe(this) {
            // 更新全选或者取消全选
            mTvSelectAll.text = if (it) "取消全选" else "选择全部"
        }
        viewModel.liveSwitchMode.observe(this) {
            // The views in groupViews are hidden while the mode is on and shown while it is off.
            groupViews.visibility = if (it) View.GONE else View.VISIBLE
            //更新隐身已开启 或关闭状态 数据
            val titleDesc = if (it)
                R.string.str_ghost_mode_on else R.string.str_ghost_mode_off
            tvTitleDesc.text = getString(titleDesc)
            DebugLog.log("测试", "接口隐身模式返回 $it")
            // If this differs from the box, the change listener fires and calls switchGhostMode
            // again with the same value.
            cbGhost.isChecked = it
            // The result always carries the latest mode from the view model, not the value
            // originally passed in.
            this.setResult(RESULT_OK, intent.putExtra("intent_key_ghost_mode", it))
        }
    }

    fun toastMsg(err: String) {
        CustomToast.makeText(getApplicationContext(getAppShared()), err, Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ghost_mode)
        initView()
        // Listeners are attached after initView, so the initial checkbox state from the intent
        // does not trigger a switch request.
        initListener()
        observeData()
        initData()
    }
}
