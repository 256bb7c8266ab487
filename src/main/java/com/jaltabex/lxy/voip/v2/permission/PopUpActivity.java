/*
 * Runs one prompt per launch as a short-lived activity: a network dialog, a notice, a permission
 * request or the screen capture consent. onCreate reads EXTRA_PERMISSION_CODE to pick the branch
 * and, when EXTRA_PERMISSION_LISTENER is present, fetches a ResultCallback from the static
 * pendingListeners map. Most branches report through setResult followed by finish, while screen
 * capture calls the fetched listener instead. Outcomes of prompts started here come back through
 * onActivityResult or onRequestPermissionsResult, and finish drops the listener entry whenever a
 * key was given.
 */
package com.jaltabex.lxy.voip.v2.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.voip.util.NetworkUtil;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceUtil;
import unnamed.NoticeHelper;
import unnamed.PermissionDialogCallback;
import unnamed.PermissionHelper;
import unnamed.RecordAudioDialogCallback;

public class PopUpActivity extends Activity {

    /**
     * Values a caller puts in EXTRA_PERMISSION_CODE; onCreate compares the extra against them to
     * choose which prompt to run.
     */
    public static int REQUEST_NETWORK_CHECK = 7000;
    public static int REQUEST_NETWORK_NOTICE = 7001;
    public static int REQUEST_SHOW_NOTICE = 7002;
    public static int REQUEST_OVERLAY = 7003;
    public static int REQUEST_CAMERA = 7004;
    public static int REQUEST_RECORD_AUDIO = 7005;
    public static int REQUEST_SCREEN_CAPTURE = 7007;
    /**
     * Codes passed to setResult: CONTINUE and STOP come from the network dialogs, DENIED and
     * GRANTED from the permission prompts.
     */
    public static int RESULT_CONTINUE = 1001;
    public static int RESULT_STOP = 1002;
    public static int RESULT_DENIED =  20000;
    public static int RESULT_GRANTED = 20001;
    /**
     * Intent extra keys: an int request code, and the String key under which a ResultCallback was
     * placed in pendingListeners.
     */
    public static String EXTRA_PERMISSION_CODE = "PERMISSION_CODE";
    public static String EXTRA_PERMISSION_LISTENER = "PERMISSION_LISTENER";
    // Callbacks registered by callers, keyed by the value passed in EXTRA_PERMISSION_LISTENER.
    public static ConcurrentHashMap<String, Object> pendingListeners = new ConcurrentHashMap<>();

    /**
     * In this class it is called only for screen capture: onGranted receives the Intent returned
     * by the consent screen, onDenied follows a RESULT_CANCELED.
     */
    public interface ResultCallback {
        void onGranted(@Nullable Object data);
        void onDenied();
    }

    /**
     * Fetched from pendingListeners in onCreate; stays null when no key was passed, and then
     * screen capture reports nothing.
     */
    public ResultCallback listener;
    /**
     * Kept so finish can remove this activity's entry from pendingListeners.
     */
    public String listenerKey = null;

    /**
     * Set to true by a dialog's onManualSet callback.
     */
    public boolean manualSet = false;

    /**
     * If the permission is already held, nothing is shown and RESULT_GRANTED is returned at once.
     */
    public void requestOverlayPermission() {
        if (PermissionHelper.hasOverlayPermission(this)) {
            setResult(RESULT_GRANTED, null);
            finish();
            return;
        }
        PermissionHelper.showOverlayPermissionDialog(this, new PermissionDialogCallback(){
            @Override
            public void onCancel() {
                // Cancel finishes without setResult, so the caller receives RESULT_CANCELED rather
                // than RESULT_DENIED.
                PopUpActivity.this.finish();
            }

            @Override
            public void onManualSet() {
                manualSet = true;
            }
        });
    }

