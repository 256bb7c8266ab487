/*
 * Origin of a picker launch; value is the string sent as the intent extra.
 */
package com.jaltabex.lxy.ai.workshop

enum class SourceForPickerPhoto(val value: String) {
    Model("model"), INIT("init"), HISTORY("history")
}
