/*
 * Drives a chat-style MBTI questionnaire screen. It loads questions through MbtiChatManager and
 * exposes the message list, the current answer action, a page state and a progress flag as
 * LiveData. Updates are staggered by a fixed delay, so a new answer shows as loading before the
 * next step appears. Every answer goes through submitAnswer, which remembers the submission so it
 * can be replayed. When the manager's submit returns true, submitResult commits the result and
 * either marks the last answer for retry or reveals the following state.
 */
package com.jaltabex.lxy.mbti

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiOption
import com.jaltabex.lxy.api.generate.all.api.kxai.mbti.MbtiResult
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MbtiChatViewModel : ViewModel() {
    companion object {
        /**
         * Pause between showing an answer in its loading state and revealing what comes after it;
         * the first screen of two messages uses it as well.
         */
        const val ANSWER_DELAY_MS = 1000L
    }

    /**
     * Null until the first submit, so submitLastAnswer does nothing before any answer has been
     * given.
     */
    private var lastSubmitAction: (() -> Boolean)? = null

    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    private val _messages = MutableLiveData<List<MbtiChatMessage>?>(null)
    val messages: LiveData<List<MbtiChatMessage>?> = _messages

    private val _action = MutableLiveData<MbtiQAAction?>(null)
    val action: LiveData<MbtiQAAction?> = _action

    private val _progressLoading = MutableLiveData<Boolean>()
    val progressLoading: LiveData<Boolean> = _progressLoading

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled once onCleared runs, so the save is launched in the
        // global IO scope to outlive the ViewModel.
        GLOBAL_IO_SCOPE.launch {
            saveQaToServer()
        }
    }

    private suspend fun saveQaToServer() {
        // 问答未完成时，清除最后一题的答案并提交结果
        if (!MbtiChatManager.isQaFinished()) {
            MbtiChatManager.resetLastQuestionAnswer()
            MbtiChatManager.commitResult()
        }
    }

    private suspend fun updateInitMbtiState() {
        val (messages, action) = MbtiChatManager.getCurrentQAState()
        if (messages.size == 2) { // 先只显示第一条消息，延迟后再显示全部
            _messages.postValue(listOf(messages.first()))
            _action.postValue(null)

            delay(ANSWER_DELAY_MS)

            _messages.postValue(messages)
            _action.postValue(action)
        } else {
            _messages.postValue(messages)
            _action.postValue(action)
        }
    }

    /**
     * The page stays LOADING through the initial delay, because NORMAL is posted only after
     * updateInitMbtiState returns.
     */
    fun initQuestions() {
        viewModelScope.launch {
            _uiState.postValue(UIState.LOADING)

            val loadQASuccess = MbtiChatManager.fetchMbtiQA()
            if (!loadQASuccess) {
                _uiState.postValue(UIState.ERROR)
            } else {
                updateInitMbtiState()
                _uiState.postValue(UIState.NORMAL)
            }
        }
    }

    fun submitBirth(questionId: String, birth: String) {
        submitAnswer {
            MbtiChatManager.submitAnswer(questionId, birth)
        }
    }

    fun submitOption(questionId: String, option: MbtiOption) {
        submitAnswer {
            MbtiChatManager.submitAnswer(questionId, option.optionId)
        }
    }

    /**
     * 回答返回true时提交结果，否则延迟后显示下一题
     */
    private fun submitAnswer(answerAction: () -> Boolean) {
        viewModelScope.launch {
            // Stored before running, so a retry after a failed commit replays the same answer.
            lastSubmitAction = answerAction
            if (answerAction()) {
                val answerList = MbtiChatManager.getCurrentQAState()
                _messages.postValue(
                    updateLastAnswerToLoading(answerList.first)
                )

                _action.postValue(null)
                submitResult()
            } else {
                // The newest message is dropped for the first step, so only the user's answer
                // shows, in its loading state. For example, [Q1, A1, Q2] is shown as [Q1, A1
                // loading] and then as [Q1, A1 normal, Q2].
                val (oldMessages, oldAction) = MbtiChatManager.getCurrentQAState()
                _messages.postValue(
                    updateLastAnswerToLoading(
                        oldMessages.dropLast(1)
                    )
                )

                _action.postValue(null)

                delay(ANSWER_DELAY_MS)

                _messages.postValue(resetAnswerMessagesToNormal(oldMessages))
                _action.postValue(oldAction)
            }
        }
    }

    fun submitLastAnswer() {
        // The wrapper becomes the new lastSubmitAction, but it still calls the original answer.
        lastSubmitAction?.let { lastAction ->
            this.submitAnswer { lastAction() }
        }
    }

    private fun submitResult() {
        viewModelScope.launch {
            _progressLoading.postValue(true)
            val result: MbtiResult? = MbtiChatManager.commitResult()
            if (result == null) {
                _progressLoading.postValue(false)
                // This reads the currently set value, which may not yet reflect values posted
                // moments earlier. If it is null, only the progress flag changes.
                _messages.value?.let { answerList ->
                    this@MbtiChatViewModel._messages.postValue(
                        updateLastAnswerToRetry(answerList)
                    )

                    this@MbtiChatViewModel._action.postValue(MbtiChatManager.getLastQuestionAction())
                }

                return@launch
            }

            _progressLoading.postValue(false)

            // On success, the same two-step reveal as an ordinary answer is used.
            val (oldMessages, oldAction) = MbtiChatManager.getCurrentQAState()
            _messages.postValue(
                updateLastAnswerToLoading(
                    oldMessages.dropLast(1)
                )
            )

            _action.postValue(null)

            delay(ANSWER_DELAY_MS)

            _messages.postValue(resetAnswerMessagesToNormal(oldMessages))
            _action.postValue(oldAction)
        }
    }

    /**
     * A copy replaces only the last item, and only when that item is an AnswerMessage; any other
     * list is returned unchanged.
     */
    fun updateLastAnswerToLoading(answerLists: List<MbtiChatMessage>): List<MbtiChatMessage> {
        if (answerLists.isEmpty()) {
            return answerLists
        }

        val lastQuestion = answerLists.lastOrNull()
        return if (lastQuestion is MbtiChatMessage.AnswerMessage) {
            answerLists.dropLast(1) + lastQuestion.copy(
                state = 1
            )
        } else {
            answerLists
        }
    }

    /**
     * Same as updateLastAnswerToLoading, but it sets state -1, which submitResult uses after a
     * failed commit.
     */
    fun updateLastAnswerToRetry(answerLists: List<MbtiChatMessage>): List<MbtiChatMessage> {
        if (answerLists.isEmpty()) {
            return answerLists
        }

        val lastQuestion = answerLists.lastOrNull()
        return if (lastQuestion is MbtiChatMessage.AnswerMessage) {
            answerLists.dropLast(1) + lastQuestion.copy(
                state = -1
            )
        } else {
            answerLists
        }
    }

    /**
     * This clears both the loading (1) and retry (-1) states on every answer. Messages already at
     * 0 and non-answer messages are kept as the same instances.
     */
    fun resetAnswerMessagesToNormal(answerLists: List<MbtiChatMessage>): List<MbtiChatMessage> {
        return answerLists.map {
            if (it is MbtiChatMessage.AnswerMessage && it.state != 0) {
                it.copy(state = 0)
            } else {
                it
            }
        }
    }
}
