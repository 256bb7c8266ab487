/*
 * Builds the regex once with ToPathWildCard; matches must cover the whole string.
 */
package com.jaltabex.tk.kernel.jvm

class PathWildCard(fmt:String) {
	private var _re: Regex = ToPathWildCard(fmt)

	fun matches(tgt: String) = _re.matches(tgt)
}
