package com.jaltabex.tk.kernel.permission

/**
 * Where a barrier call keeps its cached result; id is the "type" of an entry in
 * JSON_BARRIER_CONFIGS.
 */
enum class BARRIER_CACHE_TYPE(val id: Int) {
    /**
     * 进程内存
     */
    MEMORY(0),

    /**
     * SharedPreferences, kept across processes and restarts
     */
    SP(1),

    /**
     * 弱引用内存
     */
    WEAK_MEMORY(2),

    /**
     * 软引用内存
     */
    SOFT_MEMORY(3),
}
