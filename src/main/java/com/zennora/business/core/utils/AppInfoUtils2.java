package com.zennora.business.core.utils;

public class AppInfoUtils2 {
}
