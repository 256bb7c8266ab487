/*
 * Two-value state for the list-end footer: still loading more, or no more data.
 */
package com.jaltabex.lxy.ai.agents.adapter

enum class State {
    /**
     * 正在加载更多
     */
    LOADING,

    /**
     * 没有更多数据
     */
    END
}
