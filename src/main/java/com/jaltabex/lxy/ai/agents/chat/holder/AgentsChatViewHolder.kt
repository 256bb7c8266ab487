/*
 * Keeps a chat message's view in step with its database row while the message streams in, then
 * reveals its text a step at a time, once per display frame. updateData stores the bound message
 * and onViewAttachedToWindow starts collection before the next draw. collectFlow picks between
 * following database updates and the typing simulation. The database path hands off to typing once
 * the whole message has arrived and it is still playing. Subclasses redraw through
 * onLocalMessageChanged and onPlayProgressChanged, and collectJob holds the running work, which
 * detach and recycle cancel.
 */
package com.jaltabex.lxy.ai.agents.chat.holder

import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.chat.ext.minInterval
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentMessage
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AgentsChatViewHolder<T : AgentMessage>(
    view: View,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onSubTypeChanged: (id: Long, newSubType: Int) -> Unit
) : BaseViewHolder<T>(view) {

    companion object {
        const val TAG = "AgentsChatViewHolder"
    }

    var listener: IAgentsChatterItemClickListener? = null
    lateinit var message: T

    /**
     * The single running collection. collectFlow cancels it before starting another, and the data
     * flow's completion may replace it with the typing job.
     */
    var collectJob: Job? = null
    /**
     * Milliseconds per frame. The default 16 is replaced on attach from the display refresh rate,
     * e.g. 120 Hz gives 1000 / 120 = 8.33, truncated to 8.
     */
    private var deviceUpdateInterval = 16L

    override fun onBindData(data: T, position: Int) {}
    open fun supportSelfUpdate(): Boolean = true

    open fun updateData(data: T) {
        // Computed before message is reassigned, so it compares the old id with the incoming one.
        // A first bind never starts collection here; that is left to attach.
        val shouldCollectDueToMessageChanged =
            ::message.isInitialized && message.id != data.id &&
                    itemView.isAttachedToWindow &&
                    supportSelfUpdate()

        // An incoming value rejected here is dropped whole, including any restart computed above.
        if (::message.isInitialized && shouldKeepCurrentSelfUpdatedMessage(data)) {
            return
        }

        message = data
        if (shouldCollectDueToMessageChanged) {
            collectFlow(lifecycleScope)
        }
    }

    private fun collectFlow(lifecycleScope: LifecycleCoroutineScope) {
        val localSupportPlaying = message.supportPlaying()
        val localPlaying = message.isPlaying
        val localWholeGot = message.isWholeMsgGot

        // Cancelling comes before the early returns, so rebinding to a message that needs no
        // updates still stops the previous one's work.
        collectJob?.cancel()

        collectJob = if (localSupportPlaying) {
            // Playable and not playing starts nothing. Playing and incomplete follows the
            // database, playing and complete types. Not playable and incomplete follows the
            // database, not playable and complete does nothing.
            if (!localPlaying) return
            // 接受完和未接受完的消息接受方式不一样
            if (!localWholeGot) updateFromDataFlow(lifecycleScope)
            else updateFromTypingSimulation(lifecycleScope)
        } else if (!localWholeGot) {
            updateFromDataFlow(lifecycleScope)
        } else {
            return
        }
    }

    /**
     * Returns true when holder-side in-memory state should stay ahead of DB.
     */
    private fun shouldKeepCurrentSelfUpdatedMessage(data: T): Boolean {
        return shouldKeepCurrentSelfUpdatedMessage(
            currentId = message.id,
            incomingId = data.id,
            currentStatus = message.status,
            incomingStatus = data.status,
            currentTextLength = message.text.length,
            incomingTextLength = data.text.length,
            currentPlayProgress = message.playProgress,
            incomingPlayProgress = data.playProgress
        )
    }

    /**
     * Follows DB updates of the message until it is fully received or its sub type changes;
     * a fully received message that is still playing then continues with the typing simulation.
     */
    private fun updateFromDataFlow(lifecycleScope: LifecycleCoroutineScope): Job {
        return lifecycleScope.launch {
            // onCompletion sees a cancellation in both cases, so this flag tells the collector's
            // own stop apart from one issued from outside.
            var stoppedHere = false
            AgentDatabaseManager.getInstance().msgDao.message(message.id)
                .minInterval(deviceUpdateInterval)
                .filterNotNull()
                .conflate()
                .onCompletion {
                    // Also runs on cancellation; a cancel from outside (rebind, detach) starts
                    // nothing. Typing only continues once the whole message has arrived and it is
                    // still playing on an attached view.
                    if (it != null && !stoppedHere) return@onCompletion
                    if (!message.isWholeMsgGot) return@onCompletion
                    if (message.isPlaying && itemView.isAttachedToWindow) {
                        collectJob = updateFromTypingSimulation(lifecycleScope)
                    }
                }
                .collect {
                    if (it.subType == message.subType) {
                        onLocalMessageChanged(it)
                    } else {
                        onSubTypeChanged.invoke(it.id, it.subType)
                    }
                    // onLocalMessageChanged never copies subType, so a different sub type keeps
                    // differing and ends this collection.
                    if (message.subType != it.subType || it.isWholeMsgGot()) {
                        stoppedHere = true
                        // Cancels the launched coroutine, which ends the flow and runs
                        // onCompletion with stoppedHere set.
                        cancel()
                    }
                }
        }
    }

    /**
     * Advances playProgress by [step] every frame interval until the text is shown,
     * stopping early when the DB marks the message as finished playing (-1).
     */
    private fun updateFromTypingSimulation(
        lifecycleScope: LifecycleCoroutineScope,
        step: Int = 2,
    ): Job {
        // Watches the database for a finish written elsewhere. onCompletion below stops it when
        // typing ends.
        var outerJob: Job? = null
        // Pins the object this run started on, so a rebind during typing does not send the commit
        // to a different message.
        val msg = message
        // One flag per typing run, so a finish seen by an earlier run does not carry over.
        var forceFinishedPlay = false
        val job = lifecycleScope.launch {
            channelFlow {
                // Refreshes from the database first, so the status and text are current before
                // typing begins.
                AgentDatabaseManager.getInstance().msgDao.singleMessage(message.id)?.let {
                    onLocalMessageChanged(it)
                }

                // Resumes from the stored progress. For example, progress 10 on a 25-character
                // text with step 2 sends 10, 12, …, 24, then -1.
                var i = message.playProgress
                while (i < message.text.length) {
                    // stops here once the check job has cancelled typing
                    ensureActive()

                    // onPlayProgressChanged(-1) from the watcher sets this, ending the loop
                    // between frames.
                    if (message.playProgress == -1) break

                    val progress = i
                    message.playProgress = progress
                    send(progress)
                    delay(deviceUpdateInterval)
                    i += step
                }

                // -1 marks playing as finished.
                message.playProgress = -1
                send(message.playProgress)
            }
                .onCompletion {
                    // NonCancellable lets the commit run even when typing ended by cancellation
                    // from a detach, a rebind or the watcher.
                    withContext(NonCancellable) {
                        val target = if (message.id == msg.id) message else msg
                        // The watcher's cancel can stop typing at a partial progress. Forcing -1
                        // keeps that partial value from overwriting the finished state already in
                        // the database.
                        if (forceFinishedPlay) {
                            target.playProgress = -1
                        }
                        target.commitToDb(false)
                    }
                    // A fresh coroutine, so the final redraw does not depend on this finishing
                    // job.
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        onPlayProgressChanged(message.playProgress)
                    }
                    outerJob?.cancel()
                }
                .collect {
                    withContext(Dispatchers.Main.immediate) {
                        onPlayProgressChanged(it)
                    }
                }
        }

        outerJob = lifecycleScope.launch {
            AgentDatabaseManager.getInstance().msgDao.message(message.id)
                .filterNotNull()
                .map { it.playProgress }
                .distinctUntilChanged()
                .collect {
                    // Only -1 acts; distinctUntilChanged keeps the same value from being handled
                    // twice in a row.
                    if (it == -1) {
                        forceFinishedPlay = true
                        job.cancel()
                        cancel()
                        lifecycleScope.launch(Dispatchers.Main.immediate) {
                            onPlayProgressChanged(-1)
                        }
                    }
                }
        }

        return job
    }

    open fun onLocalMessageChanged(msg: LocalAgentMessage) {
        message.mid = msg.mid
        message.status = msg.status
        // While the message streams, progress equals the received length, so all received text
        // shows at once. Once the message is whole, progress is left to the typing simulation.
        if(!message.isWholeMsgGot){
            message.playProgress = msg.text.length
        }
        message.extension = msg.extension
    }

    open fun onPlayProgressChanged(progress: Int) {
        message.playProgress = progress
    }

    fun setListeners(listener: IAgentsChatterItemClickListener?) {
        this.listener = listener
    }

    fun onViewAttachedToWindow() {
        // Any failure reading the display or its mode falls back to 16.
        deviceUpdateInterval = kotlin.runCatching {
            (1000.0f / itemView.display.mode.refreshRate).toLong()
        }.getOrDefault(16L)

        if (supportSelfUpdate()) {
            // Waits for the next draw pass before starting, so collection begins on a laid-out
            // view.
            itemView.doOnPreDraw {
                collectFlow(lifecycleScope)
            }
        }
    }

    fun onViewDetachedFromWindow() {
        // A detached view stops updating. Reattaching starts again from onViewAttachedToWindow.
        collectJob?.cancel()
        collectJob = null
    }

    fun onViewRecycled() {
        collectJob?.cancel()
        collectJob = null
    }

}
