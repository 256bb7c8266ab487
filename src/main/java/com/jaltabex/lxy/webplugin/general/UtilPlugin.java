/*
 * Handles named actions sent from web pages to the native app. exec sends each one to a handler
 * that builds a JSON reply and passes it to the caller's JsonResultHolder. Most actions answer at
 * once. Image saving, web view capture and portrait cropping answer later, from an image-loader
 * listener, a permission result or an activity result. For these deferred paths the plugin keeps
 * the pending holder, image URL and capture rectangle in fields, so a later request of the same
 * kind overwrites an earlier one that has not yet been answered. initSupportAction registers the
 * action names that exec branches on.
 */
package com.jaltabex.lxy.webplugin.general;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.glide.wrapper.assist.FailReason;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.permission2.PermissionType;
import com.jaltabex.lxy.permission2.PermissionUsage;
import com.jaltabex.lxy.permission.imp.PermissionDialogHelper;
import com.jaltabex.lxy.permission.imp.PermissionWrapper;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.utils.FileDirType;
import com.jaltabex.lxy.utils.ImageUtils;
import com.jaltabex.lxy.webview.IWebView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProcessUtils;
import unnamed.IntentUtils;
import unnamed.NetworkUtil2;
import unnamed.JsonResultHolder;
import unnamed.ImageLoaderManager;
import unnamed.MediaScanner;
import unnamed.CustomProgressDialog;
import unnamed.ImageCropper;
import unnamed.HeadImageUploader;
import unnamed.ImageLoadingListener;
import unnamed.ClipboardUtils;
import unnamed.ToastHelper;

public class UtilPlugin extends SubPlugin {

    /**
     * Holder for the deferred reply. saveUrlImage and saveInternalImage always set it, and
     * captureImage sets it only when permission is missing. onRequestPermissionResult,
     * onActivityResult and the upload callbacks read it.
     */
    private JsonResultHolder mCallbackContext;
    /**
     * Upload progress dialog, created by showWaitingDialog once a cropped portrait starts
     * uploading and dismissed from the upload callbacks.
     */
    CustomProgressDialog mDialog;
    /**
     * URL kept by saveUrlImage so the save can resume once storage permission is granted.
     */
    private String mImageUrl;
    /**
     * These request codes let onRequestPermissionResult tell a pending URL-image save from a
     * pending web view capture.
     */
    private static final int PERMISSION_REQUEST_SELECT_STORAGE = 100;
    private static final int PERMISSION_REQUEST_CAPTURE_IMAGE = 101;

    /**
     * Hands the 'url' field to the app's scheme handler. If canProcess rejects it, or processUrl
     * returns false, the page gets an invalid-action reply instead of success. A missing url
     * reaches the handler as an empty string through optString.
     */
    private JSONObject actionUrl(JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        boolean process = Global.getAppManager().getScheme().canProcess(url) ? Global.getAppManager().getScheme().processUrl(mCordovaInterface.getActivity(), url, false, false) : false;
        return process ? makeDefaultSucMsg() : makeInvalidActionMsg();
    }

