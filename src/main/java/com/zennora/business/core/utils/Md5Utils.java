package com.zennora.business.core.utils;

public class Md5Utils {
}
