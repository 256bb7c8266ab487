package com.jaltabex.tk.kernel.jvm

/**
 * @returns a string with no '-' char
 */
fun UUID(): String {
	// Yields 32 lowercase hex characters from a random UUID with hyphens removed.
	return java.util.UUID.randomUUID().toString().replace("-","")
}