    /**
     * The capture is written to shared storage, so write permission is checked first. Without it,
     * the holder and rectangle are stored, and the work resumes in onRequestPermissionResult under
     * PERMISSION_REQUEST_CAPTURE_IMAGE.
     */
    private void captureImage(CaptureRect captureRect, JsonResultHolder callbackContext) {
        if (mCordovaInterface.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            captureImageImp(captureRect, callbackContext);
        } else {
            mCallbackContext = callbackContext;
            mCaptureRect = captureRect;
            mCordovaInterface.requestPermission(this, PERMISSION_REQUEST_CAPTURE_IMAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Drawing the web view must happen on the UI thread, so capture, save and reply all run inside
     * runOnUiThread. An empty saved path or any exception becomes an error-args reply.
     */
    private void captureImageImp(CaptureRect captureRect, JsonResultHolder callbackContext) {
        mCordovaInterface.getActivity().runOnUiThread(() -> {
            JSONObject msg;
            try {
                Bitmap bitmap = captureWebView(captureRect);
                String path = ImageUtils.INSTANCE.saveImage(bitmap, FileDirType.dcimPath);
                if (!TextUtils.isEmpty(path)) {
                    // Registers the new file with the media scanner so gallery apps can list it.
                    // The reply then carries the saved path under data.filepath.
                    MediaScanner.scanFile(path);
                    msg = makeDefaultSucMsg();
                    JSONObject data = new JSONObject();
                    data.put("filepath", path);
                    msg.put("data", data);
                    callbackContext.notifyResult(msg);
                } else {
                    msg = makeErrorArgsMsg();
                    callbackContext.notifyResult(msg);
                }
            } catch (Exception e) {
                JSONObject errorMsg = makeErrorArgsMsg();
                callbackContext.notifyResult(errorMsg);
            }
        });
    }

    /**
     * Renders the whole page content, not only the visible part, into one bitmap and then crops
     * the requested rectangle from it. Height is content height times the zoom scale, e.g. 2000 at
     * scale 1.5 gives 3000 pixels; width is the view's own width. Returns null when the page or
     * the requested rectangle lacks a positive size.
     */
    private Bitmap captureWebView(CaptureRect captureRect) {
        WebView webViewHandler = mCordovaInterface.getWebView();
        float scale = webViewHandler.getScale();
        int webViewHeight = (int) (webViewHandler.getContentHeight() * scale);
        int webViewWidth = webViewHandler.getWidth();
        if (webViewHeight <= 0 || webViewWidth <= 0) {
            return null;
        }
        if (captureRect.width <= 0 || captureRect.heigth <= 0) {
            return null;
        }
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 3000 render needs about 13 MB before
        // cropping.
        Bitmap bitmap = Bitmap.createBitmap(webViewWidth, webViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webViewHandler.draw(canvas);
        // Android's createBitmap throws IllegalArgumentException when an offset is negative, or
        // when retX + width or retY + heigth passes the rendered size. captureImageImp turns that
        // into an error reply.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, captureRect.retX, captureRect.retY,
                captureRect.width, captureRect.heigth, null, false);
        // createBitmap can return the source bitmap itself when the crop covers it exactly. The
        // full render is therefore recycled only when it is a different object from the result.
        if (!bitmap.isRecycled() && !bitmap.equals(finalBitmap)) {
            bitmap.recycle();
        }
        return finalBitmap;
    }

    /**
     * Replies with data.hasPermission as 1 or 0 rather than a boolean. A missing 'permission'
     * field makes getString throw, which gives an invalid-args reply.
     */
    private JSONObject checkPermission(JSONObject jsonObject) {
        try {
            String permission = jsonObject.getString("permission");
            boolean hasPermission = mCordovaInterface.hasPermission(permission);
            JSONObject msg = makeDefaultSucMsg();
            JSONObject data = new JSONObject();
            int hasPermissionValue = hasPermission ? 1 : 0;
            data.put("hasPermission", hasPermissionValue);
            msg.put("data", data);
            return msg;
        } catch (JSONException e) {
            return makeInvalidArgsMsg();
        }
    }


    /**
     * Finishes the hosting activity. exec sends no reply for this action.
     */
    private void closeWindow() {
        try {
            Activity activity = mCordovaInterface.getActivity();
            activity.finish();
        } catch (Exception e) {

        }
    }

    /**
     * Forwards an event to the app monitor. eventId is required. reportType is optional and
     * upper-cased before valueOf, so 'abc' is looked up as ABC; a name with no matching constant
     * throws IllegalArgumentException and gives an invalid-args reply. A missing ext object is
     * replaced by an empty one.
     */
    private JSONObject doTrace(JSONObject jsonObject) {
        JSONObject msg = makeDefaultSucMsg();
        try {
            String eventId = jsonObject.getString("eventId");
            String reportType = jsonObject.optString("reportType");
            JSONObject ext = jsonObject.optJSONObject("ext");
            if (ext == null) {
                ext = new JSONObject();
            }
            EventReportType type = null;
            if (!TextUtils.isEmpty(reportType)) {
                type = EventReportType.valueOf(reportType.toUpperCase());
            }
            Global.getAppManager().getMonitor().getEvent().onEventExtJSON(eventId, type, ext);
        } catch (JSONException | IllegalArgumentException e) {
            return makeInvalidArgsMsg();
        }
        return msg;
    }

    /**
     * Reports NetworkUtil2's level as data.networkLevel. The reply is the success message even if
     * adding the data fails.
     */
    private JSONObject getNetworkInfo() {
        int networkLevel = NetworkUtil2.getNetworkLevel();
        JSONObject msg = makeDefaultSucMsg();
        try {
            JSONObject data = new JSONObject();
            data.put("networkLevel", networkLevel);
            msg.put("data", data);
        } catch (JSONException e) {

        }
        return msg;
    }

    /**
     * Reads the value for 'taichiKey' from the app's taichi store, passing "A" as the default. An
     * absent or empty key gives an invalid-args reply.
     */
    private JSONObject getTaichi(JSONObject jsonObject) {
        try {
            String key = jsonObject.getString("taichiKey");
            if (TextUtils.isEmpty(key)) {
                return makeInvalidArgsMsg();
            }
            JSONObject msg = makeDefaultSucMsg();
            String value = Global.getAppManager().getTaichi().getString(key, "A");
            JSONObject data = new JSONObject();
            data.put("taichiValue", value);
            msg.put("data", data);
            return msg;
        } catch (JSONException e) {
            return makeInvalidArgsMsg();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void hideWaitingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * type 1 opens the notification settings page. Any other value opens the app's detail
     * settings, including the 0 exec uses when 'type' is missing. An exception from either jump
     * gives an error-args reply.
     */
    private JSONObject openAppSettings(int type) {
        try {
            if (type == 1) {
                Global.getAppManager().getNotification().jumpNotificationSetting(mCordovaInterface.getActivity());
            } else {
                Global.getAppManager().getAppHandler().jumpToAppDetailSetting();
            }
        } catch (Exception e) {
            return makeErrorArgsMsg();
        }
        return makeDefaultSucMsg();
    }

    /**
     * Starts the crop screen for the saved image with a 1:1 aspect ratio and a maximum size of
     * 1440, writing into the app's crop path. Nothing is sent to the page here. onActivityResult
     * handles request code 6709, uploads the cropped file and answers through mCallbackContext.
     */
    private void saveAsPortrait(String path) {
        Uri origin = Uri.fromFile(new File(path));
        Uri destination = Uri.fromFile(new File(Global.getAppManager().getFileDir().getImageCropPath()));
        ImageCropper UCrop = new ImageCropper(origin).setOutput(destination).setMaxSize(1440).setAspectRatio(1.0F);
        Intent intent = UCrop.createIntent(mCordovaInterface.getActivity());
        mCordovaInterface.startActivityForResult(this, intent, 6709);
    }

    /**
     * Shared path for the two actions that first download an image and then act on it. The action
     * name chooses the follow-up once the bitmap is saved to the storage directory. The holder is
     * also stored in mCallbackContext because the portrait path answers from onActivityResult.
     */
    private void saveInternalImage(final String saveInternalImageAction, String imageUrl,
                                   final JsonResultHolder callbackContext) {
        mCallbackContext = callbackContext;
        ImageLoaderManager.getInstance().loadImage(imageUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                JSONObject msg = makeErrorArgsMsg();
                callbackContext.notifyResult(msg);
            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                try {
                    // Saves an ARGB_8888 copy of the loaded bitmap made by Bitmap.copy, leaving
                    // the loader's own bitmap untouched.
                    String externalAppName = ImageUtils.INSTANCE.saveImage(bitmap.copy(
                            Bitmap.Config.ARGB_8888, false), FileDirType.storagePath);
                    if ("shareImgToMoments".equals(saveInternalImageAction)) {
                        if (TextUtils.isEmpty(externalAppName)) {
                            callbackContext.notifyResult(makeErrorArgsMsg());
                            return;
                        }
                        // Success is reported as soon as the publish screen is started, not when
                        // anything is posted.
                        shareToMoments(externalAppName);
                        JSONObject msg = makeDefaultSucMsg();
                        callbackContext.notifyResult(msg);
                    } else if ("saveImgAsPortrait".equals(saveInternalImageAction)) {
                        // No reply here; the crop result arrives in onActivityResult.
                        saveAsPortrait(externalAppName);
                    } else {
                        JSONObject msg = makeInvalidActionMsg();
                        callbackContext.notifyResult(msg);
                    }
                } catch (Exception e) {
                    JSONObject msg = makeErrorArgsMsg();
                    callbackContext.notifyResult(msg);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load shows a network-error toast as well as sending the error reply.
                showToast(com.jaltabex.lxy.uikit.R.string.toast_net_err);
                JSONObject msg = makeErrorArgsMsg();
                callbackContext.notifyResult(msg);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

        });
    }

    /**
     * Entry point for saveUrlImage. The holder and URL are stored before the permission check so
     * onRequestPermissionResult can resume the save under PERMISSION_REQUEST_SELECT_STORAGE once
     * write access is granted.
     */
    private void saveUrlImage(String imageUrl, final JsonResultHolder callbackContext) {
        mCallbackContext = callbackContext;
        try {
            mImageUrl = imageUrl;
            if (mCordovaInterface.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveUrlImageImp(imageUrl, callbackContext);
            } else {
                mCordovaInterface.requestPermission(this, PERMISSION_REQUEST_SELECT_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Downloads the image and saves it to the DCIM directory. The reply says only success or error
     * and carries no path.
     */
    private void saveUrlImageImp(String imgUrl, final JsonResultHolder callbackContext) {
        ImageLoaderManager.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                JSONObject msg = makeErrorArgsMsg();
                callbackContext.notifyResult(msg);
            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                try {
                    String externalAppName = ImageUtils.INSTANCE.saveImage(bitmap.copy(
                            Bitmap.Config.ARGB_8888, false), FileDirType.dcimPath);
                    // A non-empty path counts as saved. An empty path, or any exception while
                    // saving, falls through to the error reply below.
                    if (!TextUtils.isEmpty(externalAppName)) {
                        JSONObject msg = makeDefaultSucMsg();
                        callbackContext.notifyResult(msg);
                        return;
                    }
                } catch (Exception e) {

                }
                JSONObject msg = makeErrorArgsMsg();
                callbackContext.notifyResult(msg);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showToast(com.jaltabex.lxy.uikit.R.string.toast_net_err);
                JSONObject msg = makeErrorArgsMsg();
                callbackContext.notifyResult(msg);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

        });
    }

    /**
     * Opens the main add-tab screen with a publish intent that carries the saved image as a
     * one-item MediaItem list. The integer extras key_from and key_publish_type are passed as
     * given for that screen to read.
     */
    private void shareToMoments(String imgPath) {
        Intent publishIntent = new Intent();
        publishIntent.putExtra("key_from", 3);
        publishIntent.putExtra("key_publish_type", 2);
        MediaItem mediaItem = new MediaItem();
        mediaItem.fileFullPath = imgPath;
        ArrayList<MediaItem> pictureItems = new ArrayList<>();
        pictureItems.add(mediaItem);
        publishIntent.putExtra("key_publish_pictures", pictureItems);
        Intent subIntent = Global.getAppManager().getIntentHandler().mainAddTabActivityIntent(1, 0, publishIntent);
        mCordovaInterface.getActivity().startActivity(subIntent);
    }

    /**
     * A missing 'content' shows an empty toast. The reply is always success, and a missing
     * duration counts as 0.
     */
    private JSONObject showToast(JSONObject jsonObject) {
        String toastContent = jsonObject.optString("content");
        int duration = jsonObject.optInt("duration", 0);
        // clamp into the supported range 0..1
        if (duration < 0) {
            duration = 0;
        } else if (duration > 1) {
            duration = 1;
        }
        showToast(toastContent, duration);
        JSONObject msg = makeDefaultSucMsg();
        return msg;
    }

    /**
     * Builds a new dialog on each call and stores it in mDialog, so hideWaitingDialog dismisses
     * only the latest one. The final setCancelable(true) lets the back key close it, while touches
     * outside do not.
     */
    private void showWaitingDialog(String msg) {
        mDialog = new CustomProgressDialog(mCordovaInterface.getActivity());
        mDialog.setCancelable(false);
        mDialog.setMessage(msg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * When fullScreen is set, opens a full-screen web page whose transparency follows
     * 'transparent'. Otherwise it opens a browser screen whose menu follows 'showMenu'. Each flag
     * counts as set only when it equals 1, so a missing field or any other number means off.
     */
    private JSONObject webUrl(JSONObject jsonObject) {
        String url = jsonObject.optString("url");
        int fullScreen = jsonObject.optInt("fullScreen") == 1 ? 1 : 0;
        boolean isTransparent = jsonObject.optInt("transparent") == 1;
        boolean showMenu = jsonObject.optInt("showMenu") == 1;

        IWebView webview = Global.getAppManager().getWebview();
        Intent browserIntent = fullScreen == 1 ? webview.getFullScreenWebIntent(url, isTransparent) :
                webview.getBrowserIntent(url, showMenu);
        mCordovaInterface.getActivity().startActivity(browserIntent);
        return makeDefaultSucMsg();
    }

    /**
     * Dispatches by action name. A JSONException, whether from a required imgUrl or from building
     * the notification reply, becomes an invalid-args reply. closeWindow never replies, and the
     * image and capture actions reply later from callbacks. An unrecognised name matches no branch
     * and gets no reply.
     */
    @Override
    public void exec(String action, JSONObject jsonObject, JsonResultHolder callbackContext) {
        JSONObject msg;
        try {
            if ("saveUrlImage".equals(action)) {
                String imgUrl = jsonObject.getString("imgUrl");
                saveUrlImage(imgUrl, callbackContext);
            } else if ("showToast".equals(action)) {
                msg = showToast(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("closeWindow".equals(action)) {
                closeWindow();
            } else if ("getTaichi".equals(action)) {
                msg = getTaichi(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("getNetworkInfo".equals(action)) {
                msg = getNetworkInfo();
                callbackContext.notifyResult(msg);
            } else if ("trace".equals(action)) {
                msg = doTrace(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("goAppSettings".equals(action)) {
                // optInt already returns 0 when 'type' is absent or not numeric, and 0 selects the
                // app detail settings.
                int type = 0;
                try {
                    type = jsonObject.optInt("type");
                } catch (Exception e) {

                }
                msg = openAppSettings(type);
                callbackContext.notifyResult(msg);
            } else if ("checkPermission".equals(action)) {
                msg = checkPermission(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("actionUrl".equals(action)) {
                msg = actionUrl(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("webUrl".equals(action)) {
                msg = webUrl(jsonObject);
                callbackContext.notifyResult(msg);
            } else if ("captureImage".equals(action)) {
                try {
                    // Missing coordinates become 0 through optInt. A zero width or height makes
                    // captureWebView return null.
                    CaptureRect captureRect = new CaptureRect();
                    captureRect.retX = jsonObject.optInt("retX");
                    captureRect.retY = jsonObject.optInt("retY");
                    captureRect.width = jsonObject.optInt("width");
                    captureRect.heigth = jsonObject.optInt("height");
                    captureImage(captureRect, callbackContext);
                } catch (Exception e) {
                    return;
                }
            } else if ("copyToClipboard".equals(action)) {
                String copyToClipboard = jsonObject.optString("text");
                // Empty text is rejected. Copied text is also saved in preferences under
                // key_lastest_copy_to_clip_board, passed through IntentUtils.appendUid.
                if (!TextUtils.isEmpty(copyToClipboard)) {
                    ClipboardUtils.copy(copyToClipboard);
                    SPUtil.INSTANCE.saveValue(SPUtil.SCENE.UTILS, IntentUtils.appendUid("key_lastest_copy_to_clip_board"), copyToClipboard);
                    msg = makeDefaultSucMsg();
                    callbackContext.notifyResult(msg);
                } else {
                    msg = makeInvalidArgsMsg();
                    callbackContext.notifyResult(msg);
                }
            } else if ("sendSMS".equals(action)) {
                try {
                    String phone = jsonObject.optString("phone");
                    String text = jsonObject.optString("text");
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // Commas in 'phone' become semicolons, the separator between several
                    // recipients in an smsto URI, e.g. "123,456" becomes smsto:123;456. If the SMS
                    // screen cannot be started, the page gets an invalid-args reply.
                    intent.setData(Uri.parse("smsto:" + phone.replace(",", ";")));
                    intent.putExtra("sms_body", text);
                    mCordovaInterface.getActivity().startActivity(intent);
                    msg = makeDefaultSucMsg();
                    callbackContext.notifyResult(msg);
                } catch (Exception e) {
                    msg = makeInvalidArgsMsg();
                    callbackContext.notifyResult(msg);
                }
            } else if ("isNotificationEnable".equals(action)) {
                msg = makeDefaultSucMsg();
                JSONObject data = new JSONObject();
                // Notification state is reported as 1 or 0 under data.enable.
                data.put("enable", Global.getAppManager().getNotification().isNotificationEnable() ? 1 : 0);
                msg.put("data", data);
                callbackContext.notifyResult(msg);
            } else if ("saveImgAsPortrait".equals(action) || "shareImgToMoments".equals(action)) {
                String imgUrl = jsonObject.getString("imgUrl");
                saveInternalImage(action, imgUrl, callbackContext);
            }
        } catch (JSONException e) {
            msg = makeInvalidArgsMsg();
            callbackContext.notifyResult(msg);
        }
    }

    /**
     * Registers the same sixteen action names that exec branches on.
     */
    @Override
    public void initSupportAction() {
        supportActions.add("showToast");
        supportActions.add("saveUrlImage");
        supportActions.add("closeWindow");
        supportActions.add("getTaichi");
        supportActions.add("getNetworkInfo");
        supportActions.add("goAppSettings");
        supportActions.add("checkPermission");
        supportActions.add("trace");
        supportActions.add("actionUrl");
        supportActions.add("webUrl");
        supportActions.add("captureImage");
        supportActions.add("copyToClipboard");
        supportActions.add("sendSMS");
        supportActions.add("isNotificationEnable");
        supportActions.add("shareImgToMoments");
        supportActions.add("saveImgAsPortrait");
    }

    /**
     * Handles the crop result for request code 6709 started by saveAsPortrait. A successful crop
     * is uploaded, and the page is answered from the uploader's callbacks, each of which also
     * dismisses the waiting dialog. A cancelled crop or a null intent gives an error reply. The
     * superclass sees every request code afterwards, 6709 included.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 6709) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri resultUri = (Uri) intent.getParcelableExtra("output");
                String path = resultUri.getPath();
                if (ProcessUtils.isValidFile(path)) {
                    try {
                        HeadImageUploader headImageUploader = new HeadImageUploader(response -> {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // resultCode 0 in the response JSON means success, which also
                                // triggers a main-process sync before the page is told.
                                int code = obj.getInt("resultCode");
                                if (code == 0) {
                                    Global.getAppManager().getSync().syncOnMainProcess(false);
                                    showToast(R.string.settings_able_upload);
                                    mCallbackContext.notifyResult(makeDefaultSucMsg());
                                } else {
                                    showToast(R.string.settings_unable_upload);
                                    mCallbackContext.notifyResult(makeErrorArgsMsg());
                                }
                            } catch (Exception e) {
                                mCallbackContext.notifyResult(makeErrorArgsMsg());
                            }
                            hideWaitingDialog();
                        }, error -> {
                            showToast(R.string.settings_unable_upload);
                            mCallbackContext.notifyResult(makeErrorArgsMsg());
                            hideWaitingDialog();
                        }, path, false);
                        headImageUploader.upload();
                        // The dialog text is resolved from the application's resources, the same
                        // way showToast(int) resolves its strings.
                        String msg = Global.getAppShared().getApplication().getResources().getString(R.string.settings_uploading);
                        showWaitingDialog(msg);
                    } catch (Exception e) {
                        showToast(R.string.settings_unable_upload);
                        mCallbackContext.notifyResult(makeErrorArgsMsg());
                    }

                }
            } else {
                mCallbackContext.notifyResult(makeErrorArgsMsg());
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Resumes whichever deferred action asked for storage permission, using the fields stored
     * before the request. On denial the page gets a permission-denied reply. When
     * shouldShowRequestPermissionRationale returns false, as after the user chose not to be asked
     * again, a dialog about the denied permission is shown.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_SELECT_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveUrlImageImp(mImageUrl, mCallbackContext);
            } else {
                mCallbackContext.notifyResult(makePermissionDeniedArgsMsg());
                boolean hasAlwaysDeniedPermission = !PermissionWrapper.Companion.shouldShowRequestPermissionRationale(mCordovaInterface.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasAlwaysDeniedPermission) {
                    PermissionDialogHelper.INSTANCE.showPermissionDenyDialog(mCordovaInterface.getActivity(), PermissionUsage.MEDIA_SAVE, PermissionType.WRITE_SDCARD, null);
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CAPTURE_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImageImp(mCaptureRect, mCallbackContext);
            } else {
                mCallbackContext.notifyResult(makePermissionDeniedArgsMsg());
                boolean hasAlwaysDeniedPermission = !PermissionWrapper.Companion.shouldShowRequestPermissionRationale(mCordovaInterface.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasAlwaysDeniedPermission) {
                    PermissionDialogHelper.INSTANCE.showPermissionDenyDialog(mCordovaInterface.getActivity(), PermissionUsage.MEDIA_SAVE, PermissionType.WRITE_SDCARD, null);
                }
            }
        }
    }

    /**
     * Rectangle stored by captureImage while its permission request is pending.
     */
    private CaptureRect mCaptureRect;

    /**
     * Crop area in pixels of the rendered page bitmap: retX and retY give the top-left corner, and
     * width and heigth give the size.
     */
    public static class CaptureRect {
        int retX;
        int retY;
        int width;
        int heigth;
    }

    /**
     * Resolves a string resource against the application context and shows it with duration 0.
     */
    private void showToast(int msgId) {
        String msg = Global.getAppShared().getApplication().getResources().getString(msgId);
        showToast(msg, 0);
    }

    /**
     * Every toast in this plugin ends here and is built with ToastHelper.makeCenterString and the
     * application context.
     */
    private void showToast(String msg, int duration) {
        ToastHelper util = ToastHelper.makeCenterString(Global.getAppShared().getApplication(), msg, duration);
        util.show();
    }
}
