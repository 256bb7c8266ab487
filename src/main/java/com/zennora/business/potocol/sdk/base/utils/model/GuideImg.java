package com.zennora.business.potocol.sdk.base.utils.model;

public class GuideImg {
}
