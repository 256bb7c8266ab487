/*
 * Runs one network check or permission request, chosen by an int extra, then finishes.
 * OpenForResult starts it from an Activity, and the outcome comes back through setResult codes.
 * OpenForResult2 starts it from any Context and passes a PermissionListener through a static map,
 * keyed by a random string carried in the intent. onCreate looks up the listener and dispatches on
 * the code. Outcomes arrive in onActivityResult, onRequestPermissionsResult or dialog callbacks,
 * and finish removes this instance's map entry.
 */
package com.media.nextrtcsdk.roomchat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.nextrtcsdk.common.RandomString;
import com.media.nextrtcsdk.common.utils.OsUtil;
import com.media.nextrtcsdk.roomchat.permission.FloatViewRequestInterface;
import com.media.nextrtcsdk.roomchat.permission.MIPermission;
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestImp;
import com.media.nextrtcsdk.roomchat.permission.RecordAudioRequestInterface;

import java.util.concurrent.ConcurrentHashMap;

public class PopUpActivity extends Activity {

    /**
     * Intent extra keys: the function code and the key of the listener map entry.
     */
    public static String PERMISSION_CODE = "PERMISSION_CODE";
    public static String PERMISSION_LISTENER = "PERMISSION_LISTENER";

    /**
     * Function codes read in onCreate. OpenForResult also uses them as the request code. 7007
     * reports its outcome only to the listener, so it needs OpenForResult2.
     */
    public static int PERMISSION_CODE_IS_WIFI = 7000;
    public static int PERMISSION_CODE_IS_CONNECT = 7001;
    public static int PERMISSION_CODE_MI_BACKGROUDSTART_PERMISSION = 7002;
    public static int PERMISSION_CODE_FLOAT_VIEW = 7003;
    public static int PERMISSION_CODE_FLOAT_VIEW_NO_TIPS = 7004;
    public static int PERMISSION_CODE_RECORD_AUDIO = 7005;
    public static int PERMISSION_CODE_PROJECTION2= 7007;

    /**
     * Passed to setResult. The caller sees them only when the activity was started with
     * OpenForResult, because startActivity delivers no result.
     */
    public static int PERMISSION_GAINED = 20001;
    public static int PERMISSION_DENIED = 20000;

    /**
     * Result codes for the two network checks, depending on whether the user chose to continue or
     * stop.
     */
    public static int REPONSE_CODE_CONTINUE = 1001;
    public static int REPONSE_CODE_STOP = 1002;

    /**
     * The map key this instance read from its intent, kept so that finish can remove the entry.
     */
    private String permission_tsid = null;
    // Listeners passed to OpenForResult2, keyed by the random id sent in the intent
    private static ConcurrentHashMap<String, Object> everythingHashMap = new ConcurrentHashMap<>();
    /**
     * Stays null after an OpenForResult launch or when no map entry matches the key. The
     * projection branch then reports nothing.
     */
    private PermissionListener permissionListener;

    public interface PermissionListener {
         void onGranted(Object data);
         void onDenied();
    }

    boolean b_manual_set = false;

    /**
     * Because fun_id is also the request code, the caller's onActivityResult gets the same code it
     * asked with.
     */
    public static void OpenForResult(Activity activity, int fun_id) {
        Intent intent = new Intent(activity, PopUpActivity.class);
        intent.putExtra(PERMISSION_CODE, fun_id);
        activity.startActivityForResult(intent, fun_id);
    }

