package com.zennora.business.plugin.test.base;

public class PluginAdLoader {
}
