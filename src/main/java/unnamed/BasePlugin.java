package unnamed;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A web plugin: the actions it answers (supportActions, filled by initSupportAction) and exec,
 * which answers each call through its JsonResultHolder. Subclasses say how results look.
 */
public abstract class BasePlugin {

    protected PluginContext mCordovaInterface;
    protected final List<String> supportActions = new ArrayList<>();

    public BasePlugin() {
        initSupportAction();
    }

    public void initialize(PluginContext pluginContext) {
        mCordovaInterface = pluginContext;
    }

    public void initSupportAction() {
    }

    public boolean isSupportAction(String action) {
        return supportActions.contains(action);
    }

    public List<String> getSupportActions() {
        return supportActions;
    }

    /** Actions no subclass handles answer "invalid action". */
    public void exec(String action, JSONObject args, JsonResultHolder callbackContext) {
        if (callbackContext != null) {
            callbackContext.notifyResult(makeInvalidActionMsg());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }

    public void onDestroy() {
    }

    public abstract JSONObject makeDefaultSucMsg();

    public abstract JSONObject makeErrorArgsMsg();

    public abstract JSONObject makeInvalidActionMsg();

    public abstract JSONObject makeInvalidArgsMsg();

    public abstract JSONObject makeUserCancelActionMsg();

    public abstract JSONObject makePermissionDeniedArgsMsg();
}
