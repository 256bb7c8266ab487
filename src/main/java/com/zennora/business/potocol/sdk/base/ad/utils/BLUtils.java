package com.zennora.business.potocol.sdk.base.ad.utils;

public class BLUtils {
}
