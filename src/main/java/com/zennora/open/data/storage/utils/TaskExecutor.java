package com.zennora.open.data.storage.utils;

public class TaskExecutor {
}
