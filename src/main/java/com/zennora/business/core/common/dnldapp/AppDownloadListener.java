package com.zennora.business.core.common.dnldapp;

public interface AppDownloadListener {
}
