package com.zennora.business.potocol.sdk.base.ad.utils.ad;

public class WkAdvertiseUtils {
}
