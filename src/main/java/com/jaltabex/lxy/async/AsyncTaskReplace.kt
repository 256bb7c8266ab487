/*
 * Runs a one-shot task with coroutines in the shape of Android's AsyncTask. onPreExecute and
 * onPostExecute run on the main dispatcher, and doInBackground runs on the IO dispatcher. A single
 * main-thread scope per instance holds every launched task.
 */
package com.jaltabex.lxy.async

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncTaskReplace<Params, Progress, Result>() {

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    abstract fun onPreExecute(params: Params?)

    abstract fun doInBackground(params: Params?): Result?

    abstract fun onPostExecute(result: Result?)

    open fun onProgressUpdate(progress: Progress) {

    }

    /**
     * Cancels the shared scope, which is never recreated, so later execute calls launch nothing.
     * Runnables already posted by publishProgressNoSuspend still run, because the handler is not
     * tied to the scope.
     */
    fun cancel() {
        coroutineScope.cancel()
    }

    fun execute(params: Params) {
        coroutineScope.launch {
            onPreExecute(params)
            val result = withContext(Dispatchers.IO) {
                try {
                    doInBackground(params)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
            }
            onPostExecute(result)
        }
    }

    suspend fun publishProgress(progress: Progress) {
        withContext(Dispatchers.Main) {
            onProgressUpdate(progress)
        }
    }

    /**
     * Created on first use and bound to the main looper, so posted progress reaches
     * onProgressUpdate on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun publishProgressNoSuspend(progress: Progress) {
        handler.post {
            onProgressUpdate(progress)
        }
    }
}
