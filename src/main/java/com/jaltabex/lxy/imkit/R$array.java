/*
 * Holds the single int identifier of an array resource.
 */
package com.jaltabex.lxy.imkit;

public final class R$array {

	public static int red_packet_content = 2130903049;

	private R$array() {
	}
}