    /**
     * The listener stays in the static map until the activity that reads this key calls finish.
     */
    public static void OpenForResult2(Context context, int fun_id, PermissionListener permissionListener) {
        String random_key = new RandomString().randomString(12);
        everythingHashMap.put(random_key, permissionListener);
        Intent intent = new Intent(context, PopUpActivity.class);
        intent.putExtra(PERMISSION_CODE, fun_id);
        intent.putExtra(PERMISSION_LISTENER, random_key);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the listener so the static map does not keep holding it after this activity ends.
        if(permission_tsid != null) {
            everythingHashMap.remove(permission_tsid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome comes from re-checking the overlay permission itself. resultCode is ignored
        // in this branch.
        if (requestCode == PermissionRequestImp.OVERLAY_PERMISSION_REQ_CODEX) {
            boolean bFloatViewPermissionEnabled = PermissionRequestImp.checkFloatViewPermission(PopUpActivity.this);
            if(! bFloatViewPermissionEnabled) {
                setResult(PERMISSION_DENIED, null);
            } else {
                setResult(PERMISSION_GAINED, null);
            }
            PopUpActivity.this.finish();
        } else if (requestCode == PermissionRequestImp.RECORDAUDIO_PERMISSION_REQ_CODEX) {
            boolean bRecordPermissionEnabled = PermissionRequestImp.checkAudioPermission(PopUpActivity.this);
            if(! bRecordPermissionEnabled) {
                setResult(PERMISSION_DENIED, null);
            } else {
                setResult(PERMISSION_GAINED, null);
            }
            PopUpActivity.this.finish();
        } else if (requestCode == PermissionRequestImp.PROJECTION_PERMISSION_REQ_CODEX2) {
            // RESULT_CANCELED means denied. Any other code passes the returned Intent to
            // onGranted. In every case the activity finishes without a result code.
            if ((resultCode == Activity.RESULT_CANCELED) && (permissionListener != null)) {
                permissionListener.onDenied();
            } else if (permissionListener != null) {
                permissionListener.onGranted(data);
            }
            PopUpActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With no setResult call, the caller sees the default RESULT_CANCELED.
        PopUpActivity.this.finish();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait only below Android O. From O on, the declared
        // orientation is kept.
        if (!OsUtil.isAtLeastO()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no branch. The activity then stays open with
        // nothing requested.
        int fun_id = intent.getIntExtra(PERMISSION_CODE, 0);
        String permission_tsid_key = intent.getStringExtra(PERMISSION_LISTENER);
        permission_tsid = permission_tsid_key;
        if(permission_tsid_key != null) {
            permissionListener = (PermissionListener)everythingHashMap.get(permission_tsid_key);
        }
        if(fun_id == PERMISSION_CODE_IS_WIFI) {
            NetworkUtil.checkWifiAndWarning(PopUpActivity.this, new NetworkUtil.OnCheckResult() {
                @Override
                public void onContinue() {
                    PopUpActivity.this.setResult(REPONSE_CODE_CONTINUE, null);
                    PopUpActivity.this.finish();
                }

                @Override
                public void onStop() {
                    PopUpActivity.this.setResult(REPONSE_CODE_STOP, null);
                    PopUpActivity.this.finish();
                }
            });
        } else if( fun_id == PERMISSION_CODE_IS_CONNECT) {
            NetworkUtil.checkNetworkConnectedAndWaring(PopUpActivity.this, new NetworkUtil.OnCheckResult() {
                @Override
                public void onContinue() {
                    PopUpActivity.this.setResult(REPONSE_CODE_CONTINUE, null);
                    PopUpActivity.this.finish();
                }

                @Override
                public void onStop() {
                    PopUpActivity.this.setResult(REPONSE_CODE_STOP, null);
                    PopUpActivity.this.finish();
                }
            });
        } else if( fun_id == PERMISSION_CODE_MI_BACKGROUDSTART_PERMISSION) {
            // This branch sets no result and does not finish the activity itself.
            MIPermission.noBackgroudStartPermission(PopUpActivity.this, null);
        } else if(fun_id == PERMISSION_CODE_FLOAT_VIEW) {
            requestFloatViewPermission();
        } else if(fun_id == PERMISSION_CODE_FLOAT_VIEW_NO_TIPS) {
            requestFloatViewPermissionNoTips();
        } else if(fun_id == PERMISSION_CODE_RECORD_AUDIO) {
            requestRecordAudioPermission();
        } else if(fun_id == PERMISSION_CODE_PROJECTION2) {
            // Below Android L, requestProjectionPermission2 starts nothing, so the activity stays
            // open.
            requestProjectionPermission2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the first entry is examined. If the request is interrupted, the arrays can be
            // empty; the index access then throws, and the catch reports PERMISSION_DENIED.
            if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setResult(PERMISSION_GAINED, null);
                    PopUpActivity.this.finish();
                } else {
                    // On denial a dialog is shown. Cancelling reports PERMISSION_DENIED and
                    // finishes. Choosing manual setup only sets b_manual_set and leaves the
                    // activity open. If the first permission is not RECORD_AUDIO, nothing is
                    // reported.
                    PermissionRequestImp.noRecordAudioPermission(PopUpActivity.this, new RecordAudioRequestInterface() {
                        @Override
                        public void onCancel() {
                            setResult(PERMISSION_DENIED, null);
                            PopUpActivity.this.finish();
                        }

                        @Override
                        public void onManualSet() {
                            b_manual_set = true;
                        }
                    });
                }
            }
        } catch(Exception e) {
            setResult(PERMISSION_DENIED, null);
            PopUpActivity.this.finish();
        }
    }

    /**
     * If the overlay permission is already granted, the activity finishes with PERMISSION_GAINED.
     * Otherwise a dialog is shown; cancelling finishes with no result set, so the caller gets
     * RESULT_CANCELED.
     */
    public void requestFloatViewPermission(){
        boolean bFloatViewPermission = PermissionRequestImp.checkFloatViewPermission(PopUpActivity.this);
        if(!bFloatViewPermission) {
            PermissionRequestImp.noFloatViewPermission(PopUpActivity.this, new FloatViewRequestInterface() {
                @Override
                public void onCancel() {
                    PopUpActivity.this.finish();
                }

                @Override
                public void onManualSet() {
                    b_manual_set = true;
                }
            });
        } else {
            setResult(PERMISSION_GAINED, null);
            PopUpActivity.this.finish();
        }
    }

    /**
     * Same flow as requestFloatViewPermission, but it uses guideFloatViewPermission for the
     * dialog.
     */
    public void requestFloatViewPermissionNoTips(){
        boolean bFloatViewPermission = PermissionRequestImp.checkFloatViewPermission(PopUpActivity.this);
        if(!bFloatViewPermission) {
            PermissionRequestImp.guideFloatViewPermission(PopUpActivity.this, new FloatViewRequestInterface() {
                @Override
                public void onCancel() {
                    PopUpActivity.this.finish();
                }

                @Override
                public void onManualSet() {
                    b_manual_set = true;
                }
            });
        } else {
            setResult(PERMISSION_GAINED, null);
            PopUpActivity.this.finish();
        }
    }

    public void requestProjectionPermission2() {
        // The media projection API exists only from Lollipop, so older releases skip it.
        if(OsUtil.isAtLeastL()) {
            MediaProjectionManager manager = (MediaProjectionManager) this.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The user's answer comes back in the PROJECTION_PERMISSION_REQ_CODEX2 branch of
            // onActivityResult.
            startActivityForResult(
                    manager.createScreenCaptureIntent(), PermissionRequestImp.PROJECTION_PERMISSION_REQ_CODEX2);
        }
    }

    public void requestRecordAudioPermission(){
        boolean bRecordPermission = PermissionRequestImp.checkAudioPermission(PopUpActivity.this);
        if(!bRecordPermission) {
            // The audio outcome can come back through onRequestPermissionsResult or through the
            // RECORDAUDIO_PERMISSION_REQ_CODEX branch of onActivityResult, and both set a result.
            PermissionRequestImp.getAudioPermission(PopUpActivity.this);
        } else {
            setResult(PERMISSION_GAINED, null);
            PopUpActivity.this.finish();
        }
    }
}
