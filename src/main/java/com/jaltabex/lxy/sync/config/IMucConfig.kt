/*
 * Exposes one group limit: the most members that can be added in one step.
 */
package com.jaltabex.lxy.sync.config

interface IMucConfig {
    /**
     * 群成员单次添加的最大数量
     */
    val mucMemAddStepMax: Int

}
