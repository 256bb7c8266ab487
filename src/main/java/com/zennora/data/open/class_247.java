package com.zennora.data.open;

public class class_247 {
}
