package com.jaltabex.tk.kernel.jvm

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * 信号消息集
 * @param owner 持有者
 */
class Signals (owner: ISignals) {
    /**
     * 持有者
     */
    val owner:WeakReference<ISignals> = WeakReference(owner)

    /**
     * 持有者委托
     */
    val delegate:WeakReference<ISignalsDelegate?> = WeakReference(owner as?ISignalsDelegate)

    /**
     * 存放全部的信号槽集合 Slots
     */
    private val _signals = LinkedHashMap<Signal, Slots>()

    /**
     * 阻塞某信号
     * @param sig 信号
     */
    fun block(sig: Signal) {
        _signals[sig]?.block()
    }

    /**
     * 清除信号中心
     */
    fun clear() {
        // This also drops the registrations, so signals must be registered again before use.
        _signals.clear()
    }

    /**
     * 链接某个回调到指定信号
     * @param sig 信号
     * @param cb 信号处理回调, 信号发射时被触发该回调函数
     * @param target 外部持有者对象引用
     * @return 槽
     */
    fun connect(sig: Signal, cb: (Slot) -> Unit, target: ISignals? = null): Slot? {
        // Signals must be registered first; connecting to an unknown one logs and returns null.
        if (!_signals.containsKey(sig)) {
            Logger.fatal("jvm", "信号 ${sig} 未注册")
            return null
        }

        _signals[sig]!!.apply{
            // A callback that is already connected is not added twice; its existing slot is
            // returned.
            this.find(cb)?.let { return it }

            return Slot().also {
                it.closure = cb
                // The target is held weakly so the slot does not keep it alive.
                it.target = target.nullOr { WeakReference(this) }
                this.add(it)

                // The delegate is told only about newly added slots, not reused ones.
                delegate.get()?.onConnected(sig)
            }
        }
    }

    /**
     * 信号是否已经注册
     * @param sig 信号
     * @return 是否注册过信号
     */
    fun contains(sig: Signal): Boolean {
        return _signals.containsKey(sig)
    }

    /**
     * 取消与某信号关联的某个特定回调
     * @param sig 信号
     */
    fun disconnect(sig: Signal, cb: ((Slot) -> Unit)? = null, target: ISignals? = null) {
        val slots = _signals[sig]
        if (slots == null) {
            Logger.fatal("jvm", "对象信号 ${sig} 未注册")
            return
        }
        // With neither a callback nor a target given, every slot of the signal is removed.
        if (cb == null && target == null)
            slots.clear()
        else
            slots.disconnect(cb, target)
    }

    /**
     * 发射信号
     * @param sig 信号
     * @param data 传递给信号的参数数据
     * @param tunnel 信号隧道
     */
    fun emit(sig: Signal, data: Any? = null, tunnel: Tunnel? = null) {
        val slots = _signals[sig]
        if (slots == null) {
            Logger.fatal("jvm", "对象信号 ${sig} 未注册")
            return
        }

        slots.emit(data, tunnel)
    }

    /**
     * 查找与信号链接的槽集合
     * @param sig 信号
     * @return 槽集合
     */
    fun find(sig: Signal): Slots? {
        return _signals[sig]
    }

    /**
     * 查询某个信号是否有连接槽
     * @param sig 信号
     * @return 是否有槽链接
     */
    fun isConnected(sig: Signal): Boolean {
        val slots = _signals[sig]
        if (slots == null) {
            Logger.fatal("jvm", "对象信号 ${sig} 未注册")
            return false
        }

        return slots.size() > 0
    }

    /**
     * 查询某信号是否阻塞
     * @param sig 信号
     * @return 是否已经阻塞
     */
    fun isblocked(sig: Signal): Boolean {
        val slots = _signals[sig]
        // Unlike isConnected, an unregistered signal reads as unblocked, with no log.
        return slots?.isblocked() ?: false
    }

    /**
     * 关联一个仅被触发一次的回调到信号
     * @param sig 信号
     * @param cb 信号处理回调, 信号发射时被触发该回调函数
     * @return 信号槽
     */
    fun once(sig: Signal, cb: (Slot) -> Unit): Slot? {
        return connect(sig, cb)?.also {
            // If the callback was already connected, its existing slot becomes one-shot too.
            it.count = 1
        }
    }

    /**
     * 注册一个信号
     * @param sig 信号
     * @param datatype 信号数据类型, 默认为 null, 表示不限制
     * @return 注册成功返回true, 重复注册会返回 false, 并不会覆盖原有注册信息
     */
    fun register(sig: Signal, datatype: Class<*>? = null): Boolean {
        // The first registration wins; its datatype and slots are kept.
        if (_signals.containsKey(sig))
            return false

        _signals[sig] = Slots().also {
            it.signal = sig
            it.owner = owner
            it.datatype = datatype
        }

        return true
    }

    /**
     * 解除某信号的阻塞状态
     * @param sig 信号
     */
    fun unblock(sig: Signal) {
        _signals[sig]?.unblock()
    }

    /**
     * 取消某个对象内全部处理回调与该信号关联
     * @param target 外部对象引用
     */
    fun disconnect(cb: ((Slot) -> Unit)? = null, target: ISignals? = null) {
        for ((_, slots) in _signals) {
            slots.disconnect(cb, target)
        }
    }
}
