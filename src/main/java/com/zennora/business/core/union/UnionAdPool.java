package com.zennora.business.core.union;

public class UnionAdPool {
}
