package com.zennora.business.potocol.sdk.base.log;

public class AdLogUtils {
}
