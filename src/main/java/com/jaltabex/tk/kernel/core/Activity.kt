/*
 * Base activity that routes one pending activity-result callback through a launcher registered at
 * construction. It forwards permission results to a lazily created PermissionManager when the
 * request code matches, and runs compat and security hooks after onCreate. Both finish overrides
 * go through nothrowable, controlled by safeMode.
 */
package com.jaltabex.tk.kernel.core

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.viewModelScope
import com.jaltabex.tk.kernel.compat.OnCreateCompat
import com.jaltabex.tk.kernel.compat.SetRequestedOrientationCompat
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.nothrowable
import com.jaltabex.tk.kernel.security.ISecurityActivity
import com.jaltabex.tk.kernel.security.OnCreateSecurity
import kotlinx.coroutines.CoroutineScope

abstract class Activity : AppCompatActivity(), IActivity, ISecurityActivity, IHasKeyboard,
    IViewModel, IHasPermissionManager {
    /**
     * Starts from the release flag and can be changed per instance.
     */
    var safeMode = APP_CONFIG.IS_RELEASE

    override fun finish() = nothrowable(safeMode) { super.finish() }

    override fun finishActivity(requestCode: Int) =
        nothrowable(safeMode) { super.finishActivity(requestCode) }

    /**
     * 使用启动器结果启动Activity，同一时间只能等待一个启动结果
     */
    private var _waitingForResult: ((ActivityResult) -> Unit)? = null
    override fun startActivityForResult(
        intent: Intent,
        options: ActivityOptionsCompat?,
        completed: (ActivityResult) -> Unit
    ) {
        // A second call before the first result arrives throws IllegalArgumentException instead of
        // replacing the pending callback.
        if (_waitingForResult == null) {
            _waitingForResult = completed
            try {
                _launcher.launch(intent, options)
            } catch (e: Exception) {
                // Freeing the slot on a failed launch keeps later calls from throwing for a result
                // that can never arrive.
                _waitingForResult = null
                throw e
            }
            return
        }
        throw IllegalArgumentException("同一个Activity不能同时等待多个目标activity的启动结果")
    }

    /**
     * Registered in a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A result arriving with no pending callback, for example
     * after recreation empties the unsaved field, is dropped.
     */
    private val _launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(SIMPLE_CONTRACT) {
            // 先清除等待中的回调，再通知结果
            val completed = _waitingForResult ?: return@registerForActivityResult
            // Clearing first lets completed itself launch another activity for result without
            // tripping the single-callback check.
            _waitingForResult = null
            completed(
                ActivityResult(
                    Codes.From(it.resultCode),
                    it.data,
                    it.resultCode
                )
            )
        }

    /**
     * 权限管理器
     *
     * 与其requestCode相同的权限请求结果会自动转发给该管理器。
     */
    override val permissionManager: IPermissionManager by lazy { PermissionManager(this) }

    /**
     * 实现权限请求结果转发
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionManager.requestCode) {
            permissionManager.update(permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OnCreateCompat(this, savedInstanceState)
        OnCreateSecurity(this, savedInstanceState)
    }

    override var __zxcompat_denyscreenshot = false

    /**
     * 修改屏幕方向
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // When the compat check returns false, the request is not passed on.
        if (SetRequestedOrientationCompat(this, requestedOrientation)) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ViewModel基于扩展函数
    override val viewModelScope: CoroutineScope by lazy { viewModel.viewModelScope }
    override val viewModel: DefaultViewModel by viewModels()

    override val keyboard: IKeyboard? = null
}
