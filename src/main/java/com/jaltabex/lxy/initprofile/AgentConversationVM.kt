/*
 * Runs an onboarding chat in which the server sends one two-option question at a time and the
 * user's answers are sent back to it. Each request carries the current question id and answer, and
 * the response holds the next question. All UI data is a single StateFlow of screen states, which
 * methods rebuild by copying the Chatting state. The UI reports typing progress and taps back
 * through the public methods, and one-shot navigation leaves through the events SharedFlow. A
 * missing or malformed next question ends the chat with a JumpOneKey event. Progress combines
 * completed profile items with counted answers and stays at the maximum once it gets there.
 */
package com.jaltabex.lxy.initprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.kxai.newUserQa.ApiNewUserCommitAnswer
import com.jaltabex.lxy.api.user.apiNewUserCommitAnswer
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.GENDER
import com.jaltabex.lxy.user.MyUserInfo
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.jaltabex.lxy.permission.request

class AgentConversationVM : ViewModel() {

    /**
     * Counts successful answers after the first one; both calculateProgress and the recommendation
     * trigger read it.
     */
    private var answeredCount = 0
    /**
     * Keeps the recommendation hint from being appended more than once for the life of this VM.
     */
    private var hasShownRecommendationGuide = false
    private var hasSubmittedConsentAnswer = false

    // Once progress reaches the maximum it stays there
    private var progressLocked = false

    private val _screenState = MutableStateFlow<AgentConversationScreenState>(AgentConversationScreenState.LoadingInitial)
    val screenState: StateFlow<AgentConversationScreenState> = _screenState.asStateFlow()

    private val _events = MutableSharedFlow<AgentConversationEvent>()
    val events: SharedFlow<AgentConversationEvent> = _events.asSharedFlow()

    /**
     * Read once at construction, so profile edits made while this VM lives do not change progress.
     */
    private val profileCompletedCount = countProfileCompleted()

    /**
     * One counter for every agent, user and hint message, so ids stay unique in one VM;
     * updateTyping, finishTyping and retryAnswer find messages by these ids.
     */
    private var nextMessageId = 1L

    /**
     * Must follow profileCompletedCount or it would read 0; for example, nickname, avatar and
     * gender done gives 3 * 10 = 30.
     */
    val initialProgress: Int = calculateProgress()

    init {
        loadFirstQuestion()
    }

    /**
     * The opening request sends an empty question id and answer. A null result (no usable
     * question) emits JumpOneKey and leaves the state at LoadingInitial, and an exception becomes
     * InitialError.
     */
    fun loadFirstQuestion() {
        _screenState.value = AgentConversationScreenState.LoadingInitial
        viewModelScope.launch {
            runCatching {
                requestQuestion(questionId = "", answer = "")
            }.onSuccess { question ->
                if (question == null) {
                    emitJumpOneKey()
                } else {
                    _screenState.value = createChattingState(
                        messages = listOf(createAgentMessage(question)),
                        currentQuestion = question,
                        showOptions = false,
                        showRecommendationButton = false,
                        isSubmitting = false
                    )
                }
            }.onFailure { error ->
                _screenState.value = AgentConversationScreenState.InitialError(error.message)
            }
        }
    }

    /**
     * Called repeatedly by the typing animation; it does nothing unless the state is Chatting and
     * changes only the agent message with that id.
     */
    fun updateTyping(messageId: Long, displayText: String) {
        updateAgentMessage(messageId) { message ->
            message.copy(displayText = displayText, isTyping = true)
        }
    }

