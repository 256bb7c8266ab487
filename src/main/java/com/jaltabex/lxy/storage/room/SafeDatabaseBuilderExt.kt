package com.jaltabex.lxy.storage.room

import android.content.Context
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * Safe Room Database Builder Extension Functions
 *
 * 提供安全的数据库构建扩展函数
 */

/**
 * 使用安全模式构建 Room 数据库
 * 自动处理 WAL 初始化失败的场景
 *
 * @receiver 上下文
 * @param klass 数据库类
 * @param name 数据库文件名
 * @param forceTruncate 是否强制使用 TRUNCATE 模式
 * @param config 可选的配置回调
 * @return 数据库实例
 */
fun <T : RoomDatabase> Context.safeDatabaseBuilder(
    klass: KClass<T>,
    name: String,
    forceTruncate: Boolean = false,
    config: RoomDatabase.Builder<T>.() -> RoomDatabase.Builder<T> = { this }
): T = SafeDatabaseBuilder.buildWithOption(
    context = this,
    klass = klass,
    name = name,
    forceTruncate = forceTruncate,
    config = config
)
