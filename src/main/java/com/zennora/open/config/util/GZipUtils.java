package com.zennora.open.config.util;

public class GZipUtils {
}
