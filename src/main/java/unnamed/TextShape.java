/*
 * Draws a text run whose layout is measured at a reference size of 10 and scaled to the requested
 * font size, both for its metrics and when drawing.
 */
package unnamed;

public class TextShape extends AdView {
    public static FontSpec defaultFont = new FontSpec("Serif", 0, 10);

    public static void setDefaultFontFamily(String family) {
        defaultFont = new FontSpec(family, 0, 10);
    }

    public TextRun textLayout;
    public float fontSize;

    /**
     * 初始化一个TextShape对象
     *
     * @param text     要显示的文本字符串
     * @param alignStyle     传给字体的样式
     * @param size     指定文本的字体大小
     * @param font     指定文本显示使用的字体
     */
    public TextShape(String text, int alignStyle, float size, FontSpec font, boolean pickable) {
        super();
        this.fontSize = size;
        textLayout = new TextRun(text, font.deriveStyle(alignStyle), null);
        BoundsRect textBounds = textLayout.getBounds();
        // Top is negative above the baseline, so height is the ascent; e.g. size 20 with top -7
        // and bounds height 9 gives height 14 and depth 4.
        height = -textBounds.getTop() * size / 10;
        depth = textBounds.getHeight() * size / 10 - height;
        width = (textBounds.getWidth() + textBounds.getLeft() + 0.4f) * size / 10;
    }

    public TextShape(String text, int alignStyle, float size) {
        this(text, alignStyle, size, defaultFont, true);
    }

    @Override
    public int getFontId() {
        return 0;
    }

    @Override
    public void draw(DrawCanvas canvas, float x, float y) {
        prepareDraw(canvas, x, y);
        canvas.translate(x, y);
        canvas.scale(fontSize * 0.1, fontSize * 0.1);
        textLayout.draw(canvas, 0, 0);
        // Undoes the scale and then the translation, in reverse order, so later drawing on the
        // canvas is unaffected.
        canvas.scale(10 / fontSize, 10 / fontSize);
        canvas.translate(-x, -y);
    }

}
