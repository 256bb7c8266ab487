package com.jaltabex.tk.kernel.permission

/**
 * ### 内核的权限枚券屏障模块
 */
enum class BARRIER_MODULE {
    /**
     * 权限屏障管理
     */
    GATE,

    /**
     * 设备管理和硬件调用
     */
    DEVICE,

    /**
     * 位置和传感器
     */
    LOCATION,

    /**
     * 剪贴板管理
     */
    CLIPBOARD,

    /**
     * 网络和 URI 调用
     */
    NETWORK,

    /**
     * 系统基础
     */
    SYSTEM,

    /**
     * 允许所有
     */
    ALLOW,

    /**
     * 拒绝所有
     */
    DENY,
    /**
     * ALLOW and DENY are fixed answers in Barrier.isAllowed, not switchable modules.
     */
    ;
}
