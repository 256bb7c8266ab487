/*
 * Base for the general plugins. It maps each standard reply message to a PluginResult status
 * through ResultMessages.build, and it defines the key under which subclasses put their payload.
 */
package com.jaltabex.lxy.webplugin.general;

import org.apache.cordovaNew.PluginResult;
import org.json.JSONObject;

import unnamed.BasePlugin;
import unnamed.ResultMessages;

public class SubPlugin extends BasePlugin {

    /**
     * Key of the payload object that each subclass adds to a success message.
     */
    protected final static String DATA = "data";

    @Override
    public JSONObject makeDefaultSucMsg() {
        return ResultMessages.build(PluginResult.Status.OK);
    }

    @Override
    public JSONObject makeErrorArgsMsg() {
        return ResultMessages.build(PluginResult.Status.ERROR);
    }

    @Override
    public JSONObject makeInvalidActionMsg() {
        return ResultMessages.build(PluginResult.Status.INVALID_ACTION);
    }

    @Override
    public JSONObject makeInvalidArgsMsg() {
        // Invalid arguments are reported with the JSON_EXCEPTION status.
        return ResultMessages.build(PluginResult.Status.JSON_EXCEPTION);
    }

    @Override
    public JSONObject makeUserCancelActionMsg() {
        return ResultMessages.build(PluginResult.Status.USER_CANCEL);
    }

    @Override
    public JSONObject makePermissionDeniedArgsMsg() {
        return ResultMessages.build(PluginResult.Status.PERMISSION_DENIED);
    }
}
