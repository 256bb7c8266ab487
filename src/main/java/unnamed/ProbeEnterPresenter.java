/*
 * Drives the fault-report screen. Picked image and video Uris are copied to cache on a background
 * executor and their paths stored. submit then zips the app's probe directory, bundles that zip
 * with the picked files into a second zip, and uploads it with device info. Every view update from
 * that work is posted to the main thread through mainHandler, while the paths, tempFiles and the
 * uploading flag are shared between calling and executor threads. Generated zips, and whatever
 * copyUriToCache leaves in tempFiles, are deleted when a report attempt ends.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 故障反馈入口的业务层：图片/视频挑选、压缩文件组装、上传
 * 作用：选图片、选视频、打包 probe 目录并上传
 * 自己没有画面，只负责“做业务、然后通过 view 更新界面”
 */
public class ProbeEnterPresenter {

    public final ProbeView view;
    // 标记当前是否正在提交，防止重复提交
    public boolean uploading;
    // 保存真实的图片路径和视频路径
    public String imagePath;
    public String videoPath;

    // 记录临时生成的文件，最后统一删掉，避免占磁盘
    public final List<File> tempFiles = new ArrayList<>();

    // 用来在主线程更新界面
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProbeEnterPresenter(ProbeView view) {
        this.view = view;
    }

    // 删除临时文件并通知界面
    public final void deleteTempFiles() {
        // Returning on an empty list also skips onReportDone, so the view is told only when at
        // least one file was tracked.
        if (tempFiles.isEmpty()) return;

        for (File file : tempFiles) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        // Clearing after the loop starts the next report with an empty list; files whose delete
        // fails are still dropped from it.
        tempFiles.clear();
        runOnMain(() -> view.onReportDone());
    }

    /**
     * 根据 Uri 解析图片文件路径，并更新到 UI
     */
    public final void resolveImagePath(Context context, Uri uri) {
        // tempFiles is handed to copyUriToCache; whatever it holds afterwards is deleted at the
        // end of the next report attempt. A null path means the Uri could not be copied.
        String path = FileUtils.copyUriToCache(context, uri, tempFiles);
        if (path != null) {
            // Written on the executor thread and read later by doReport; only the view update is
            // posted to the main thread.
            imagePath = path;
            runOnMain(() -> view.showPictureText(path));
        } else {
            runOnMain(() -> view.showMessage("无法获取图片路径"));
        }
    }

    /**
     * 根据 Uri 解析视频文件路径，并更新到 UI
     */
    public final void resolveVideoPath(Context context, Uri uri) {
        String path = FileUtils.copyUriToCache(context, uri, tempFiles);
        if (path != null) {
            videoPath = path;
            runOnMain(() -> view.showVideoText(path));
        } else {
            runOnMain(() -> view.showMessage("无法获取视频路径"));
        }
    }

    /**
     * 在后台线程解析图片 Uri
     */
    public void pickImage(Uri uri, Context context) {
        // Keeps the Uri copy off the calling thread so it does not block the UI.
        AppContext.getInstance().getExecutor().execute(() -> resolveImagePath(context, uri));
    }

    /**
     * 在后台线程解析视频 Uri
     */
    public void pickVideo(Uri uri, Context context) {
        AppContext.getInstance().getExecutor().execute(() -> resolveVideoPath(context, uri));
    }

    /**
     * 提交反馈
     */
    public void submit(String  userInfo) {
        // A second submit while a report runs only shows a message. The flag is checked and set
        // here on the calling thread and cleared in doReport's finally block.
        if (uploading) {
            view.showMessage("正在提交，请稍等...");
            return;
        }
        uploading = true;
        AppContext.getInstance().getExecutor().execute(() -> doReport(userInfo));
    }

