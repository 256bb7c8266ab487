package com.zennora.business.potocol.sdk.base.utils;

public class AppConfig {
}
