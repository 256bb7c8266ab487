package com.media.nextrtcsdk.roomchat.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Started by NextRtcEngine.needRequestPermission when the SDK finds a permission missing during a
 * call: asks for the permission named by the REQUEST_PERMISSION_ENUM_TYPE extra (overlay, camera,
 * microphone, or camera and microphone together) and closes once the user has answered.
 */
public class PermissionRequestActivity extends Activity {

    public static final String EXTRA_TYPE = "REQUEST_PERMISSION_ENUM_TYPE";
    public static final String EXTRA_ONLY = "REQUEST_PERMISSION_ONLY";

    private static final int REQ_RUNTIME = 5010;

    private boolean waitingForSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent() == null ? null : getIntent().getSerializableExtra(EXTRA_TYPE);
        if (!(extra instanceof PermissionRequestInterface.RequestType)) {
            finish();
            return;
        }
        PermissionRequestInterface.RequestType type = (PermissionRequestInterface.RequestType) extra;
        if (type == PermissionRequestInterface.RequestType.FloatView) {
            requestFloatView();
        } else {
            requestRuntime(type);
        }
    }

    private void requestFloatView() {
        if (PermissionRequestImp.checkFloatViewPermission(this)) {
            finish();
            return;
        }
        PermissionRequestImp.noFloatViewPermission(this, new FloatViewRequestInterface() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onManualSet() {
                waitingForSettings = true;
            }
        });
    }

    private void requestRuntime(PermissionRequestInterface.RequestType type) {
        List<String> wanted = new ArrayList<>();
        if ((type == PermissionRequestInterface.RequestType.Camera
                || type == PermissionRequestInterface.RequestType.Camera_Audio)
                && !PermissionRequestImp.checkCameraPermission(this)) {
            wanted.add(Manifest.permission.CAMERA);
        }
        if ((type == PermissionRequestInterface.RequestType.Record_Audio
                || type == PermissionRequestInterface.RequestType.Camera_Audio)
                && !PermissionRequestImp.checkAudioPermission(this)) {
            wanted.add(Manifest.permission.RECORD_AUDIO);
        }
        if (wanted.isEmpty()) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, wanted.toArray(new String[0]), REQ_RUNTIME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_RUNTIME) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionRequestImp.OVERLAY_PERMISSION_REQ_CODEX) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the settings page opened from the dialog
        if (waitingForSettings && PermissionRequestImp.checkFloatViewPermission(this)) {
            finish();
        }
    }
}
