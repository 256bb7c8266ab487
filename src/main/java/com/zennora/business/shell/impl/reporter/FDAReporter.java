package com.zennora.business.shell.impl.reporter;

public class FDAReporter {
}
