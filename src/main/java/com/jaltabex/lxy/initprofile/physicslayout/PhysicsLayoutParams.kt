package com.jaltabex.lxy.initprofile.physicslayout

// 定义 PhysicsLayoutParams 接口
interface PhysicsLayoutParams {
    /**
     * PhysicsConfig properties are vars, so this config can still be changed in place.
     */
    val config: PhysicsConfig // 获取配置
}
