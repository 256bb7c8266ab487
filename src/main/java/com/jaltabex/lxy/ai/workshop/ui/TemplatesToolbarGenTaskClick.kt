/*
 * Click handler that opens the generation screen through AiTmpDetailActivity for the captured
 * task, passing its template id, task id, portrait URL, task count and creation time.
 */
package com.jaltabex.lxy.ai.workshop.ui

import android.content.Context
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.AIGenTask

private class TemplatesToolbarGenTaskClick(
    private val context: Context,
    private val aiGenTask: AIGenTask,
    private val aiGenTaskNum: Int,
) : () -> Unit {
    override fun invoke() {
        AiTmpDetailActivity.launchGenUI(
            context,
            aiGenTask.tmpId,
            aiGenTask.taskId,
            aiGenTask.portraitUrl,
            aiGenTaskNum,
            aiGenTask.createTime
        )
    }
}
