/*
 * Hands a set of policy names to the registered triggers. For each trigger it takes the first
 * policy in the set that the trigger listens for and whose Triggerable check passes, then runs
 * that trigger on a thread pool. MAX_COUNT and MAX_DELAY get their own checks, and every other
 * policy gets the default one. PROCESS_START reaches each trigger at most once per worker.
 */
package com.zennora.open.data.trigger;

import android.content.Context;

import com.zennora.open.data.log.WKLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TriggerWorker {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to the range 2 to 4: 1 CPU gives 2, 4 give 3, 8 give 4.
     */
    private final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static Triggerable defaultTriggerable = new TriggerableDefaultImpl();
    private final static Triggerable countTriggerable = new TriggerableCountImpl();
    private final static Triggerable delayTriggerable = new TriggerableDelayImpl();


    private final Context ctx;
    private final Map<Trigger, Set<String>> triggerMap;
    private final ExecutorService triggerRunExecutor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS, new
                    LinkedBlockingQueue<Runnable>());
    /**
     * Records triggers that have already run for PROCESS_START. The value is only a marker.
     */
    private final Map<Trigger, Integer> hasStartedTriggerMap = new ConcurrentHashMap<Trigger, Integer>();

    public TriggerWorker(Context ctx, Map<Trigger, Set<String>> triggerMap) {
        this.ctx = ctx;
        this.triggerMap = triggerMap;
    }

    public static Context getContext(TriggerWorker worker) {
        return worker.ctx;
    }

    private static Triggerable getTriggerable(String policy) {
        switch (policy) {
            case TriggerSource.POLICY_MAX_COUNT:
                return countTriggerable;
            case TriggerSource.POLICY_MAX_DELAY:
                return delayTriggerable;
            default:
                return defaultTriggerable;
        }
    }

    private boolean process(final Trigger trigger, final String policy, final int tag) {
        Triggerable triggerable = getTriggerable(policy);
        // Returns true only when the check passes and the trigger is queued. Exceptions from
        // trigger are logged inside the task.
        if (triggerable.triggerable(trigger)) {
            WKLog.v("#WKTrigger# process trigger[%s] with policy[%s]", trigger.getClass().getSimpleName(), policy
                    .toString());
            triggerRunExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        trigger.trigger(getContext(TriggerWorker.this), policy, tag);
                    } catch (Throwable e) {
                        WKLog.e(e);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void triggerBy(int tag, Set<String> policySet) {
        for (Map.Entry<Trigger, Set<String>> entry : triggerMap.entrySet()) {
            Trigger trigger = entry.getKey();
            Set<String> triggerSet = entry.getValue();
            for (String policy : policySet) {
                // A trigger that has already handled PROCESS_START skips it, but can still match
                // another policy in the same set.
                if (TriggerSource.POLICY_PROCESS_START.equals(policy)) {
                    if (hasStartedTriggerMap.containsKey(trigger)) {
                        continue;
                    }
                }
                // Stops after the first policy that runs, so one call fires each trigger at most
                // once. When several policies match, HashSet iteration order decides which one
                // wins.
                if (triggerSet.contains(policy) && process(trigger, policy, tag)) {
                    if (policy.equals(TriggerSource.POLICY_PROCESS_START)) {
                        hasStartedTriggerMap.put(trigger, 1);
                    }
                    break;
                }
            }
        }
    }
}
