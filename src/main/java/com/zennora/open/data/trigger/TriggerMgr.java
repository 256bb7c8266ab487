/*
 * Lazily created process-wide singleton that holds the registry of triggers and the policy names
 * each one listens for. The concurrent map is handed by reference to the TriggerSource that start
 * builds, so later registrations and removals are seen by later dispatches. start must run before
 * onCountPlus or onProcessSuicide, because both forward straight to that TriggerSource.
 */
package com.zennora.open.data.trigger;

import android.app.Application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TriggerMgr {
    private static volatile TriggerMgr ourInstance = null;
    private final Map<Trigger, Set<String>> triggerMap;
    private boolean isInited;
    private TriggerSource triggerSource;

    private TriggerMgr() {
        triggerMap = new ConcurrentHashMap<Trigger, Set<String>>();
        isInited = false;
    }

    public static TriggerMgr getInstance() {
        if (ourInstance == null) {
            synchronized (TriggerMgr.class) {
                if (ourInstance == null) {
                    ourInstance = new TriggerMgr();
                }
            }
        }
        return ourInstance;
    }

    public void onCountPlus() {
        triggerSource.triggerPolicy(TriggerSource.POLICY_MAX_COUNT);
    }

    public void onCountPlus(int tag) {
        triggerSource.triggerPolicy(tag, TriggerSource.POLICY_MAX_COUNT);
    }

    public void onProcessSuicide() {
        triggerSource.triggerPolicy(TriggerSource.POLICY_APP_TERMINAL);
    }

    /**
     * Duplicate names collapse in the set. MAX_DELAY requires the trigger to implement Delayable
     * and MAX_COUNT requires Countable, otherwise registration is rejected. Registering the same
     * trigger again replaces its policy set.
     */
    public void registerTrigger(Trigger trigger, String... policies) {
        Set<String> realPolicySet = new HashSet<String>();
        realPolicySet.addAll(Arrays.asList(policies));
        if (realPolicySet.contains(TriggerSource.POLICY_MAX_DELAY) && !(trigger instanceof Delayable)) {
            throw new IllegalArgumentException("#WKTrigger# MAX_DELAY must implements interface Delayable");
        }
        if (realPolicySet.contains(TriggerSource.POLICY_MAX_COUNT) && !(trigger instanceof Countable)) {
            throw new IllegalArgumentException("#WKTrigger# MAX_COUNT must implements interface Countable");
        }
        triggerMap.put(trigger, realPolicySet);
    }

    /**
     * Only the first call builds the TriggerSource, but every call, repeats included, fires
     * PROCESS_START.
     */
    public synchronized void start(Application app) {
        if (!isInited) {
            triggerSource = new TriggerSource(app, triggerMap);
            isInited = true;
        }
        triggerSource.triggerPolicy(TriggerSource.POLICY_PROCESS_START);
    }

    public void unregisterTrigger(Trigger trigger) {
        triggerMap.remove(trigger);
    }
}