    /**
     * If the permission is already held, RESULT_GRANTED is returned at once. Cancel finishes
     * without setResult, so the caller receives the default RESULT_CANCELED.
     */
    public void requestCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_GRANTED, null);
            finish();
            return;
        }
        PermissionHelper.showCameraPermissionDialog(this, new PermissionDialogCallback(){
            @Override
            public void onCancel() {
                PopUpActivity.this.finish();
            }

            @Override
            public void onManualSet() {
                manualSet = true;
            }
        });
    }

    public void startScreenCapture() {
        if (DeviceUtil.supportsScreenCapture()) {
            MediaProjectionManager manager = (MediaProjectionManager) getApplication().getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = manager.createScreenCaptureIntent();
            // The consent screen's answer returns to onActivityResult under
            // REQUEST_CODE_SCREEN_CAPTURE.
            startActivityForResult(captureIntent, PermissionHelper.REQUEST_CODE_SCREEN_CAPTURE);
        }
    }

    public void requestRecordAudio() {
        if (PermissionHelper.hasRecordAudioPermission(this)) {
            setResult(RESULT_GRANTED, null);
            finish();
            return;
        }

        // The outcome is handled by onRequestPermissionsResult and by the
        // REQUEST_CODE_RECORD_AUDIO branch of onActivityResult.
        PermissionHelper.requestRecordAudioPermission(this);
    }

    @Override
    public void finish() {
        super.finish();
        // A second call, as from onBackPressed, only repeats a remove of an absent key, which does
        // nothing.
        if (listenerKey != null) {
            pendingListeners.remove(listenerKey);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionHelper.REQUEST_CODE_OVERLAY) {
            // The grant is read from the current permission state, not from resultCode.
            if (PermissionHelper.hasOverlayPermission(this)) {
                setResult(RESULT_GRANTED, null);
            } else {
                setResult(RESULT_DENIED, null);
            }
            finish();
        } else if (requestCode == PermissionHelper.REQUEST_CODE_RECORD_AUDIO) {
            if (PermissionHelper.hasRecordAudioPermission(PopUpActivity.this)) {
                setResult(RESULT_GRANTED, null);
            } else {
                setResult(RESULT_DENIED, null);
            }
            finish();
        } else if (requestCode == PermissionHelper.REQUEST_CODE_SCREEN_CAPTURE) {
            // Any code other than RESULT_CANCELED passes data to onGranted; with no listener
            // nothing is reported, but the activity still finishes.
            if (resultCode == RESULT_CANCELED && listener != null) {
                listener.onDenied();
            } else if (listener != null) {
                listener.onGranted(data);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the extra finish call only reruns
        // the listener cleanup.
        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (!DeviceUtil.allowsFreeOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        // A missing code reads as 0, which matches no branch below, so no prompt is shown.
        int permissionCode = intent.getIntExtra(EXTRA_PERMISSION_CODE, 0);
        listenerKey = intent.getStringExtra(EXTRA_PERMISSION_LISTENER);
        if (listenerKey != null) {
            // The registered entry must be a ResultCallback or the cast throws; a missing entry
            // leaves listener null.
            listener = (ResultCallback) pendingListeners.get(listenerKey);
        }

        if (permissionCode == REQUEST_NETWORK_CHECK) {
            NetworkUtil.showNetworkCheckDialog(this, new NetworkUtil.ContinueCallback() {
                @Override
                public void onContinue() {
                    // setResult comes before finish so that the code is delivered to the activity
                    // that started this one.
                    setResult(RESULT_CONTINUE, null);
                    PopUpActivity.this.finish();
                }

                @Override
                public void onStop() {
                    setResult(RESULT_STOP, null);
                    PopUpActivity.this.finish();
                }
            });
        } else if (permissionCode == REQUEST_NETWORK_NOTICE) {
            NetworkUtil.showNetworkNoticeDialog(this, new NetworkUtil.ContinueCallback() {
                @Override
                public void onContinue() {
                    setResult(RESULT_CONTINUE, null);
                    PopUpActivity.this.finish();
                }

                @Override
                public void onStop() {
                    setResult(RESULT_STOP, null);
                    PopUpActivity.this.finish();
                }
            });
        } else if (permissionCode == REQUEST_SHOW_NOTICE) {
            NoticeHelper.showNotice(this, null);
        } else if (permissionCode == REQUEST_OVERLAY) {
            requestOverlayPermission();
        } else if (permissionCode == REQUEST_CAMERA) {
            requestCameraPermission();
        } else if (permissionCode == REQUEST_RECORD_AUDIO) {
            requestRecordAudio();
        } else if (permissionCode == REQUEST_SCREEN_CAPTURE) {
            startScreenCapture();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is examined and requestCode is not checked; any exception,
        // such as an empty array, is caught and ignored.
        try {
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                // 0 is the value of PackageManager.PERMISSION_GRANTED.
                if (grantResults[0] == 0) {
                    setResult(RESULT_GRANTED, null);
                    finish();
                } else {
                    // On denial a settings dialog is shown: cancelling it reports RESULT_DENIED,
                    // while onManualSet only records the flag and leaves the activity open.
                    PermissionHelper.showRecordAudioSettingDialog(this, new RecordAudioDialogCallback() {
                        @Override
                        public void onCancel() {
                            PopUpActivity.this.setResult(RESULT_DENIED, null);
                            PopUpActivity.this.finish();
                        }

                        @Override
                        public void onManualSet() {
                            manualSet = true;
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


}
