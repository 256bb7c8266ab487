/*
 * Holds route patterns for the AI shop screens, with braced names as argument placeholders.
 */
package com.jaltabex.lxy.ai.workshop.detail

object AIShopPage {
    const val PAGE_AI_TEMPLATE = "AiTemplate"

    /**
     * Arguments here are joined by commas, not ampersands.
     */
    const val PAGE_AI_GENERATE = "AiGenerate?taskId={taskId},iconUrl={iconUrl},taskCount={taskCount},tmpId={tmpId},taskCreateTime={taskCreateTime}"

    const val PAGE_AI_SUCCESS = "AiSuccess?urls={urls},iconUrl={iconUrl}"

    const val PAGE_AI_SHARE = "AiShare?imgUrl={imgUrl},iconUrl={iconUrl}"
}
