package com.zennora.business.potocol.api.shell.download;

public class DownloadInfo {
}
