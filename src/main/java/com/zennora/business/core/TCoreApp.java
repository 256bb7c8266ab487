package com.zennora.business.core;

public class TCoreApp {
}
