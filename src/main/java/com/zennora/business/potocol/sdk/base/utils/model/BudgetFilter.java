package com.zennora.business.potocol.sdk.base.utils.model;

import java.util.List;

/**
 * A budget filter rule: in the given scenes, drop ads of the listed packages, sdk types or action
 * types.
 */
public class BudgetFilter {
    public List<String> sceneIds;
    public List<String> blackList;
    public List<Integer> sdkTypes;
    public List<Integer> actionTypes;

    public List<String> getSceneIds() {
        return sceneIds;
    }

    public void setSceneIds(List<String> sceneIds) {
        this.sceneIds = sceneIds;
    }

    public List<String> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    public List<Integer> getSdkTypes() {
        return sdkTypes;
    }

    public void setSdkTypes(List<Integer> sdkTypes) {
        this.sdkTypes = sdkTypes;
    }

    public List<Integer> getActionTypes() {
        return actionTypes;
    }

    public void setActionTypes(List<Integer> actionTypes) {
        this.actionTypes = actionTypes;
    }

}
