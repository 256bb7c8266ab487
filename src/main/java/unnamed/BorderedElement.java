/*
 * Wraps an inner element in a padded border box. The constructor copies the inner element's width,
 * height, depth and shift and enlarges them. draw paints the optional fill and the outline, then
 * draws the inner element shifted right past the border and padding.
 */
package unnamed;

public class BorderedElement extends BaseElement {
    public BaseElement inner;
    public float borderWidth;
    public float padding;

    public PaintStyle fillPaint, outlinePaint;
    public BorderedElement(BaseElement inner, float borderWidth, float padding){
        this.inner = inner;
        // Width counts both sides, so border 1 and padding 2 add 6; height and depth each gain one
        // side's worth, 3, above and below the baseline.
        float totalBorderPadding = 2 * (borderWidth + padding);
        this.width = inner.width; this.height = inner.height; this.depth = inner.depth; this.shift = inner.shift;
        this.width += totalBorderPadding;
        this.height += borderWidth + padding;
        this.depth += borderWidth + padding;
        this.borderWidth = borderWidth;
        this.padding = padding;
    }
    public BorderedElement(BaseElement inner, float borderWidth, float padding, PaintStyle fillPaint, PaintStyle outlinePaint){
        this(inner,borderWidth,padding);
        this.fillPaint = fillPaint;
        this.outlinePaint = outlinePaint;
    }

    @Override
    public void draw(DrawContext2 c2, float x0, float y0) {
        SavedState s = c2.getState();
        c2.setState(new Translation(borderWidth, 0, 0));
        float halfBorder = borderWidth/2;
        if(fillPaint != null) {
            PaintStyle ps = c2.getPaint();
            c2.setPaint(fillPaint);
            // Inset by half the border on every side, so the rectangle's edges run along the
            // middle of the border band, from the top of height down to the bottom of depth.
            c2.fillRect(new Geometry.BoundsRect(x0+halfBorder, y0-height+halfBorder, width-borderWidth, height+depth-borderWidth));
            c2.setPaint(ps);
        }
        if(outlinePaint != null) {
            PaintStyle ps = c2.getPaint();
            c2.setPaint(outlinePaint);
            c2.strokeRect(new Geometry.BoundsRect(x0+halfBorder, y0-height+halfBorder, width-borderWidth, height+depth-borderWidth));
            c2.setPaint(ps);
        }else{
            // Without an outline paint, the border is stroked with whatever paint the context
            // currently holds.
            c2.strokeRect(new Geometry.BoundsRect(x0+halfBorder, y0-height+halfBorder, width-borderWidth, height+depth-borderWidth));
        }
        // The saved state is restored before the inner element draws, so the translation set above
        // does not apply to it.
        c2.setState(s);
        inner.draw(c2, x0+padding+borderWidth, y0);
    }

    @Override
    public int getLastId() {
        return inner.getLastId();
    }
}
