/*
 * Drives an ad report screen: it loads ad records in the background, filters them by category and
 * a minute window around a base time, and parses a chosen record into events for display. It
 * uploads either a zip of the record with an optional picked image and video, or the probe folder.
 * Background work runs on AppContext's executor and, apart from onItemsLoaded and the step page,
 * reaches the view through runOnMain, which drops updates once detachView clears the view.
 * attachView must come first, as it sets the view and starts loading. submit and sendProbe share
 * the submitting flag, and tempFiles gathers media copies for deletion.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.scout.activity.StepViewActivity;

import ad.probe.step.StepNode;
import ad.probe.step.StepTreeBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ReportPresenter implements AdReportPresenter {

    /**
     * Null before attachView and after detachView; posted updates check it when they run, but
     * direct calls such as setBaseTime assume it is set.
     */
    public AdReportView view;
    /**
     * Written by the background load and sorted newest first; while it is still null,
     * filterRecords shows the loading notice.
     */
    public List<AdRecord> records;
    /**
     * Set by selectRecord and cleared by every filterRecords call; submit and openSteps refuse to
     * work without it.
     */
    public AdRecord selectedRecord;
    /**
     * Anchor of the filter window; filterRecords rejects the filter until setBaseTime provides it.
     */
    public Calendar baseTime;
    /**
     * Cache copy from resolveVideo; packAndSubmit zips it under a video_ prefix.
     */
    public String videoPath;
    /**
     * Cache copy from resolveImage; packAndSubmit zips it under an image_ prefix.
     */
    public String imagePath;

    /**
     * Passed to copyUriToCache and filled with renamed media in packAndSubmit; deleteTempFiles
     * deletes every entry and empties the list.
     */
    public final List<File> tempFiles = new ArrayList<>();

    /**
     * Maps a category label to the id that is compared against each record's category id.
     */
    public HashMap<String, Integer> categoryIds;

    /**
     * Events of the last parsed record; filterRecords and parseRecord reset it to null.
     */
    public List<BaseEvent> items ;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 🔥 提交状态锁，防重复点击
    public boolean submitting = false;

    // ==================== 初始化 ====================
    public ReportPresenter() {
        loadCategoryIds();
    }

    // ==================== 数据加载 ====================
    @Override
    public void setBaseTime(Calendar calendar) {
        // The view must already be attached, since it is used here without a null check.
        this.baseTime = calendar;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String formatted = sdf.format(calendar.getTime());
        view.showTimePeriod(formatted);
    }

    @Override
    public void attachView(AdReportView view) {
        this.view = view;
        // Every attach queues a fresh load, so reattaching reloads the records.
        startLoading();
    }

    @Override
    public void detachView() {
        // Temp files are deleted while the view is still set; the view is then cleared, so pending
        // posts are dropped.
        release();
        this.view = null;
    }

    public final void loadCategoryIds() {
        categoryIds = AppContext.getInstance().getCategoryIds();
    }

    public void startLoading() {
        view.showNotice("数据加载中...");
        AppContext.getInstance().getExecutor()
                .execute(this::loadRecords);
    }

    public final void loadRecords() {
        // Runs on the executor; the manager is prepared and loaded before its records are taken.
        AdManager.getInstance().prepare();
        AdManager.getInstance().load();
        records = AdManager.getInstance().getRecords();
        sortRecords();
        // The done message is posted, so it is dropped if the view detached during the load.
        runOnMain(this::onRecordsLoaded);
    }

    public final void sortRecords() {
        if (records != null) {
            Collections.sort(records, new Comparator<AdRecord>() {
                @Override
                public int compare(AdRecord o1, AdRecord o2) {
                    // The arguments are reversed to put the newest first: times 5 and 9 sort as 9,
                    // then 5.
                    return Long.compare(o2.getTime(), o1.getTime());
                }
            });
        }
    }

    public final void onRecordsLoaded() {
        view.showMessage("加载完成");
    }

    // ==================== 筛选 ====================
    @Override
    public void filterRecords(String category, String startMinStr, String endMinStr) {

        // The earlier selection and parsed items are cleared first, even when the validation below
        // then fails.
        selectedRecord = null;
        items = null;

        if (baseTime == null) {
            view.showError("请输入基准时间");
            return;
        }
        // Empty fields are rejected; a value of zero or below is allowed and leaves that side of
        // the window open.
        if (startMinStr.isEmpty() || endMinStr.isEmpty()) {
            view.showError("请输入前后时间范围");
            return;
        }

        try {
            long baseMillis = baseTime.getTimeInMillis();
            long startMillis;
            long endMillis;

            // Non-numeric text throws NumberFormatException, which the catch below turns into a
            // format error.
            long startMin = Long.parseLong(startMinStr);
            if (startMin <= 0) {
                startMillis = Long.MIN_VALUE;
            } else {
                // Example: a start of 30 minutes puts startMillis 30 × 60,000 = 1,800,000 ms
                // before the base time.
                startMillis = baseMillis - startMin * 60_000L;
            }


            long endMin = Long.parseLong(endMinStr);
            if (endMin<=0) {
                // A zero or negative end leaves the window open toward the future.
                endMillis = Long.MAX_VALUE;
            } else {
                endMillis = baseMillis + endMin * 60_000L;
            }

            // The 全部 label matches every category and skips the id lookup.
            boolean categoryAll = "全部".equals(category);
            int categoryId = 0;

            // With a null map, categoryId stays 0, so only records with category id 0 match.
            if (!categoryAll && categoryIds != null) {
                categoryId = categoryIds.get(category);
            }

            // Until the background load has set records, the loading notice is shown again.
            if (records == null) {
                view.showNotice("数据加载中...");
                return;
            }
            List<AdRecord> result = new ArrayList<>();
            // Records outside the window or in another category are dropped.
            for (AdRecord record : records) {
                if (!categoryAll && record.getCategoryId() != categoryId) continue;
                // Both bounds are inclusive: a record timed exactly at startMillis or endMillis is
                // kept.
                if (record.getTime() < startMillis) continue;
                if (record.getTime() > endMillis) continue;
                result.add(record);
            }

            view.showResults(result);

        } catch (NumberFormatException e) {
            view.showError("时间范围格式不正确");
        }
    }

    // ==================== 广告提交 ====================
    @Override
    public void submit() {
        // Checked and set on the caller's thread; sendProbe uses the same flag, so either call is
        // refused while the other's upload is pending.
        if (submitting) {
            view.showNotice("有任务正在提交中，请稍等...");
            return;
        }

        if (selectedRecord == null) {
            // logType 1 marks a report submission; probes use 2.
            view.onSubmitFinished(1, false, "尚未选择日志...");
            return;
        }

        // Set before the task is queued, so a second tap is refused; packAndSubmit clears it in
        // finally.
        submitting = true;
        AppContext.getInstance().getExecutor()
                .execute(() -> packAndSubmit(1));
    }

    public final void packAndSubmit(int logType) {
        File currentZipFile = null;
        try {
            runOnMain(this::showZipping);
            String reportPath = selectedRecord.getFilePath();
            // Early returns still pass through finally, which deletes temp files and clears
            // submitting.
            if (reportPath == null || reportPath.isEmpty()) {
                runOnMain(this::showEmptyReportPath);
                return;
            }
            File reportFile = new File(reportPath);
            if (!reportFile.exists()) {
                runOnMain(this::showReportMissing);
                return;
            }
            List<File> filesToZip = new ArrayList<>();
            filesToZip.add(reportFile);

            // 图片重命名
            if (imagePath != null && !imagePath.isEmpty()) {
                File imgFile = new File(imagePath);
                if (imgFile.exists()) {
                    // Example: /cache/a.jpg becomes /cache/image_a.jpg; if that name already
                    // exists, the existing file is zipped and no rename is tried.
                    File renamed = new File(imgFile.getParent(), "image_" + imgFile.getName());
                    if (!renamed.exists()) {
                        if (!imgFile.renameTo(renamed)) {
                            runOnMain(this::showImageRenameFailed);
                            return;
                        }
                    }
                    filesToZip.add(renamed);
                    tempFiles.add(renamed);
                }
            }

            // 视频重命名
            if (videoPath != null && !videoPath.isEmpty()) {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    // The same rule as for the image applies here, with a video_ prefix.
                    File renamed = new File(videoFile.getParent(), "video_" + videoFile.getName());
                    if (!renamed.exists()) {
                        if (!videoFile.renameTo(renamed)) {
                            runOnMain(this::showVideoRenameFailed);
                            return;
                        }
                    }
                    filesToZip.add(renamed);
                    tempFiles.add(renamed);
                }
            }

            if (filesToZip.isEmpty()) {
                runOnMain(this::showNoCompressibleFile);
                return;
            }

            // 压缩ZIP
            String originName = reportFile.getName();
            // Example: report.log gives report_report_<uuid>.zip, and a name with no dot keeps its
            // full name as the stem; the UUID keeps zips from separate submissions apart.
            int dotIndex = originName.contains(".") ? originName.lastIndexOf('.') : originName.length();
            String zipName = originName.substring(0, dotIndex) + "_report_" + UUID.randomUUID() + ".zip";
            currentZipFile = ZipUtils.zip(filesToZip, zipName);
            if (currentZipFile == null) {
                runOnMain(this::showZipFailed);
                return;
            }

            // 上传
            runOnMain(this::showUploadStart);
            FeedbackDeviceInfo deviceInfo = AdProbeCollector.getInstance().getDeviceInfo();
            // Device info is sent as its string form; the call returns its result on this worker
            // thread.
            UploadResult result = Uploader.upload(currentZipFile.getPath(), deviceInfo.toString());
            if (result.isSuccess()) {
                runOnMain(() -> showSubmitSuccess(logType));
            } else {
                runOnMain(() -> showSubmitFailure(logType, result));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable from the steps above is shown to the view with its message.
            runOnMain(() -> showSubmitError(logType, e));
        } finally {
            // 清理ZIP和临时文件
            if (currentZipFile != null && currentZipFile.exists()) {
                // The zip is removed on success, failure and error alike; a failed delete is only
                // logged.
                if (!currentZipFile.delete()) {
                    Log.e("AdReportPresenter", "临时 ZIP 文件删除失败: " + currentZipFile.getAbsolutePath());
                }
            }
            deleteTempFiles();
            // Cleared on the worker thread as the last step of every exit path.
            submitting = false;
        }
    }

    // ==================== 视频/图片操作 ====================
    @Override
    public void pickImage(Uri uri) {
        AppContext.getInstance().getExecutor().execute(() -> resolveImage(uri));
    }

    @Override
    public void pickVideo(Uri uri) {
        AppContext.getInstance().getExecutor().execute(() -> resolveVideo(uri));
    }
    @Override
    public void selectRecord(AdRecord record) {

        if (record == null) {
            return;
        }
        selectedRecord = record;
        AppContext.getInstance().getExecutor()
                .execute(()-> parseRecord(record));
    }

    /**
     * Runs on the executor. onItemsLoaded is called from this thread directly and is not posted,
     * and is skipped once the view is detached.
     */
    public final void parseRecord(AdRecord record) {
        String raw = record.getFilePath();
        items = null;
        items = ContentParser.parse(raw);
        AdReportView currentView = view;
        if (currentView != null) currentView.onItemsLoaded(items);
        StringBuilder thirdSdkInfo = new StringBuilder();
        StringBuilder inventoryInfo = new StringBuilder();
        StringBuilder originalInfo = new StringBuilder();

        // Each event lands in at most one bucket, checked in order: da_thirdsdk_content, then
        // third-party SDK keys, then inventory keys; only events matching none of them reach the
        // ReportData check.
        for(BaseEvent event : items){
            if(event == null){
                continue;
            }

            if(event.key == null){
                continue;
            }
            if(event.key.equals("da_thirdsdk_content")){
                originalInfo.append(event.getContent());
                originalInfo.append("\n");
                continue;
            }
            if(AdxConfig.isThirdSdkEvent(event.key)){
                thirdSdkInfo.append(event.getContent());
                thirdSdkInfo.append("\n");
                continue;
            }
            if(AdxConfig.isInventoryEvent(event.key)){
                inventoryInfo.append(event.getContent());
                inventoryInfo.append("\n");
                continue;
            }

            if(event instanceof ReportData){
                ReportData reportItem = (ReportData)event;
                // Each ReportData gets its own posted update, queued in list order ahead of the
                // combined text.
                runOnMain(()->showThirdPartyItem(reportItem));
            }
        }
        runOnMain(()-> showCollectedText(thirdSdkInfo,originalInfo,inventoryInfo));
    }

    public final void showCollectedText(StringBuilder thirdSdkInfo, StringBuilder originalInfo, StringBuilder inventoryInfo) {
        // The core log shows third-party SDK events, the ad material shows the da_thirdsdk_content
        // events, and the inventory shows the inventory events.
        view.showCoreLog(thirdSdkInfo.toString());
        view.showAdMaterial(originalInfo.toString());
        view.showAdInventory(inventoryInfo.toString());
    }

    public final void showThirdPartyItem(ReportData reportItem) {
        view.showReportInfo(reportItem);
    }

    @Override
    public void openSteps() {
        if(selectedRecord == null ){
            view.showWarning("还没有选择广告呢");
            return;
        }
        // The path is captured now, so a later selection does not change what this task parses.
        final String content = selectedRecord.getFilePath();
        AppContext.getInstance().getExecutor().execute(()-> openStepPage(content));
    }

    public final void openStepPage(String content) {
        // Parsed afresh into a local list; the items field is left as it was.
        List<BaseEvent> items = ContentParser.parse(content);

        List<StepEvent> stepEvents = new ArrayList<>();
        for (BaseEvent event : items) {
            if (event instanceof StepEvent){
                stepEvents.add((StepEvent)event);
            }
        }
        // With no step events, nothing opens and no message is shown.
        if (stepEvents.isEmpty()) return;
        StepNode root = new StepTreeBuilder().buildStepTree(stepEvents);
        AdReportView currentView = view;
        // The step page opens only when the view is an Activity; start is called from this worker
        // thread.
        if (currentView instanceof Activity) {
            StepViewActivity.start((Activity) currentView, root);
        }
    }

    // ==================== 图片视频资源处理 ====================
    public final void resolveImage(Uri uri) {
        // The view is cast to Context, so it must be one; tempFiles is passed along for cleanup.
        String path = FileUtils.copyUriToCache((Context) view, uri, tempFiles);
        if (path != null) {
            // Stored before the view is told, so the next submit uses the newest copy.
            imagePath = path;
            runOnMain(() -> showImagePath(path));
        } else {
            runOnMain(this::showImagePathError);
        }
    }

    public final void resolveVideo(Uri uri) {
        String path = FileUtils.copyUriToCache((Context) view, uri, tempFiles);
        if (path != null) {
            videoPath = path;
            runOnMain(() -> showVideoPath(path));
        } else {
            runOnMain(this::showVideoPathError);
        }
    }

    // ==================== 日志探针提交 ====================
    @Override
    public void sendProbe() {
        if (submitting) {
            view.showNotice("正在提交，请稍等...");
            return;
        }
        // Set on the caller's thread, so a report submit is refused until the probe callback
        // clears it.
        submitting = true;

        final File probeDir = new File(AppContext.getInstance().getContext().getFilesDir(), "probe");
        // Device info is fetched on the caller's thread, before the task is queued.
        FeedbackDeviceInfo deviceInfo = AdProbeCollector.getInstance().getDeviceInfo();
        AppContext.getInstance().getExecutor()
                .execute(()-> uploadZip(probeDir, deviceInfo, 2));
    }

    /**
     * logType 2 marks a probe upload. submitting is cleared inside the callback, on the main
     * thread, never in a finally. After detach the callback is dropped and submitting stays set.
     */
    public final void uploadZip(File probeDir, FeedbackDeviceInfo deviceInfo, int logType) {
        // Either callback posts its outcome to the main thread through postTask.
        FileUtils.zipAndUpload(probeDir, deviceInfo, new FileUtils.UploadCallback() {
            @Override
            public void onSuccess(String message) {
                postTask(() -> finishSuccess(logType, message));
            }

            @Override
            public void onFailure(String message) {
                postTask(() -> finishFailure(logType, message));
            }

            public final void finishSuccess(int logType, String message) {
                getView().onSubmitFinished(logType,true, message);
                setSubmitting(false);
            }

            public final void finishFailure(int logType, String message) {
                getView().onSubmitFinished(logType, false, message);
                setSubmitting(false);
            }
        });
    }

    // ==================== 工具方法 ====================
    public final void deleteTempFiles() {
        if (tempFiles == null || tempFiles.isEmpty()) return;

        for (File file : tempFiles) {
            if (file != null && file.exists()) {
                if (!file.delete()) {
                    AdLogUtils.error("AdReportPresenter", "临时文件删除失败: " + file.getAbsolutePath());
                } else {
                    AdLogUtils.log("AdReportPresenter", "临时文件删除成功: " + file.getAbsolutePath());
                }
            }
        }
        // Emptied even when some deletes failed, so those files are not retried.
        tempFiles.clear();
    }

    public final void release() {
        deleteTempFiles();
    }

    private void postTask(Runnable runnable) {
        // Goes through runOnMain, so callback results are also dropped after detach.
        runOnMain(runnable);
    }
    /**
     * Posts a view update to the main thread. It is dropped if the view has been detached by then.
     */
    public final void runOnMain(Runnable runnable) {
        mainHandler.post(() -> {
            if (view != null) runnable.run();
        });
    }

    // ==================== View更新方法 ====================
    public final void showZipping() { view.showNotice("文件压缩中..."); }
    public final void showNoCompressibleFile() { view.showError("没有可压缩的文件"); }
    public final void showEmptyReportPath() { view.showError("报告文件路径为空"); }
    public final void showReportMissing() { view.showError("报告文件不存在"); }
    public final void showImageRenameFailed() { view.showError("无法重命名图片文件以避免冲突"); }
    public final void showVideoRenameFailed() { view.showError("无法重命名视频文件以避免冲突"); }
    public final void showZipFailed() { view.showNotice("文件压缩失败..."); }
    public final void showUploadStart() { view.showNotice("文件压缩成功开始上传..."); }
    public final void showSubmitSuccess(int logType) { view.onSubmitFinished(logType, true, "报告提交成功"); }
    public final void showSubmitFailure(int logType, UploadResult result) { view.onSubmitFinished(logType, false, "报告提交失败" + result.getMessage()); }
    public final void showSubmitError(int logType, Throwable throwable) { view.onSubmitFinished(logType, false, "提交报告时出错: " + throwable.getMessage()); }
    public final void showImagePath(String path) { view.showMediaCompressed("image", path); }
    public final void showImagePathError() { view.showError("无法获取图片文件路径"); }
    public final void showVideoPath(String path) { view.showMediaCompressed("video", path); }
    public final void showVideoPathError() { view.showError("无法获取视频文件路径"); }

    /**
     * Called only from tasks posted through postTask, so runOnMain has already checked the view.
     */
    private AdReportView getView() { return view; }
    private void setSubmitting(boolean submitting) { this.submitting = submitting; }
}
