package com.zennora.business.core.widget;

public class WifiProgressBar {
}
