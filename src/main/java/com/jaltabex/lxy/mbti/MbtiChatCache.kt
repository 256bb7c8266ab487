/*
 * Keeps one user's MBTI question-and-answer session in memory and mirrors it as JSON in SPUtil
 * under a key prefixed with the uid. fetchMbtiQA has to run first, because it fills the in-memory
 * cache that every other method reads. It loads from the network and falls back to the stored
 * copy. commitAnswer and resetLastQuestionAnswer edit answers in that cache and rewrite the stored
 * copy. commitResult sends the non-empty answers and records the returned result with state 1;
 * until a fetch yields data, these edits do nothing.
 */
package com.jaltabex.lxy.mbti

import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.ApiAiMbtiAnswer
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.ApiAiMbtiQa
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiAnswer
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiResult
import com.jaltabex.lxy.api.mbti.apiAiMbtiAnswer
import com.jaltabex.lxy.api.mbti.apiAiMbtiQa
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Logger

class MbtiChatCache(private val uid: String) {

    companion object {
        private const val TAG = "MbtiChatCache"
    }

    private val gson by lazy { Gson().newBuilder().create() }
    /**
     * Stays null until fetchMbtiQA gets data from the network or the stored copy; every query and
     * edit works on this object.
     */
    private var cache: ApiAiMbtiQa.Response.Data? = null

    suspend fun fetchMbtiQA(): ApiAiMbtiQa.Response.Data? {
        Logger.info(TAG, "fetchMbtiQa uid = $uid")
        // Network data wins and overwrites the stored copy. The stored copy is used only when the
        // request fails or its model is null. If both are null, the cache keeps its previous
        // value.
        return innerFetchMbtiQA()?.also { data ->
            saveMbtiQAToLocal(data)
            cache = data
        } ?: getCachedMbtiQAFromSp()?.also { cache = it }
    }

    suspend fun commitResult(): MbtiResult? {
        Logger.info(TAG, "submit result uid = $uid")
        val result = innerSubmitMbtiQA()?.result
        return result?.also {
            // The session is marked finished only on a non-null result, so a failed submit leaves
            // the state and the stored copy unchanged.
            cache?.state = 1
            cache?.result = it
            cache?.also { saveMbtiQAToLocal(it) }
        }
    }

    fun getCachedMbtiQA() = cache

    fun isQAFinished(): Boolean {
        return cache?.state == 1 && cache?.result != null
    }

    /**
     * 所有问题的 answer 都不为空时返回 true
     */
    fun isAllQuestionFinished(): Boolean {
        // With no cache or no qa list this returns true.
        return cache?.qa?.none { it.answer.isEmpty() } ?: true
    }

    @WorkerThread
    private suspend fun innerSubmitMbtiQA(): ApiAiMbtiAnswer.Response.Data? {
        return try {
            val data = cache
            val qa = data?.qa
            val answers = arrayListOf<MbtiAnswer>()
            // Empty answer strings are skipped, so only answered questions are sent.
            if (data != null && qa != null) {
                for (item in qa) {
                    val answerStr = item.answer
                    val answer = if (answerStr.isNotEmpty()) {
                        MbtiAnswer().apply {
                            questionId = item.questionId
                            answer = item.answer
                        }
                    } else null
                    answer?.also {
                        answers.add(it)
                    }
                }
            }
            // When nothing is answered, no request is made and the result is null.
            if (answers.isEmpty()) {
                null
            } else {
                val httpGateway = appManager.network.gateway
                val api = apiAiMbtiAnswer()
                api.model.answers = answers
                val data = ioGet {
                    httpGateway.request(
                        api,
                        ApiAiMbtiAnswer.Response.Data::class
                    )
                }
                data.model
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 保存qa结果  answer不为空字符串才算回答过
     */
    fun commitAnswer(questionId: String, answer: String) {
        // Only the first question with a matching id changes; with an unknown id nothing changes,
        // but the cache is still saved.
        cache?.qa?.firstOrNull { it.questionId == questionId }?.also {
            it.answer = answer
        }
        cache?.also {
            saveMbtiQAToLocal(it)
        }
    }

    @WorkerThread
    private suspend fun innerFetchMbtiQA(): ApiAiMbtiQa.Response.Data? {
        return try {
            val httpGateway = appManager.network.gateway
            val data = ioGet {
                httpGateway.request(apiAiMbtiQa(), ApiAiMbtiQa.Response.Data::class)
            }
            data.model
        } catch (e: Exception) {
            null
        }
    }

    private fun getCachedMbtiQAFromSp(): ApiAiMbtiQa.Response.Data? {
        return try {
            // Gson returns null for the empty default string, and malformed JSON throws, which
            // becomes null below.
            gson.fromJson(
                SPUtil.getString(SPUtil.SCENE.MBTI, toSavedKey("key_mbti_chat_json"), ""),
                ApiAiMbtiQa.Response.Data::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun saveMbtiQAToLocal(data: ApiAiMbtiQa.Response.Data) {
        SPUtil.saveValue(
            SPUtil.SCENE.MBTI,
            toSavedKey("key_mbti_chat_json"),
            gson.toJson(data)
        )
    }

    fun resetLastQuestionAnswer() {
        // Clears only the last question's answer, so isAllQuestionFinished treats it as unanswered
        // again.
        cache?.qa?.lastOrNull()?.apply {
            answer = ""
        }
        cache?.also { saveMbtiQAToLocal(it) }
    }

    /**
     * For uid "42" the key becomes "42_key_mbti_chat_json"; an empty uid uses the bare key.
     */
    private fun toSavedKey(key: String) = (if (uid.isEmpty()) "" else "${uid}_") + key
}
