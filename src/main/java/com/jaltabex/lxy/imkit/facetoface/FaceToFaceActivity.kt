/*
 * Hosts the code-entry group-join screen. An input fragment collects digits; once exactly four are
 * entered the view model searches. The first result adds a result fragment and plays the motion
 * transition, while later results only refresh the view model's contact list. Location gates the
 * flow: onCreate requests permission and a grant fetches the location. A denial or a failed
 * location lookup shows a non-cancelable dialog that either finishes the screen or opens settings,
 * and onResume rechecks on return. A cursor loader over contact requests feeds unexpired entries
 * to the view model, and polling is paused and resumed with the activity.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.viewModels
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.imkit.databinding.ActivityFaceToFaceBinding
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import com.jaltabex.tk.kernel.compat.InitLoader
import unnamed.ContactRequestUris
import unnamed.CustomToast
import unnamed.Logger2

class FaceToFaceActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor> {
    companion object {
        const val TAG = "FaceToFaceInitActivity"
        /**
         * Loader id passed to InitLoader in onCreate for the contact request cursor.
         */
        private const val CONTACT_LOADER_ID = 1
    }

    private lateinit var binding: ActivityFaceToFaceBinding

    override fun getPageId(): Int {
        return 1416
    }

    private val vm: FaceToFaceVM by viewModels()
    /**
     * Set when a dialog sends the user to a settings screen, so onResume rechecks the permission
     * once on return.
     */
    private var enterAppSettings = false

    /**
     * Becomes true after the result fragment is added, so later search results update the list
     * instead of stacking another fragment.
     */
    private var enterResult = false

    private fun initToolbar() {
        initToolbar("暗号进群", true)
    }

    private fun initView(){
        enterInputFragment()
    }

    private fun addObserve(){
        vm.liveToast.observe(this) { it: String ->
            CustomToast.makeBottomCharSequence(this, it, Toast.LENGTH_SHORT).show()
        }
        // GRANT fetches the location and DENY shows the settings dialog; any other state is
        // ignored.
        vm.livePermissionStatus.observe(this) { it: FaceToFaceVM.PermissionState ->
            if (it == FaceToFaceVM.PermissionState.GRANT) {
                vm.obtainLocation()
            } else if (it == FaceToFaceVM.PermissionState.DENY) {
                showPermissionDeniedDialog()
            }
        }
        vm.liveState.observe(this) { it: FaceToFaceVM.State ->
            if (it == FaceToFaceVM.State.LOADING) {
                showBaseProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
        // Each digit change redraws the code view; reaching exactly four digits triggers a search.
        vm.liveInputDigit.observe(this) { digits: String ->
            binding.verifyCodeView.setVcText(digits)
            if (digits.length == 4){
                vm.search(digits)
            }
        }
        // A non-null location result with a non-zero ret shows the location-service dialog; null
        // or a zero ret is ignored.
        vm.liveInLocation.observe(this) {
            if (it != null && it.ret != 0) {
                showLocationErrorDialog()
            }
        }
        // Results are applied only while the input still holds four digits, so a result arriving
        // after the user edits the code is dropped.
        vm.liveSearchResult.observe(this){
            if (vm.liveInputDigit.value?.length == 4){
                if (enterResult){
                    vm.initContactList(it)
                }else{
                    enterResultFragment(it.toMutableList())
                    enterResult = true
                }
            }
        }
        vm.liveAddResult.observe(this){
            ResultCodeUtils.showAddFriendResult(this,it)
        }
        // A non-null group result opens its chat and closes this screen; null shows a failure
        // toast.
        vm.enterGroupResult.observe(this){
            if (it != null){
                getAppManager().chat.startChat(this, it)
                finish()
            }else{
                CustomToast.makeBottomCharSequence(this, "入群失败", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * commitAllowingStateLoss lets the transaction run even after state has been saved, though it
     * may then be lost on restore.
     */
    private fun enterInputFragment(){
        supportFragmentManager.beginTransaction()
            .add(binding.container.id, FaceToFaceInputFragment(),"input")
            .commitAllowingStateLoss()
        getAppManager().monitor.event.onEvent(EventId.KX_F2FGROUP_SHOW, EventReportType.SHOW)
    }

    /**
     * Adds the result fragment on top of the input fragment in the same container. The show event
     * is reported with type 2 when the room exists and 1 otherwise, then the motion layout plays
     * to its end state.
     */
    private fun enterResultFragment(it: MutableList<FaceToFaceContactBean>){
        supportFragmentManager.beginTransaction()
            .add(binding.container.id, FaceToFaceResultFragment.newInstance(it),"result")
            .commitAllowingStateLoss()
        getAppManager().monitor.event.onEvent(EventId.KX_F2FGROUP_RESULT_SHOW,EventReportType.SHOW,
            hashMapOf( "type" to if (vm.isRoomExist()) 2 else 1))
        binding.motionLayout.transitionToEnd()
    }


    /**
     * 定位服务未开启弹框提示
     */
    private fun showLocationErrorDialog() {
        // The dialog is non-cancelable, so the user must choose. Cancel finishes the screen;
        // go-to-settings opens the location source settings and marks enterAppSettings only if the
        // launch did not throw.
        val builder = MaterialDialogBuilder(this)
        builder.title(R.string.tips)
            .content(com.jaltabex.lxy.imkit.R.string.string_location_service_disable)
            .positiveText(com.jaltabex.lxy.imkit.R.string.settings_item_goto_setting)
            .cancelable(false)
            .negativeText(R.string.alert_dialog_cancel)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                    this@FaceToFaceActivity.finish()
                }

                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    try {
                        val intent = Intent()
                        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        startActivity(intent)
                        enterAppSettings = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        builder.build().show()
    }

    private fun showPermissionDeniedDialog() {
        // Same pattern for a denied permission, but here the flag is set before jumping to the
        // app's detail settings.
        val builder = MaterialDialogBuilder(this)
        builder.title("权限申请")
            .content("在设置-应用-口信-权限中开启定位权限，以正常使用暗号进群功能")
            .positiveText("去设置")
            .negativeText("取消")
            .cancelable(false)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: MaterialDialog?) {
                    dialog?.dismiss()
                    finish()
                }

                override fun onPositive(dialog: MaterialDialog?) {
                    enterAppSettings = true
                    //打开系统设置页面
                    getAppManager().appHandler.jumpToAppDetailSetting()
                    dialog?.dismiss()
                }
            })
        builder.build().show()
    }

    /**
     * The binding must exist before initView adds the input fragment into its container; observers
     * are attached before the loader and the permission request start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaceToFaceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
        addObserve()
        InitLoader(CONTACT_LOADER_ID, null, this)
        vm.requestPermission(this)
    }

    /**
     * Selects contact requests matching the two fixed selection arguments, ordered by _id.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val pair = arrayOf("99", "16")
        return CursorLoader(
            this, ContactRequestUris.CONTENT_URI, null,
            "request_type=? and source_type=? ", pair,
            "_id"
        )
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /**
     * Polling stops while paused and restarts in onResume, so it runs only while the screen is in
     * front.
     */
    override fun onPause() {
        super.onPause()
        vm.pausePolling()
    }

    override fun onResume() {
        super.onResume()
        vm.resumePolling()
        // After returning from settings, a granted location permission retries the location
        // lookup; otherwise the screen closes. The flag is cleared here, so the check runs once
        // per return.
        if (enterAppSettings) {
            enterAppSettings = false
            if (getAppManager().permission.hasSelfPermissions(*PermissionType.LOCATION.permissionList)) {
                vm.obtainLocation()
            } else {
                finish()
            }
        }
    }

    /**
     * CursorLoader delivers on the first load and again when the content changes. Expired requests
     * are dropped and the rest are handed to the view model; a null cursor is ignored.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null) {
            Logger2.log(TAG, "onLoadFinished count:" + data.count)
            val sendRequestList = ArrayList<ContactRequestsVo>()
            for (requestsVo: ContactRequestsVo in ContactRequestsVo.buildFromCursorForRecommendContact(data, false, true)) {
                if (requestsVo.isExpired) continue
                sendRequestList.add(requestsVo)
            }
            vm.updateAppliedList(sendRequestList)
        }
    }

}
