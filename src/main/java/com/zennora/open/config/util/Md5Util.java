package com.zennora.open.config.util;

public class Md5Util {
}
