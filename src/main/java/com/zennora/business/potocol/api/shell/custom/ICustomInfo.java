/*
 * Interface for user and app state held outside the SDK manager: ids, experiment values per ad
 * scene, ADX and grey flags, registration time, current tab and login.
 */
package com.zennora.business.potocol.api.shell.custom;

/**
 * 用来获取SDKManager外部的信息，如uid等
 */
public interface ICustomInfo {

    String KEY = "com.zennora.business.potocol.api.shell.custom.ICustomInfo";

    String getUid();

    String getDhid();

    String getUhid();

    /**
     * Defaults to an empty string for implementers that have no such id.
     */
    default String getPuid() {
        return "";
    }

    /**
     * -1 is returned when an implementer does not override this.
     */
    default int getAppOpenStyle() {
        return -1;
    }

    String getTaichiForAdScene(String sceneId);

    String getTaichiForConfig();

    boolean isAdxUsed();

    boolean isGreyGlobal();

    long getNewUserRegTime();

    String getCurrentTab();

    default boolean isLogin() {
        return false;
    }

    default void toLogin(ILoginListener listener) {
    }
}
