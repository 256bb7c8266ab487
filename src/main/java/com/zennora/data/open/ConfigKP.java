/*
 * A plain holder for one config entry: a name, a level and a long value, set together by the
 * second constructor.
 */
package com.zennora.data.open;

public final class ConfigKP {
	String name;
	public int level;
	long value;

	public ConfigKP() {
	}

	public ConfigKP(String name, int level, long value) {
		this.name = name;
		this.level = level;
		this.value = value;
	}
}