    /**
     * Shows the options even if no message matched the id.
     */
    fun finishTyping(messageId: Long) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        val updatedMessages = state.messages.map { message ->
            if (message is AgentConversationMessage.AgentMessage && message.id == messageId) {
                message.copy(
                    displayText = message.fullText,
                    isTyping = false
                )
            } else {
                message
            }
        }
        _screenState.value = state.copy(messages = updatedMessages, showOptions = true)
    }

    fun selectAnswer(answer: String) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        val question = state.currentQuestion ?: return
        // Blocks a second tap while a request is in flight; the isSubmitting flag is set in
        // submitAnswer.
        if (state.isSubmitting) return
        // The reject option is matched by exact text, never reaches the server and ends the chat
        // straight away.
        if (answer == REJECT_ANSWER_TEXT) {
            emitJumpOneKey()
            return
        }
        submitAnswer(question, answer)
    }

    /**
     * Resends the stored answer of a Failed user message, pairing it with the current question; an
     * unknown id or a non-failed message is ignored.
     */
    fun retryAnswer(messageId: Long) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        if (state.isSubmitting) return
        val failedMessage = state.messages.filterIsInstance<AgentConversationMessage.UserMessage>()
            .firstOrNull { it.id == messageId && it.sendState == AgentAnswerSendState.Failed }
            ?: return
        val question = state.currentQuestion ?: return
        submitAnswer(question, failedMessage.answer)
    }

    /**
     * Replacing Chatting makes any later async result a no-op, because the handlers below return
     * unless the state is Chatting.
     */
    fun markFinished() {
        _screenState.value = AgentConversationScreenState.Finished
    }

    fun markJumpingOneKey() {
        _screenState.value = AgentConversationScreenState.JumpingOneKey
    }

    /**
     * Outside Chatting a new state is built that holds only the hint message, so no earlier
     * messages are carried over.
     */
    fun showRecommendationRetry() {
        val state = _screenState.value
        if (state is AgentConversationScreenState.Chatting) {
            _screenState.value = state.copy(
                showRecommendationButton = true,
                isSubmitting = false
            )
        } else {
            _screenState.value = createChattingState(
                messages = listOf(createSystemHintMessage("推荐关注加载失败，请重试")),
                currentQuestion = null,
                showOptions = false,
                showRecommendationButton = true,
                isSubmitting = false
            )
        }
    }

    private fun submitAnswer(question: AgentConversationQuestion, answer: String) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        // The user bubble becomes Sending and the options hide before the request starts, so the
        // UI shows the answer at once.
        val messages = upsertSendingUserMessage(state, question, answer)

        _screenState.value = state.copy(
            messages = messages,
            showOptions = false,
            isSubmitting = true
        )

        viewModelScope.launch {
            runCatching {
                requestQuestion(question.questionId, answer)
            }.onSuccess { nextQuestion ->
                handleAnswerSuccess(question.questionId, nextQuestion)
            }.onFailure {
                handleAnswerFailure(question.questionId)
            }
        }
    }

    /**
     * Since a reply carries the next question, success marks every user message for this question
     * id as Sent.
     */
    private fun handleAnswerSuccess(questionId: String, nextQuestion: AgentConversationQuestion?) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        val baseMessages = state.messages.map { message ->
            if (message is AgentConversationMessage.UserMessage && message.questionId == questionId) {
                message.copy(sendState = AgentAnswerSendState.Sent)
            } else {
                message
            }
        }

        // Must run before shouldAppendRecommendationGuide and createChattingState, which both read
        // answeredCount. For example, with two profile items and a third counted answer, progress
        // is 2 * 10 + 3 * 20 = 80 and the hint is added.
        updateAnswerProgressCount()

        val shouldShowRecommendationGuide = shouldAppendRecommendationGuide()
        val messagesAfterSuccess = if (shouldShowRecommendationGuide) {
            hasShownRecommendationGuide = true
            baseMessages + createSystemHintMessage(RECOMMENDATION_HINT_TEXT)
        } else {
            baseMessages
        }

        // With no usable next question the options stay hidden and currentQuestion is null; the
        // state is set before the JumpOneKey event is emitted.
        if (nextQuestion == null) {
            _screenState.value = createChattingState(
                messages = messagesAfterSuccess,
                currentQuestion = null,
                showOptions = false,
                showRecommendationButton = state.showRecommendationButton || shouldShowRecommendationGuide,
                isSubmitting = false
            )
            emitJumpOneKey()
        } else {
            _screenState.value = createChattingState(
                messages = messagesAfterSuccess + createAgentMessage(nextQuestion),
                currentQuestion = nextQuestion,
                showOptions = false,
                showRecommendationButton = state.showRecommendationButton || shouldShowRecommendationGuide,
                isSubmitting = false
            )
        }
    }

    /**
     * The bubble stays in the list as Failed and the options come back, so the user can pick again
     * or retry; upsertSendingUserMessage then reuses that bubble.
     */
    private fun handleAnswerFailure(questionId: String) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        val messages = state.messages.map { message ->
            if (message is AgentConversationMessage.UserMessage && message.questionId == questionId) {
                message.copy(sendState = AgentAnswerSendState.Failed)
            } else {
                message
            }
        }
        _screenState.value = state.copy(
            messages = messages,
            showOptions = true,
            isSubmitting = false
        )
    }

    /**
     * The gateway call runs through ioGet, and any exception reaches the runCatching in the
     * caller.
     */
    private suspend fun requestQuestion(questionId: String, answer: String): AgentConversationQuestion? {
        val gateway = appManager.network.gateway
        val api = apiNewUserCommitAnswer().apply {
            model.questionId = questionId
            model.answer = answer
        }
        val response = ioGet {
            gateway.request<ApiNewUserCommitAnswer.Response.Data>(api)
        }
        return mapQuestion(response.model)
    }

    /**
     * Trims the id and question text and drops blank options before counting. Exactly two must
     * remain, so three options with one blank still pass while three non-blank ones yield null.
     * Labels are assigned by position.
     */
    private fun mapQuestion(data: ApiNewUserCommitAnswer.Response.Data?): AgentConversationQuestion? {
        val questionId = data?.nextQuestionId?.trim().orEmpty()
        val question = data?.nextQuestion?.trim().orEmpty()
        val options = data?.nextOptions?.filter { it.isNotBlank() }.orEmpty()
        if (questionId.isBlank() || question.isBlank() || options.size != OPTION_COUNT) {
            return null
        }
        return AgentConversationQuestion(
            questionId = questionId,
            question = question,
            options = options.take(OPTION_COUNT).mapIndexed { index, text ->
                AgentConversationOption(
                    label = if (index == 0) "选项A" else "选项B",
                    text = text
                )
            }
        )
    }

    /**
     * Reuses the last Failed bubble for the same question and keeps its id, so a retry or a new
     * pick does not add a duplicate. Otherwise it appends a bubble with a fresh id.
     */
    private fun upsertSendingUserMessage(
        state: AgentConversationScreenState.Chatting,
        question: AgentConversationQuestion,
        answer: String
    ): List<AgentConversationMessage> {
        val retryIndex = state.messages.indexOfLast { message ->
            message is AgentConversationMessage.UserMessage &&
                message.questionId == question.questionId &&
                message.sendState == AgentAnswerSendState.Failed
        }
        if (retryIndex >= 0) {
            return state.messages.mapIndexed { index, message ->
                if (index == retryIndex && message is AgentConversationMessage.UserMessage) {
                    message.copy(
                        answer = answer,
                        sendState = AgentAnswerSendState.Sending
                    )
                } else {
                    message
                }
            }
        }
        return state.messages + AgentConversationMessage.UserMessage(
            id = nextMessageId++,
            questionId = question.questionId,
            answer = answer,
            sendState = AgentAnswerSendState.Sending
        )
    }

    /**
     * Does nothing outside Chatting and keeps every other field of the state.
     */
    private fun updateAgentMessage(
        messageId: Long,
        transform: (AgentConversationMessage.AgentMessage) -> AgentConversationMessage.AgentMessage
    ) {
        val state = _screenState.value as? AgentConversationScreenState.Chatting ?: return
        val updatedMessages = state.messages.map { message ->
            if (message is AgentConversationMessage.AgentMessage && message.id == messageId) {
                transform(message)
            } else {
                message
            }
        }
        _screenState.value = state.copy(messages = updatedMessages)
    }

    private fun createAgentMessage(question: AgentConversationQuestion): AgentConversationMessage.AgentMessage {
        return AgentConversationMessage.AgentMessage(
            id = nextMessageId++,
            questionId = question.questionId,
            fullText = question.question,
            displayText = "",
            isTyping = true
        )
    }

    private fun createSystemHintMessage(text: String): AgentConversationMessage.SystemHintMessage {
        return AgentConversationMessage.SystemHintMessage(
            id = nextMessageId++,
            text = text
        )
    }

    /**
     * Progress is recomputed only here; state.copy calls elsewhere keep the earlier value.
     */
    private fun createChattingState(
        messages: List<AgentConversationMessage>,
        currentQuestion: AgentConversationQuestion?,
        showOptions: Boolean,
        showRecommendationButton: Boolean,
        isSubmitting: Boolean
    ): AgentConversationScreenState.Chatting {
        return AgentConversationScreenState.Chatting(
            messages = messages,
            currentQuestion = currentQuestion,
            progress = calculateProgress(),
            showOptions = showOptions,
            showRecommendationButton = showRecommendationButton,
            isSubmitting = isSubmitting
        )
    }

    // The first successful answer is the consent answer and does not count towards progress
    private fun updateAnswerProgressCount() {
        // The first success only flips the flag, so answeredCount lags the number of successful
        // answers by one.
        if (!hasSubmittedConsentAnswer) {
            hasSubmittedConsentAnswer = true
            return
        }
        answeredCount++
    }

    private fun shouldAppendRecommendationGuide(): Boolean {
        return shouldShowRecommendationGuide() && !hasShownRecommendationGuide
    }

    private fun shouldShowRecommendationGuide(): Boolean {
        return answeredCount >= RECOMMENDATION_TRIGGER_ANSWER_COUNT
    }

    /**
     * With all four profile items (40) and three counted answers (60) the sum reaches 100. The
     * result is locked, and every later call returns 100 without summing.
     */
    private fun calculateProgress(): Int {
        if (progressLocked) return MAX_PROGRESS
        val progress = profileCompletedCount * PROFILE_ITEM_PROGRESS + answeredCount * ANSWER_PROGRESS
        if (progress >= MAX_PROGRESS) {
            progressLocked = true
            return MAX_PROGRESS
        }
        return progress
    }

    /**
     * Four items, each worth PROFILE_ITEM_PROGRESS. A nickname read that throws counts as missing,
     * and gender counts only when it is MALE or FEMALE.
     */
    private fun countProfileCompleted(): Int {
        val info = appManager.user.current.info
        val hasNickname = runCatching { info.nickname.isNotBlank() }.getOrDefault(false)
        val hasAvatar = hasCompletedAvatar(info)
        val hasGender = info.gender == GENDER.MALE || info.gender == GENDER.FEMALE
        val hasSocialTag = AgentConversationDisplayStore.hasSocialTagCompleted()
        return listOf(hasNickname, hasAvatar, hasGender, hasSocialTag).count { it }
    }

    /**
     * Both avatar values must be non-blank and neither may contain DEFAULT_AVATAR_PATH.
     */
    private fun hasCompletedAvatar(info: MyUserInfo): Boolean {
        val avatarIcon = info.avatarIcon?.toString().orEmpty()
        val avatarOrigin = info.avatarOrigin?.toString().orEmpty()
        if (avatarIcon.isBlank() || avatarOrigin.isBlank()) return false
        return !isDefaultAvatar(avatarIcon, avatarOrigin)
    }

    private fun isDefaultAvatar(avatarIcon: String, avatarOrigin: String): Boolean {
        return avatarIcon.contains(DEFAULT_AVATAR_PATH) || avatarOrigin.contains(DEFAULT_AVATAR_PATH)
    }

    /**
     * With the default MutableSharedFlow (no replay, no buffer), emit waits for current
     * collectors, and the event is lost if none is collecting.
     */
    private fun emitJumpOneKey() {
        viewModelScope.launch {
            _events.emit(AgentConversationEvent.JumpOneKey)
        }
    }

    /**
     * With a full profile (40 points), three counted answers at 20 each reach MAX_PROGRESS.
     */
    companion object {
        private const val PROFILE_ITEM_PROGRESS = 10
        private const val ANSWER_PROGRESS = 20
        private const val MAX_PROGRESS = 100
        const val REJECT_ANSWER_TEXT = "残忍拒绝"
        const val RECOMMENDATION_HINT_TEXT = "继续聊天能够更精准地为你匹配好友"
        private const val RECOMMENDATION_TRIGGER_ANSWER_COUNT = 3
        private const val OPTION_COUNT = 2
        private const val DEFAULT_AVATAR_PATH = "avatar/u/c/default"
    }
}
