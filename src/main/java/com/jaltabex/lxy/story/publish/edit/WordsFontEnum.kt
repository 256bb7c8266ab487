/*
 * Lists the font family names offered by the font picker; WordsFontSelectedAdapter passes each
 * typeFace to Typeface.create, and every entry here is marked as a system font.
 */
package com.jaltabex.lxy.story.publish.edit

enum class WordsFontEnum(val typeFace: String, val isSystemFont: Boolean) {
    FontDefault("default", true),
    Font1("sans-serif", true),
    Font2("sans-serif-black", true),
    Font3("sans-serif-condensed", true),
    Font4("sans-serif-condensed-light", true),
    Font5("sans-serif-condensed-medium", true),
    Font6("sans-serif-light", true),
    Font7("sans-serif-medium", true),
    Font8("sans-serif-smallcaps", true),
    Font9("sans-serif-thin", true),
    Font10("serif", true),
    Font11("serif-monospace", true),
    Font12("monospace", true),
    Font13("cursive", true);
}
