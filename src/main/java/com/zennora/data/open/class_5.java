package com.zennora.data.open;

public class class_5<T> {
}
