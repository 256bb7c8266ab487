/*
 * Routes Runnables onto the main thread through one lazily created main-looper Handler held by a
 * lazily created singleton. A post with no delay made from the main thread runs inline instead of
 * queueing. Tasks whose id is in AdConfigStatic's advanced list jump to the front of the queue,
 * and the removeExist variants cancel pending posts of the same Runnable before posting. Every
 * static entry point is synchronized on the class.
 */
package com.zennora.business.potocol.sdk.base.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;

import java.util.List;

/**
 * Handler post 工具类
 */
public final class HandlerUtil {
    public static HandlerUtil mInstance;
    /**
     * Created on the first getMainHandler call and reused for every later post and removal.
     */
    public Handler mMainHandler;

    public synchronized static HandlerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HandlerUtil();
        }
        return mInstance;
    }

    /**
     * 添加delayTime等于0的主线程任务
     */
    public static synchronized void postMainHandlerTask(final Runnable task) {
        HandlerUtil.postMainHandlerTask(task, 0);
    }

    /**
     * 添加主线程任务，无延迟且已在主线程时直接执行
     */
    public static synchronized void postMainHandlerTask(final Runnable task, long delayTime) {
        // A zero or negative delay on the main thread runs the task at once, ahead of messages
        // already queued; from other threads, Handler treats a negative delay as zero.
        if (delayTime <= 0 && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
            return;
        }
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        if (mainHandler != null) {
            mainHandler.postDelayed(task, delayTime);
        }
    }

    /**
     * removeCallbacks matches the Runnable instance, so only pending posts of this same object are
     * removed.
     */
    public static synchronized void removeMainHandlerTask(final Runnable task) {
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * 添加delayTime等于0的主线程任务,removeExist=true将删除的当前任务对应的旧任务
     *
     * @param removeExist 是否删除旧任务
     */
    public static synchronized void postMainHandlerTask(final Runnable task, boolean removeExist) {
        HandlerUtil.postMainHandlerTask(task, removeExist, 0);
    }

    /**
     * 添加主线程任务,removeExist=true将删除的当前任务对应的旧任务
     *
     * @param removeExist 是否删除旧任务
     */
    public static synchronized void postMainHandlerTask(final Runnable task, boolean removeExist, long delayTime) {
        Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
        if (mainHandler != null) {
            // Pending posts of the same Runnable are dropped first, so repeated calls replace the
            // task rather than stack copies.
            if (removeExist) {
                mainHandler.removeCallbacks(task);
            }
            HandlerUtil.postMainHandlerTask(task, delayTime);
        }
    }

    /**
     * 根据广告Id判断Handler消息队列 优先级
     *
     * @param adSenseId 广告mId
     * @param task      当前task
     */
    public static synchronized void postMainHandlerTask(String adSenseId, final Runnable task) {
        // Ids in the advanced list run inline on the main thread, or otherwise go to the front of
        // the queue with no delay. Null, empty or unlisted ids take the normal zero-delay path.
        List<String> advancedSceneId = AdConfigStatic.getAdvancedSceneId();
        if (advancedSceneId != null && !TextUtils.isEmpty(adSenseId)
                && advancedSceneId.contains(adSenseId)) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                task.run();
                return;
            }
            Handler mainHandler = HandlerUtil.getInstance().getMainHandler();
            if (mainHandler != null) {
                mainHandler.postAtFrontOfQueue(task);
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log("postMainHandlerTask postAtFrontOfQueue adSenseId: " + adSenseId);
            }
        } else {
            // 普通优先级，按常规顺序投递到主线程
            HandlerUtil.postMainHandlerTask(task);
            if (AdLogUtils.check()) {
                AdLogUtils.log("postMainHandlerTask postDelayed adSenseId: " + adSenseId);
            }
        }
    }

    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    public synchronized Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
