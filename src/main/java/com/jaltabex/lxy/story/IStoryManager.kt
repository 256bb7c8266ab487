/*
 * Declares a manager exposing read-only switches for the story feature and its entrances.
 */
package com.jaltabex.lxy.story

import com.jaltabex.lxy.core.IManager

interface IStoryManager : IManager {
    val enable: Boolean
    val abInclude: Boolean
    val mainEntranceEnable: Boolean
    val discoverEntranceEnable: Boolean
}
