/*
 * Keeps one MbtiChatCache per user uid and rebuilds, from the cached questionnaire data, the chat
 * messages and the next input action the UI should offer. Each public call goes through the cache
 * getter, so it always works on the current user's cache. getCurrentQAState pairs the message list
 * with an action: the first unanswered question's picker, or Finish once a result exists.
 * submitAnswer commits to the cache and reports whether every question is done. Until fetchMbtiQA
 * has cached data, the state is an empty list and a null action.
 */
package com.jaltabex.lxy.mbti

import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.ApiAiMbtiQa
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiQa
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiResult
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.mbti.model.MbtiChatMessage

object MbtiChatManager {
    /**
     * Keyed by uid and never cleared here, so caches of earlier users stay in memory.
     */
    private val sCaches: HashMap<String, MbtiChatCache> by lazy {
        HashMap()
    }

    private const val QUESTION_TYPE_NORMAL = 1

    private const val QUESTION_TYPE_AGE_PICK = 2

    private const val QA_STATE_FINISHED = 1

    suspend fun commitResult(): MbtiResult? {
        return cache.commitResult()
    }

    private fun MbtiQa.getAnswerMsg() : MbtiChatMessage.AnswerMessage {
        return MbtiChatMessage.AnswerMessage(questionId)
            .apply {
                text = getAnswerMsgTxt()
            }
    }
    /**
     * For normal questions, a matching option with an empty sendText falls back to selectText. A
     * null sendText or no matching optionId yields the placeholder text.
     */
    private fun MbtiQa.getAnswerMsgTxt(): String {
        return when (type) {
            QUESTION_TYPE_NORMAL -> {
                options?.firstOrNull {
                    it.optionId == answer
                }?.run {
                    sendText?.let {
                        if (it.isEmpty())
                            selectText
                        else
                            it
                    }
                } ?: "optionId配置错误"
            }

            QUESTION_TYPE_AGE_PICK -> {
                answer.formatToBirthdayAnswer()
            }

            else -> {
                answer
            }
        }
    }

    /**
     * Expects "year-month-day". Month and day go through toInt to drop leading zeros, so
     * "1995-03-07" becomes 1995年3月7日. Fewer than three parts, or a non-numeric month or day,
     * throws.
     */
    fun String.formatToBirthdayAnswer(): String {
        val splitStrs = this.split("-")
        return "我出生于" + splitStrs[0] + "年" + splitStrs[1].toInt() + "月" + splitStrs[2].toInt() + "日"
    }

    private fun MbtiQa.getQuestionMsg(): MbtiChatMessage.QuestionMessage {
        return MbtiChatMessage.QuestionMessage(questionId)
            .apply {
                text = question
            }
    }

    fun submitAnswer(questionId: String, answer: String): Boolean {
        cache.commitAnswer(questionId, answer)
        return cache.isAllQuestionFinished()
    }

    /**
     * Looked up on every access from the current uid, and created on first use for that uid.
     */
    val cache: MbtiChatCache
        get() {
            val uid = getAppManager().user.uid
            return MbtiChatManager.sCaches.getOrPut(uid) {
                MbtiChatCache(uid)
            }
        }

    suspend fun fetchMbtiQA(): Boolean {
        return cache.fetchMbtiQA() != null
    }

    fun getCurrentQAState() = getCurrentMbtiChatMessage() to getCurrentMbtiChatAction()

    private fun getCurrentMbtiChatAction(): MbtiQAAction? {
        return cache.getCachedMbtiQA()?.getCurrentChatAction()
    }

    private fun getCurrentMbtiChatMessage(): List<MbtiChatMessage> {
        return cache.getCachedMbtiQA()?.toShownMsgList() ?: emptyList()
    }

    private fun ApiAiMbtiQa.Response.Data.toShownMsgList(): List<MbtiChatMessage> {
        return mutableListOf<MbtiChatMessage>().apply {
            add(getPrologueMsg())
            // Shown messages end at the first unanswered question
            for (it in qa.orEmpty()) {
                add(it.getQuestionMsg())
                if (it.answer.isEmpty()) {
                    break
                }
                add(it.getAnswerMsg())
            }
            // The result message pair is added only when the state is finished and a result is
            // present.
            if (state == QA_STATE_FINISHED && result != null) {
                addAll(result!!.parseMessages())
            }
        }
    }

    private fun MbtiResult.parseMessages(): List<MbtiChatMessage> {
        // The result card takes the user's uid as its id and is preceded by a question-style
        // bubble carrying replyText.
        return MbtiChatMessage.ResultMessage(getAppManager().user.uid).apply {
            title = this@parseMessages.title
            desc = this@parseMessages.desc
            postUrl = this@parseMessages.iconUrl
            actionUrl = this@parseMessages.actionUrl
        }.let {
            listOf(
                MbtiChatMessage.QuestionMessage("finish_reply").apply {
                    text = replyText
                },
                it,
            )
        }
    }

    private fun ApiAiMbtiQa.Response.Data.getPrologueMsg(): MbtiChatMessage.QuestionMessage {
        return MbtiChatMessage.QuestionMessage("prologue").apply {
            text = prologue
        }
    }

    /**
     * A non-null result wins even if unanswered questions remain. Otherwise the first unanswered
     * question decides the action, and the action is null when all are answered or the type is
     * unknown.
     */
    private fun ApiAiMbtiQa.Response.Data.getCurrentChatAction(): MbtiQAAction? {
        this.result?.let {
            return MbtiQAAction.Finish(it)
        }
        return this.qa?.firstOrNull {
            it.answer.isEmpty()
        }?.toMbtiQAAction()
    }

    private fun MbtiQa.toMbtiQAAction(): MbtiQAAction? {
        return when (type) {
            QUESTION_TYPE_NORMAL -> {
                MbtiQAAction.ChooseOption(
                    questionId,
                    options
                )
            }

            QUESTION_TYPE_AGE_PICK -> {
                MbtiQAAction.ChooseAge(questionId)
            }

            else -> {
                null
            }
        }
    }

    fun getLastQuestionAction(): MbtiQAAction? {
        return cache.getCachedMbtiQA()?.getLastQAAction()
    }

    /**
     * Takes the last question whether or not it has been answered.
     */
    private fun ApiAiMbtiQa.Response.Data.getLastQAAction(): MbtiQAAction? {
        return this.qa?.lastOrNull()?.toMbtiQAAction()
    }

    fun isQaFinished(): Boolean {
        return cache.isQAFinished()
    }

    fun resetLastQuestionAnswer() {
        cache.resetLastQuestionAnswer()
    }
}
