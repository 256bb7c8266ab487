/*
 * Tracks the wallet's own activities and tasks through application lifecycle callbacks, so other
 * code can reach them after a global event such as session expiry. Once initialize registers the
 * callbacks, each created SPBaseActivity is recorded both in a per-task map and in an ordered list
 * of weak references, and each resume records its task as the latest. Callers store an entry class
 * per task separately through putTaskEntryCls, and that map alone decides which task ids
 * getWalletTaskArrayRecentAsLast returns. All state lives in one eagerly created singleton.
 */
package com.velvilor.wallet.auth.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.other.SPContextProvider;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class SPWalletTaskManager {
    /**
     * 多任务
     */
    private SparseArray<Class> mTaskIdEntryClsMap = new SparseArray<>();
    /**
     * Weak references to live SPBaseActivity instances in creation order, pruned as activities are
     * destroyed; being weak, they do not keep activities alive.
     */
    private LinkedList<WeakReference<Activity>> mAllWalletActivityWeakRef = new LinkedList<>();
    /**
     * Per task, the SPBaseActivity created most recently in it, since each creation overwrites
     * that task's entry.
     */
    private SparseArray<WeakReference<Activity>> mTaskIdActivityMap = new SparseArray<>();
    /**
     * Task of the last resumed SPBaseActivity; holds the int default 0 until clearData sets it to
     * -1.
     */
    private int mLatestResumedWalletTaskId;

    private SPWalletTaskManager() {

    }

    private static SPWalletTaskManager sINSTANCE = new SPWalletTaskManager();

    public static SPWalletTaskManager getInstance() {
        return sINSTANCE;
    }

    /**
     * 清理
     */
    private void clearData() {
        // Resets the latest-resumed id and empties both per-task maps.
        mLatestResumedWalletTaskId = -1;
        mTaskIdEntryClsMap.clear();
        mTaskIdActivityMap.clear();
    }

    /**
     * 生命周期回调
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only SPBaseActivity subclasses are tracked; one shared weak reference goes into both
            // the task map and the list.
            if (activity instanceof SPBaseActivity) {
                WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
                mTaskIdActivityMap.put(activity.getTaskId(), activityWeakReference);
                SPLog.d("LIFECYCLE", String.format(Locale.CHINA, "Monitor, Put: taskId:%d, activity:%s",
                        activity.getTaskId(), activity.getClass().getSimpleName()));
                SPLog.v("LIFECYCLE", String.format(Locale.CHINA, "(All activity list) Add ref:%s (@%d)",
                        activity.getClass().getSimpleName(), activity.hashCode()));
                mAllWalletActivityWeakRef.add(activityWeakReference);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof SPBaseActivity) {
                mLatestResumedWalletTaskId = activity.getTaskId();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Walks the whole list, so references cleared by the garbage collector are removed
            // along with the destroyed activity's own entry; other activity types never match but
            // still trigger this pruning.
            Iterator<WeakReference<Activity>> weakReferenceIterator = mAllWalletActivityWeakRef.iterator();
            while (weakReferenceIterator.hasNext()) {
                WeakReference<Activity> activityRef = weakReferenceIterator.next();
                if (activityRef.get() == null || activityRef.get() == activity) {
                    weakReferenceIterator.remove();
                    if (activityRef.get() == null) {
                        SPLog.v("LIFECYCLE", "(All activity list) Remove empty ref");
                    } else if (activityRef.get() == activity) {
                        SPLog.v("LIFECYCLE", String.format(Locale.CHINA, "(All activity list) Remove current ref: %s (@%d)",
                                activityRef.get().getClass().getSimpleName(), activityRef.get().hashCode()));
                    }
                } else {
                    continue;
                }
            }
        }
    };

    /**
     * 初始化
     */
    public void initialize() {
        // Unregistering first means repeated initialize calls leave a single registration of the
        // same callbacks.
        SPContextProvider.getInstance().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        SPContextProvider.getInstance().getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * 清理
     */
    public void cleanup() {
        SPContextProvider.getInstance().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        clearData();
    }

    /**
     * 保存任务和入口的映射
     *
     * @param taskId
     * @param clazz
     */
    public void putTaskEntryCls(int taskId, Class clazz){
        // A null class is ignored, so any existing mapping for the task stays; a non-null class
        // replaces it.
        if(clazz != null){
            mTaskIdEntryClsMap.put(taskId, clazz);
            SPLog.d("LIFECYCLE", String.format(Locale.CHINA, "Put: taskId:%d, EntryCls:%s", taskId, clazz.getSimpleName()));
        }
    }
    public void removeEntryClsByTask(int taskId){
        mTaskIdEntryClsMap.remove(taskId);
    }
    public Class getEntryClsByTask(int taskId){
        return mTaskIdEntryClsMap.get(taskId);
    }

    /**
     * 获取页面
     *
     * @param taskId
     * @return
     */
    @Nullable
    public Activity getRelevantActivityByTaskId(int taskId) {
        WeakReference<Activity> activityWeakReference = mTaskIdActivityMap.get(taskId);
        // Null when the task never had a tracked activity or its activity has been collected.
        return activityWeakReference != null ? activityWeakReference.get() : null;
    }

    /**
     * 通过所有 taskIds，排序，最后一个是mLatestResumedWalletTaskId
     */
    @NonNull
    public int[] getWalletTaskArrayRecentAsLast(){
        // Example: keys {3, 7, 9} (SparseArray keeps them ascending) with latest resumed 7 give
        // [3, 9, 7]; if the latest id is not a key, the result is [3, 7, 9] in key order. Only
        // tasks with an entry class appear.
        int latestResumeIdFinalIdx = -1;
        int[] result = new int[mTaskIdEntryClsMap.size()];
        int assignIndex = 0;
        for (int i = 0; i < mTaskIdEntryClsMap.size(); i++) {
            if (mTaskIdEntryClsMap.keyAt(i) != mLatestResumedWalletTaskId) {
                result[assignIndex++] = mTaskIdEntryClsMap.keyAt(i);
            }else{
                latestResumeIdFinalIdx = i;
            }
        }
        // Skipped when the latest task is absent; in that case assignIndex already equals the
        // array length.
        if( latestResumeIdFinalIdx >= 0){
            result[assignIndex] = mTaskIdEntryClsMap.keyAt(latestResumeIdFinalIdx);
        }
        return result;
    }

    /**
     * 返回任务下各页面的类名及是否正在结束
     *
     * @param taskId
     * @return
     */
    public List<String> getActivityListByTaskId(int taskId) {
        Iterator<WeakReference<Activity>> weakReferenceIterator = mAllWalletActivityWeakRef.iterator();
        List<String> resultList = new ArrayList<>();
        while (weakReferenceIterator.hasNext()) {
            WeakReference<Activity> activityRef = weakReferenceIterator.next();
            // Cleared references are skipped; each match is rendered as its class name plus [1] if
            // finishing or [0] otherwise, e.g. XActivity[1].
            if (activityRef.get() != null && activityRef.get().getTaskId() == taskId) {
                resultList.add(String.format(Locale.CHINA, "%s[%d]", activityRef.get().getClass().getSimpleName(), activityRef.get().isFinishing() ? 1 : 0));
            }
        }
        return resultList;
    }

    /**
     * 清除所有显示中的钱包activity
     */
    public void finishAllWalletActivities() {
        SPLog.v("LIFECYCLE", "(All activity list) Finish all activities!");
        // Finishes activities from newest to oldest, skipping those already finishing, then drops
        // all references, so the destroy callbacks that follow find nothing left to remove.
        Iterator<WeakReference<Activity>> weakReferenceIterator = mAllWalletActivityWeakRef.descendingIterator();
        while (weakReferenceIterator.hasNext()) {
            WeakReference<Activity> activityRef = weakReferenceIterator.next();
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        }
        mAllWalletActivityWeakRef.clear();
    }
}
