/*
 * Builds the inner item's view, then nests it in two BorderedElement layers scaled by the
 * request's line width.
 */
package unnamed;

public class DoubleOffsetEffect extends BaseEffect {
    public DoubleOffsetEffect(BaseAdItem fc) {
        super(fc);
    }

    @Override
    public AdView createView(AdRequest gd) {
        AdView E = inner.createView(gd);
        float binLength = gd.getMetrics().getLineWidth(gd.getSize());
        float maxx = spacing * MathHelper.unitFactor(0, gd);
        // For example, line width 2 yields 1.5 for the inner wrap and 3 for the outer.
        return new BorderedElement(new BorderedElement(E, binLength * 0.75f, maxx), binLength * 1.5f, binLength * 1.5f + 0.5f * MathHelper.unitFactor(3, gd));
    }
}