    /**
     * 实际提交逻辑：打包 + 上传
     */
    public final void doReport(final String userInfo) {
        File folderZip = null;
        try {
            // Posts to the same Handler run in order, so this progress message shows before any
            // later result message.
            runOnMain(() -> onCompressing());

            // 1. 验证本地是否存在 probe 文件夹
            File probeDir = new File(AppContext.getInstance().getContext().getFilesDir(), "probe");
            // Without a probe directory nothing is uploaded; the finally block still cleans up and
            // clears uploading.
            if (!probeDir.exists()) {
                runOnMain(() -> onNoLocalFile());
                return;
            }

            // 2. 将 probe 文件夹压缩成 ZIP 文件
            String fileName = UUID.randomUUID() + "_" + TimeUtils.format(System.currentTimeMillis()) + ".zip";

            // The folder zip is written in probeDir's parent, so the output does not sit inside
            // the folder being compressed. Its name is a random UUID, an underscore, the formatted
            // current time, then .zip.
            folderZip = new File(probeDir.getParent(),fileName);

            if (!ZipUtils.zipFolder(probeDir, folderZip)) {
                runOnMain(() -> onFolderZipFailed());
                return;
            }

            // 3. 将 ZIP 文件压缩在一起上传
            List<File> files = new ArrayList<>();
            // folderZip is also deleted directly in finally, which covers the early return when
            // zipFolder fails before it reaches tempFiles.
            tempFiles.add(folderZip);
            // Picked files that no longer exist are skipped, so a report can carry only the probe
            // zip.
            if (imagePath != null) {
                File img = new File(imagePath);
                if (img.exists()) {
                    files.add(img);
                }
            }

            if (videoPath != null) {
                File video = new File(videoPath);
                if (video.exists()) {
                    files.add(video);
                }
            }

            // The outer name reuses fileName, giving a shape like uuid_time.zip_report_uuid2.zip.
            File zipFile = ZipUtils.zipFiles(folderZip, files, fileName + "_report_" + UUID.randomUUID() + ".zip");
            // Added before the null check, so tempFiles may hold null here; deleteTempFiles skips
            // null entries.
            tempFiles.add(zipFile);

            if (zipFile == null)  {
                runOnMain(() -> onZipFailed());
                return;
            }

            runOnMain(() -> onZipSuccess());

            FeedbackDeviceInfo destination = AdProbeCollector.getInstance().getDeviceInfo(); // 收集设备信息
            // The user's description is attached to the device info only for this upload and reset
            // to null once upload returns.
            destination.setProblemDesc(userInfo);

            // 4. 上传方法
            UploadResult result = Uploader.upload(zipFile.getPath(),destination.toString());
            destination.setProblemDesc(null);

            if (result.isSuccess()) {
                AdLogUtils.log("AdProbe-ProbeEnterPresenter", "reportData: 报告提交成功");
                runOnMain(() -> onReportSuccess());
            } else {
                AdLogUtils.log("AdProbe-ProbeEnterPresenter", "reportData: 报告提交失败");
                runOnMain(() -> onReportFailed(result));
            }

        } catch (Exception e) {
            // Any exception during packing or upload becomes a failed result built from
            // e.getMessage(), which can be null.
            String errorMsg = "提交报告时出错：" + e.getMessage();
            AdLogUtils.log("AdProbe-ProbeEnterPresenter", "reportData: " + errorMsg);
            runOnMain(() -> showError(errorMsg));
        } finally {
            if (folderZip != null && folderZip.exists()) {
                folderZip.delete();
            }
            // When files were tracked, onReportDone is posted after any result callbacks already
            // queued, so the view sees the outcome first.
            deleteTempFiles();
            // Cleared last, after cleanup, so every exit path, including early returns and
            // exceptions, allows a new submit.
            uploading = false;
        }
    }

    /**
     * 渲染设备信息
     */
    public void reportDeviceInfo() {
        // Runs on the calling thread and sends the device info text to the view under a fixed
        // title.
        FeedbackDeviceInfo destination = AdProbeCollector.getInstance().getDeviceInfo(); // 收集设备信息
        String deviceInfoStr = destination.toString();
        view.openLink("设备信息", deviceInfoStr);
    }

    /**
     * The handlers below are posted to the main thread by doReport. onReportFinished carries a
     * final outcome, while showMessage covers progress and also the missing-folder and folder-zip
     * failures.
     */
    public final void onReportSuccess() {
        view.onReportFinished(true, "报告提交成功");
    }

    public final void onReportFailed(UploadResult result) {
        view.onReportFinished(false, "报告提交失败：" + result.getMessage());
    }

    public final void onCompressing() {
        view.showMessage("文件压缩中...");
    }

    public final void onNoLocalFile() {
        view.showMessage("本地不存在待上传文件");
    }

    public final void onFolderZipFailed() {
        view.showMessage("文件夹压缩失败");
    }

    public final void onZipFailed() {
        view.onReportFinished(false,"文件压缩失败");
    }

    public final void onZipSuccess() {
        view.showMessage("文件压缩成功，开始上传...");
    }

    public final void showError(String msg) {
        view.onReportFinished(false, msg);
    }

    /**
     * Posting to a main-looper Handler runs each action on the UI thread in the order it was
     * posted, from any thread.
     */
    public final void runOnMain(Runnable action) {
        mainHandler.post(action);
    }
}
