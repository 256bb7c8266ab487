package com.zennora.business.potocol.sdk.base.ad.utils.app;

public class AppInfoUtils {
}
