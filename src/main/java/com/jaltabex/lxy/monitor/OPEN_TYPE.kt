package com.jaltabex.lxy.monitor

//外部启动
enum class OPEN_TYPE(val value: Int) {
    TYPE_LAUNCHER(1),//1：正常冷启动（正常点击icon或者从分身启动）

    TYPE_MOVE_FRONT(2),//2：拉起回前台（A拉起B从A点回来）

    TYPE_NOTIFICATION(3),//3：通知拉起

    TYPE_PULL_WAKE(4),//4：拉活

    TYPE_DEEPLINK(5),//5：DeepLink拉起

    TYPE_EXTERNAL_SHARE(6),  // 外部分享链接拉起

    /**
     * Stays apart from the 1–6 launch sources so it never matches one of them.
     */
    TYPE_DEFAULT(100)
}
