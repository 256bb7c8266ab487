/*
 * Wraps an AppCompat dialog so its show, cancel and dismiss callbacks and its start and stop steps
 * become signals. Platform listeners are bound only when needed: the first matching connection
 * binds a bare default listener in onConnected, and each setter installs a wrapper that runs that
 * default before the caller's own listener. The three bound flags let the two paths share each
 * listener slot without onConnected replacing a setter's wrapper. show, cancel, dismiss and hide
 * run through nothrowable with safeMode, which starts from the release flag.
 */
package com.jaltabex.lxy.uikit

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AppCompatDialog

import com.jaltabex.tk.kernel.core.IWaiting
import com.jaltabex.tk.kernel.core.IWaitingManager
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.ISignals
import com.jaltabex.tk.kernel.jvm.ISignalsDelegate
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.emit
import com.jaltabex.tk.kernel.jvm.nothrowable
import com.jaltabex.tk.kernel.jvm.register
import com.jaltabex.tk.kernel.jvm.toSignal

open class Dialog(context: Context, theme: Int = 0): AppCompatDialog(context, theme), IWaiting, ISignals, ISignalsDelegate {

    //region 信号量定义
    override val signals by lazy {
        Signals(this).also { signals ->
            signals.register(DIALOG_SIGNALS.SHOW)
            signals.register(DIALOG_SIGNALS.CANCEL)
            signals.register(DIALOG_SIGNALS.DISMISS)
            signals.register(DIALOG_SIGNALS.CLOSED)
            signals.register(DIALOG_SIGNALS.STARTING)
            signals.register(DIALOG_SIGNALS.STOPPING)
        }
    }
    //endregion

    //region 等待管理器
    // 使用构造时传入的 context，而非对话框包装后的 context
    override val waitingManager: IWaitingManager by lazy {
        WaitingManager(context)
    }
    //endregion

    //region 监听器
    private val _listenerShow by lazy {
        // Each default listener only emits its signals. It is built once, so the setter wrapper
        // and onConnected always share the same instance.
        InnerListener(DialogInterface.OnShowListener { di ->
            signals.emit(DIALOG_SIGNALS.SHOW)
        })
    }
    private val _listenerCancel by lazy {
        // Only dismiss emits CLOSED: cancel() goes on to dismiss(), so a cancel gets it from there.
        InnerListener(DialogInterface.OnCancelListener { di ->
            signals.emit(DIALOG_SIGNALS.CANCEL)
        })
    }
    private val _listenerDismiss by lazy {
        InnerListener(DialogInterface.OnDismissListener { di ->
            signals.emit(DIALOG_SIGNALS.DISMISS)
            signals.emit(DIALOG_SIGNALS.CLOSED)
        })
    }

    /**
     * A flag becomes true when a setter runs or when onConnected binds the default. After that,
     * onConnected leaves the slot alone.
     */
    private var _listenerShowBinded = false
    private var _listenerCancelBinded = false
    private var _listenerDismissBinded = false

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        _listenerShowBinded = true
        val define = _listenerShow
        // InnerListener turns a listener equal to def into null, so passing the default back in
        // does not run it twice.
        define.manual = listener
        // The wrapper calls def first, so signals are emitted before the caller's listener runs.
        // An exception from either is logged and swallowed, and if def throws, the caller's
        // listener is skipped for that event.
        super.setOnShowListener(DialogInterface.OnShowListener { di ->
            try {
                define.def.onShow(di)
                define.manual?.onShow(di)
            } catch (ex: Exception) {
                Logger.warn(TAG, ex)
            }
        })
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        _listenerCancelBinded = true
        val define = _listenerCancel
        define.manual = listener
        super.setOnCancelListener(DialogInterface.OnCancelListener { di ->
            try {
                define.def.onCancel(di)
                define.manual?.onCancel(di)
            } catch (ex: Exception) {
                Logger.warn(TAG, ex)
            }
        })
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        _listenerDismissBinded = true
        val define = _listenerDismiss
        define.manual = listener
        super.setOnDismissListener(DialogInterface.OnDismissListener { di ->
            try {
                define.def.onDismiss(di)
                define.manual?.onDismiss(di)
            } catch (ex: Exception) {
                Logger.warn(TAG, ex)
            }
        })
    }

    override fun onConnected(sig: String) {
        // Binds the plain default listener only on first connect, and only if no setter already
        // installed a wrapper. CLOSED needs only dismiss, the one path that emits it.
        if (!_listenerCancelBinded && sig == DIALOG_SIGNALS.CANCEL.toSignal()) {
            _listenerCancelBinded = true
            // Binds def directly with no wrapper. A later setCancelListener call swaps it for a
            // wrapper that still calls def, so CANCEL keeps being emitted.
            super.setOnCancelListener(_listenerCancel.def)
        }
        // A connection to DISMISS or CLOSED binds the same dismiss listener, because that listener
        // emits both signals.
        if (!_listenerDismissBinded && (sig == DIALOG_SIGNALS.DISMISS.toSignal() || sig == DIALOG_SIGNALS.CLOSED.toSignal())) {
            _listenerDismissBinded = true
            super.setOnDismissListener(_listenerDismiss.def)
        }
        if (!_listenerShowBinded && sig == DIALOG_SIGNALS.SHOW.toSignal()) {
            _listenerShowBinded = true
            super.setOnShowListener(_listenerShow.def)
        }
    }
    //endregion

    //region 属性
    var safeMode:Boolean = APP_CONFIG.IS_RELEASE
    //endregion

    //region 覆写
    override fun cancel() {
        // cancel() leads on to dismiss(), so a cancel is followed by DISMISS and CLOSED once both
        // listeners are bound.
        nothrowable(safeMode) {
            super.cancel()
            if (APP_CONFIG.IS_DEVELOP) {
                Logger.debug(TAG, "${this::class.java.name} 取消")
            }
        }
    }

    override fun dismiss() {
        nothrowable(safeMode) {
            super.dismiss()
            if (APP_CONFIG.IS_DEVELOP) {
                Logger.debug(TAG, "${this::class.java.name} 关闭")
            }
        }
    }

    override fun hide() {
        nothrowable(safeMode) {
            super.hide()
            if (APP_CONFIG.IS_DEVELOP) {
                Logger.debug(TAG, "${this::class.java.name} 隐藏")
            }
        }
    }

    override fun show() {
        nothrowable(safeMode) {
            super.show()
            if (APP_CONFIG.IS_DEVELOP) {
                Logger.debug(TAG, "${this::class.java.name} 打开")
            }
        }
    }

    /**
     * Widened to public. STARTING is emitted after the platform start, and it needs no listener
     * binding because this override emits it directly.
     */
    public override fun onStart() {
        super.onStart()
        signals.emit(DIALOG_SIGNALS.STARTING)
    }

    /**
     * STOPPING is emitted after super.onStop, in the same way as STARTING.
     */
    public override fun onStop() {
        super.onStop()
        signals.emit(DIALOG_SIGNALS.STOPPING)
    }
    //endregion

}
