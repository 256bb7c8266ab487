/*
 * Collects ad probe events and environment reports, keeps a per-event-id context used to name log
 * files, appends event batches to text files under the app's files directory, and zips and uploads
 * that directory when allowed. handleEvent and processEnvAsync move work onto AppContext's
 * executor. Events are parsed, their EventContext is updated, and then they are inserted into the
 * EventStore, either at once or through a ScheduledTask gated by a condition. A static map binds
 * inventory ids to original request ids so later ad reports with that id can pass the condition
 * and inherit it. Upload decisions read and change the shared AdConfigStatic.adProbeConfig.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AdProbeConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProbeLogManager {
    /**
     * Keyed by event id; this class only adds entries, creating one on an id's first update.
     */
    public final Map<String, EventContext> eventContexts = new ConcurrentHashMap<>();
    /**
     * Static and concurrent, so it is shared by all instances and threads; an id is bound only
     * when it is not yet present.
     */
    public static final Map<String, String> inventoryRequestIds = new ConcurrentHashMap<>();

    /**
     * Raw Map return type, so callers cast values to String.
     */
    public static Map getInventoryRequestIds() {
        return inventoryRequestIds;
    }

    /**
     * Static entry point used from handleEvent's anonymous Runnable; delegates to
     * createAndScheduleTask.
     */
    public static void scheduleTask(final ProbeLogManager probeLogManager, BaseEvent event, ScheduledTask.Condition<BaseEvent> condition, ScheduledTask.Callback<BaseEvent> callback) {
        probeLogManager.createAndScheduleTask(event, condition, callback);
    }

    public EventStore getEventStore() {
        return eventStore;
    }

    public final EventStore eventStore = new EventStore(this);

    /**
     * Builds a directory segment from the ad type: e.g. 3 gives "3_in" and 6 gives "6_nat_pr"; an
     * unlisted type such as 9 gives "9_nat", as 2 does.
     */
    public final String getTypeSuffix(int adType) {
        if (adType == 1) {
            return adType + "_sp";
        } else if (adType == 2) {
            return adType + "_nat";
        } else if (adType == 3) {
            return adType + "_in";
        } else if (adType == 4) {
            return adType + "_ban";
        } else if (adType == 5) {
            return adType + "_rew";
        } else if (adType == 6) {
            return adType + "_nat_pr";
        } else if (adType == 7) {
            return adType + "_dr";
        } else if (adType == 8) {
            return adType + "_mut";
        } else {
            return adType + "_nat";
        }
    }

    /**
     * Synchronized on the instance so concurrent batches do not interleave; events are appended,
     * one toString per line, to the file resolved for eventId.
     */
    public synchronized void writeBatchToFile(String eventId, List<BaseEvent> events) {
        String filePath = getProbeFilePath(eventId);
        // No path exists until updateEventContext has recorded a context for this id.
        if (TextUtils.isEmpty(filePath)) {
            AdLogUtils.error("AdProbe-LogManager", "writeBatchToFile: 路径为空");
            return;
        }
        AdLogUtils.log("AdProbe-LogManager", "writeBatchToFile: filePath " + filePath);

        File file = new File(filePath);
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            boolean mkdirs = parentDir.mkdirs();
            // If the directories cannot be created, the batch is dropped after logging.
            if (!mkdirs) {
                AdLogUtils.error("AdProbe-LogManager", "Failed to create directories: " + parentDir.getPath());
                return;
            }
        }

        // The FileWriter opens in append mode, so repeated batches accumulate in one file; any
        // Throwable while writing is logged and that batch is lost.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true))) {
            StringBuilder batch = new StringBuilder();
            for (BaseEvent event : events) {
                batch.append(event.toString()).append(System.lineSeparator());
            }
            AdLogUtils.log("AdProbe-LogManager", "writeBatchToFile: " + batch);
            writer.write(batch.toString());
        } catch (Throwable e) {
            AdLogUtils.error("AdProbe-LogManager", "Failed to write to file: " + e.getMessage());
        }
    }


    /**
     * Resolves to filesDir/probe/<date>/<type suffix>/<context request id>/<requestId>_<time>.txt,
     * with date and time formatted from the context's time; null for an empty id or one without a
     * context.
     */
    public final String getProbeFilePath(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }

        EventContext context = eventContexts.get(requestId);
        if (context == null) {
            return null;
        }

        String path = String.format(
                "%s/%s/%s/%s_%s.txt",
                TimeFormat.formatDate(context.getTime()),
                getTypeSuffix(context.getType()),
                context.getRequestId(),
                requestId,
                TimeFormat.formatTime(context.getTime())
        );
        Context appContext = AppContext.getInstance().getContext();
        File cacheDir = appContext.getFilesDir();
        return cacheDir.toString() + File.separator + "probe" + File.separator + path;
    }

    public final void createAndScheduleTask(BaseEvent event, ScheduledTask.Condition<BaseEvent> condition, ScheduledTask.Callback<BaseEvent> callback) {
        AdLogUtils.log("AdProbe-LogManager", "createAndScheduleTask: " + event.eventId);
        // The handler after the callback only logs "condition return false"; it does not insert
        // the event.
        ScheduledTask<BaseEvent> task = new ScheduledTask<>(event, condition, 3L, callback, event1 -> AdLogUtils.error("AdProbe-LogManager", "condition return false"), false);
        TaskManager2 instance = TaskManager2.getInstance();
        instance.addTask(task);
    }

    public void handleEvent(final String eventName, final Object ext, final boolean shouldCheckCondition) {
        // Parsing and storage run on the shared executor, so this returns at once; ordering
        // between calls depends on that executor.
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (ext != null) {
                    BaseEvent baseEvent = ContentParser.parse(eventName, ext);
                    if (baseEvent == null) {
                        return;
                    }
                    // The context is recorded before storing so getProbeFilePath can resolve this
                    // event's file.
                    updateEventContext(baseEvent);

                    if (shouldCheckCondition) {
                        ProbeLogManager.scheduleTask(
                                ProbeLogManager.this,
                                baseEvent,
                                event -> {
                                    AdLogUtils.log("AdProbe-LogManager", "run: check condition " + event.eventId);
                                    // Nothing passes while probing is disabled or its config is
                                    // not loaded.
                                    if (AdConfigStatic.adProbeConfig == null || !AdConfigStatic.adProbeConfig.isEnable) {
                                        return false;
                                    }
                                    // An ad report waits until its inventory id is bound; then a
                                    // non-empty bound originalRequestId is copied onto it. E.g. a
                                    // report with inventory id X passes only after an unchecked
                                    // event has bound X.
                                    if (event instanceof AdEventReport) {
                                        String inventoryId = ((AdEventReport) event).inventoryId;
                                        if (!TextUtils.isEmpty(inventoryId) && ProbeLogManager.getInventoryRequestIds().containsKey(inventoryId)) {
                                            String originalRequestId = (String) ProbeLogManager.getInventoryRequestIds().get(inventoryId);
                                            if (!TextUtils.isEmpty(originalRequestId)) {
                                                event.originalRequestId = originalRequestId;
                                            }
                                            return true;
                                        }
                                        return false;
                                    }
                                    return true;
                                },
                                event -> {
                                    AdLogUtils.log("AdProbe-LogManager", "run: insert pending event " + event.eventId);
                                    getEventStore().insert(event);
                                }
                        );
                    } else {
                        // Unchecked events are stored at once and may bind their inventory id; the
                        // first binding for an id is kept, and later ones only log.
                        getEventStore().insert(baseEvent);
                        String inventoryId = ExtParamUtils.getString(ext, "inventory_id");
                        if (!TextUtils.isEmpty(inventoryId) && ProbeLogManager.getInventoryRequestIds().containsKey(inventoryId)) {
                            AdLogUtils.log("AdProbe-LogManager", "inventoryId has bind originalRequestId");
                        } else {
                            String originalRequestId = baseEvent.originalRequestId;
                            // Binding needs both an inventory_id in ext and an originalRequestId
                            // on the parsed event.
                            if (TextUtils.isEmpty(inventoryId) || TextUtils.isEmpty(originalRequestId)) {
                                AdLogUtils.error("AdProbe-LogManager", "inventoryId cannot bind originalRequestId");
                            } else {
                                AdLogUtils.log("AdProbe-LogManager", "inventoryId bind originalRequestId");
                                ProbeLogManager.getInventoryRequestIds().put(inventoryId, originalRequestId);
                            }
                        }
                    }
                } else {
                    AdLogUtils.log("AdProbe-LogManager", "ext is null");
                }
            }
        });
    }

    /**
     * Preference key for the last successful upload time, in milliseconds from
     * System.currentTimeMillis.
     */
    private final static String MMKV_PROBE_UPLOAD_TIME = "upload_time";

    /**
     * Returns false while adProbeConfig is not loaded yet. Force upload
     * bypasses every other check, including an upload already in progress.
     */
    public static synchronized boolean shouldUpload() {
        AdProbeConfig probeConfig = AdConfigStatic.adProbeConfig;
        if (probeConfig == null) {
            return false;
        }
        if (probeConfig.isForceUpload) {
            return true;
        }
        if (probeConfig.isUploading) {
            return false;
        }
        // Seeds the in-memory time from storage; a stored 0 leaves it at 0, which lets the
        // interval test pass.
        if (probeConfig.lastUploadTime <= 0) {
            probeConfig.lastUploadTime = getLastUploadTime();
        }
        if (probeConfig.shouldUpload) {
            // The interval in ms is hours × 3,600,000, computed as long; e.g. 24 hours needs more
            // than 86,400,000 ms since the last upload.
            if ((System.currentTimeMillis() - probeConfig.lastUploadTime) > ((long) probeConfig.uploadIntervalHour * 60 * 60 * 1000)) {
                // Clearing the flag makes permission one-shot: later calls return false until the
                // flag is set again, unless force upload is on.
                probeConfig.shouldUpload = false;
                return true;
            }
        }
        return false;
    }

    public static long getLastUploadTime() {
        return SpAdUtil.getLongValue(AppContext.getInstance().getContext(), MMKV_PROBE_UPLOAD_TIME, 0L);
    }

    public static void uploadLogs() {
        // Decided on the calling thread under the class lock, before the task is queued.
        boolean beforeShouldUpload = shouldUpload();
        AppContext.getInstance().getExecutor().execute(() -> {
            AdProbeConfig probeConfig = AdConfigStatic.adProbeConfig;
            if (beforeShouldUpload) {
                // Marks an upload in progress so non-forced shouldUpload calls return false until
                // a callback clears it.
                probeConfig.isUploading = true;
                File dir = new File(AppContext.getInstance().getContext().getFilesDir(), "probe");
                FileUtils.zipAndUpload(dir, AdProbeCollector.getInstance().getDeviceInfo(), new FileUtils.UploadCallback() {
                    @Override
                    public void onFailure(String error) {
                        AdLogUtils.error("AdProbe-LogManager", "auto onFailure: ");
                        // Failure leaves the stored upload time unchanged.
                        probeConfig.isUploading = false;
                    }

                    @Override
                    public void onSuccess(String response) {
                        AdLogUtils.log("AdProbe-LogManager", "auto upload onSuccess: ");
                        long currentTimeMillis = System.currentTimeMillis();
                        // Persisting the time keeps the interval across restarts; it is also
                        // mirrored in memory.
                        SpAdUtil.setLongValue(AppContext.getInstance().getContext(), MMKV_PROBE_UPLOAD_TIME, currentTimeMillis);
                        probeConfig.isUploading = false;
                        probeConfig.lastUploadTime = currentTimeMillis;
                    }
                });
                return;
            }
            AdLogUtils.error("AdProbe-LogManager", "recodeRequestEnv: do not need upload or is uploading ");
        });
    }

    public final void processEnv(List<AdStrategy> adStrategyList,
                            IRequestParam requestParam,
                            List<String> adSetPvid,
                            List<String> insPvid,
                            List<String> appInfo,
                            HashMap adDevInfo,
                            FeedbackDeviceInfo feedbackDeviceInfo) {
        AdLogUtils.log("AdProbe-LogManager", "processEnv: Processing environment data");
        ReportData reportData = new ReportData(adStrategyList, requestParam, adSetPvid, insPvid, appInfo, adDevInfo, feedbackDeviceInfo);
        // Context first, since getProbeFilePath needs one for this report's id.
        updateEventContext(reportData);
        // Every environment report triggers an upload check; shouldUpload decides whether anything
        // is sent.
        uploadLogs();
        getEventStore().insert(reportData);
    }

    public void updateEventContext(BaseEvent baseEvent) {
        if (baseEvent == null || TextUtils.isEmpty(baseEvent.getEventId())) {
            return;
        }
        // Inventory events never get a context, so no probe file path resolves for their ids.
        if (AdxConfig.isInventoryEvent(baseEvent.eventId)) {
            return;
        }
        AdLogUtils.log("AdProbe-LogManager", "updateEventContext: " + baseEvent.eventId + " " + baseEvent.eventData);
        // One EventContext per event id, reused and updated by every later event with that id.
        EventContext eventContext = eventContexts.get(baseEvent.getEventId());
        if (eventContext == null) {
            eventContext = new EventContext();
            eventContexts.put(baseEvent.getEventId(), eventContext);
        }
        eventContext.update(baseEvent);
    }

    public void processEnvAsync(List<AdStrategy> adStrategyList,
                                IRequestParam requestParam,
                                List<String> adSetPvid,
                                List<String> insPvid,
                                List<String> appInfo,
                                HashMap adDevInfo,
                                FeedbackDeviceInfo feedbackDeviceInfo) {
        // processEnv runs on the executor, and its uploadLogs call queues another task there.
        AppContext.getInstance().getExecutor().execute(() -> processEnv(adStrategyList, requestParam, adSetPvid, insPvid, appInfo, adDevInfo, feedbackDeviceInfo));
    }

}
