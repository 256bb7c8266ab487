package com.zennora.openapi.common.utils;

public class Md5Util {
}
