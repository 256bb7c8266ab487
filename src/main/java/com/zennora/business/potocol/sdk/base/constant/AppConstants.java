package com.zennora.business.potocol.sdk.base.constant;

public class AppConstants {
}
