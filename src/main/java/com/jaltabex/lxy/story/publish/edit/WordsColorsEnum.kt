/*
 * Each color is stored as a #RRGGBB or #AARRGGBB string. The background adapter parses these with
 * Color.parseColor, so every value must stay in a format that method accepts, or drawing a swatch
 * throws.
 */
package com.jaltabex.lxy.story.publish.edit

/**
 * 文字颜色与背景颜色（背景色带 E5 透明度）
 */
enum class WordsColorsEnum(val color: String) {
    Color1("#FFFFFF"),
    Color2("#000000"),
    Color3("#FB5151"),
    Color4("#FF8D24"),
    Color5("#FFCA40"),
    Color6("#60D244"),
    Color7("#00B674"),
    Color8("#0DA3FF"),
    Color9("#A143FF"),
    Color10("#FF34EB"),
    Color11("#936D57"),
    Color12("#737373"),
    ColorBg1("#E5FFFFFF"),
    ColorBg2("#E5000000"),
    ColorBg3("#E5FF4040"),
    ColorBg4("#E5FF9040"),
    ColorBg5("#E5FFE70A"),
    ColorBg6("#E512EB5C"),
    ColorBg7("#E523BDFF"),
    ColorBg8("#E5236EFF"),
    ColorBg9("#E5BC4FFF"),
    ColorBg10("#E5B69A70"),
    ColorBg11("#E5979797"),
}
