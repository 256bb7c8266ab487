/*
 * Keeps which input-panel item types are on as a bitmask in one `AtomicInteger`, with one bit per
 * `InputItemType` value. The image and camera types are on by default. `enable`, `disable` and
 * `enabled` set, clear and test single bits. `count` and `getInputItem` read the set bits in order
 * from the lowest bit.
 */
package com.jaltabex.lxy.ai.agents.chat.input

import java.util.concurrent.atomic.AtomicInteger

/**
 * AI智能体/大模型聊天界面的输入弹框item管理器
 */
object AgentInputItemManager {

    private val sInputItemConfig: AtomicInteger

    init {
        sInputItemConfig = createInputItemConfig()
    }

    private fun createInputItemConfig(): AtomicInteger {
        //默认打开：相册和拍照
        return AtomicInteger((InputItemType.INPUT_ITEM_IMAGE.value
                or InputItemType.INPUT_ITEM_CAMERA.value))
    }

    /**
     * Clears only this type's bit; for `INPUT_ITEM_INVALID` the mask is all ones, so nothing
     * changes.
     */
    fun disable(type: InputItemType) {
        val old = sInputItemConfig.get()
        sInputItemConfig.set(old and type.value.inv())
    }

    fun enable(type: InputItemType) {
        val old = sInputItemConfig.get()
        sInputItemConfig.set(old or type.value)
    }

    /**
     * Always false for `INPUT_ITEM_INVALID`, whose value is 0.
     */
    fun enabled(type: InputItemType) = (sInputItemConfig.get() and type.value) != 0

    enum class InputItemType(val value: Int) {
        INPUT_ITEM_INVALID(0),
        INPUT_ITEM_IMAGE(1),
        INPUT_ITEM_CAMERA(1 shl 1);

        companion object {
            /**
             * Takes a single bit value; any other number, including combined masks such as 3,
             * gives `INPUT_ITEM_INVALID`.
             */
            fun obtainInputItemType(type: Int): InputItemType {
                return when (type) {
                    INPUT_ITEM_IMAGE.value -> INPUT_ITEM_IMAGE
                    INPUT_ITEM_CAMERA.value -> INPUT_ITEM_CAMERA
                    else -> INPUT_ITEM_INVALID
                }
            }
        }
    }

    /**
     * AI智能体/大模型聊天界面，输入区域加号弹出的item数量
     */
    val count: Int
        get() {
            // Counts the '1' characters of the binary string, i.e. the set bits; the default 0b11
            // gives 2.
            var count = 0
            val config = Integer.toBinaryString(sInputItemConfig.get())
            for (i in config.indices) {
                if (config[i] == '1') count++
            }
            return count
        }

    /**
     * AI智能体/大模型聊天界面，输入区域加号弹出的item
     */
    fun getInputItem(position: Int): InputItemType {
        val config = Integer.toBinaryString(sInputItemConfig.get())
        var index = 0
        // Walks from the least significant bit, so position 0 is the lowest enabled type. With
        // config "11", position 1 stops at i = 0, builds "10" and parses it as 2, which is
        // `INPUT_ITEM_CAMERA`.
        for (i in config.length - 1 downTo 0) {
            if (config[i] == '1') {
                if (index == position) {
                    var result = "1"
                    for (j in i + 1 until config.length) {
                        result += "0"
                    }
                    return InputItemType.obtainInputItemType(result.toInt(2))
                }
                index++
            }
        }
        // Reached when `position` is negative or not below `count`.
        throw IndexOutOfBoundsException()
    }
}
