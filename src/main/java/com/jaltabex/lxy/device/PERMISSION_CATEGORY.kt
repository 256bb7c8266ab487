package com.jaltabex.lxy.device

/**
 * This is the argument to IDeviceRom.getPermissionActivity and picks which settings screen to look
 * up.
 */
enum class PERMISSION_CATEGORY {
    UNKNOWN, //未知
    BOOT_AUTO_START, //开机自启动
    BACKGROUND_AUTO_START, //关联启动
    BACKGROUND_PROTECTED, //后台保护
    FLOAT_WINDOW, // 允许显示在其他应用的上层
    WHITE_LIST, //忽略电池优化 BATTERY_OPTIMIZATIONS
    GENERAL_PERMISSION, //一般的权限申请界面，例如界面的跳转
}
