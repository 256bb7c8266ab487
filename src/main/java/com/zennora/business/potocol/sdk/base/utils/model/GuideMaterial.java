package com.zennora.business.potocol.sdk.base.utils.model;

import java.util.List;

/**
 * One guide (promotion) material: where it links, how it is clicked and the rotate banner texts.
 */
public class GuideMaterial {
    public String scene;
    public String deeplinkUrl;
    public String landingUrl;
    public int baseAdType;
    public int clickType;
    public String rotateTitle;
    public String rotateDesc;
    public int rotateAngle;
    public boolean rotateForbidClick;
    public List<GuideImg> imgs;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public int getBaseAdType() {
        return baseAdType;
    }

    public void setBaseAdType(int baseAdType) {
        this.baseAdType = baseAdType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getRotateTitle() {
        return rotateTitle;
    }

    public void setRotateTitle(String rotateTitle) {
        this.rotateTitle = rotateTitle;
    }

    public String getRotateDesc() {
        return rotateDesc;
    }

    public void setRotateDesc(String rotateDesc) {
        this.rotateDesc = rotateDesc;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isRotateForbidClick() {
        return rotateForbidClick;
    }

    public void setRotateForbidClick(boolean rotateForbidClick) {
        this.rotateForbidClick = rotateForbidClick;
    }

    public List<GuideImg> getImgs() {
        return imgs;
    }

    public void setImgs(List<GuideImg> imgs) {
        this.imgs = imgs;
    }

}
