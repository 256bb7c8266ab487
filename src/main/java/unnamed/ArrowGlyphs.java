/*
 * Builds stretched arrow boxes of a requested width from the left arrow, right arrow and minus
 * symbols, which are looked up once at class load. When the width exceeds the arrow heads, the gap
 * is filled with repeated minus boxes joined by negative spacing. The last leftover is covered by
 * one minus stretched horizontally. A single arrow is shifted by half its head's depth and keeps
 * the head's height; the double arrow is returned as the row was built.
 */
package unnamed;

public class ArrowGlyphs {
    public static final BaseAdItem LEFT_ARROW;
    public static final BaseAdItem MINUS;
    public static final BaseAdItem RIGHT_ARROW;

    static {
        BaseAdItem symbol = SymbolFactory.get("minus");
        MINUS = symbol;
        LEFT_ARROW = SymbolFactory.get("leftarrow");
        RIGHT_ARROW = SymbolFactory.get("rightarrow");
    }

    public static AdView buildSingleArrow(boolean isLeft, AdRequest adRequest, float width) {
        float remaining;
        BaseAdItem symbol = isLeft ? LEFT_ARROW : RIGHT_ARROW;
        AdView arrow = symbol.createBox(adRequest);
        float height = arrow.getHeight();
        float depth = arrow.getDepth();
        float arrowWidth = arrow.getWidth();
        // A request no wider than the head gets the head alone, shifted by half its depth, with
        // nothing stretched.
        if (width <= arrowWidth) {
            arrow.setShift(depth / 2.0f);
            return arrow;
        }
        AdView minus = new SymbolGlyph(MINUS, "").createBox(adRequest);
        AdView kern = new MathHelper(5, -4.0f, 0.0f, 0.0f).createBox(adRequest);
        float segmentWidth = minus.getWidth() + kern.getWidth();
        float fixedWidth = arrowWidth + kern.getWidth();
        GroupNode groupNode = new GroupNode();
        float filled = 0.0f;
        // Repeat minus segments until the remaining width is smaller than one segment.
        while (true) {
            remaining = width - fixedWidth;
            if (!(filled < remaining - segmentWidth)) {
                break;
            }
            groupNode.add(minus);
            groupNode.add(kern);
            filled += segmentWidth;
        }
        // The scale is the leftover width measured in minus widths, and overlap is -2 times it.
        // For example, remaining 10, filled 8 and a minus width of 4 give a scale of 0.5 and an
        // overlap of -1.
        float scale = (remaining - filled) / minus.getWidth();
        float overlap = -2.0f * scale;
        groupNode.add(new MathHelper(5, overlap, 0.0f, 0.0f).createBox(adRequest));
        groupNode.add(new ArrowStretchGlyph(MINUS, scale, 1.0d).createBox(adRequest));
        // A left arrow puts its head at the front, followed by a -3.5 spacing box. A right arrow
        // appends a spacing of overlap minus 2 and then its head.
        if (isLeft) {
            groupNode.insert(0, new MathHelper(5, -3.5f, 0.0f, 0.0f).createBox(adRequest));
            groupNode.insert(0, arrow);
        } else {
            groupNode.add(new MathHelper(5, overlap - 2.0f, 0.0f, 0.0f).createBox(adRequest));
            groupNode.add(arrow);
        }
        groupNode.setShift(depth / 2.0f);
        groupNode.setHeight(height);
        return groupNode;
    }

    public static AdView buildBothArrows(AdRequest adRequest, float width) {
        float remaining;
        AdView leftArrow = LEFT_ARROW.createBox(adRequest);
        AdView rightArrow = RIGHT_ARROW.createBox(adRequest);
        float leftWidth = leftArrow.getWidth();
        float arrowsWidth = rightArrow.getWidth() + leftWidth;
        // When both heads together are wider than the request, they are overlapped by a negative
        // kern equal to the shortfall, capped at the left head's width. For example, heads of 6
        // and 6 and a width of 9 give a kern of -3.
        if (width < arrowsWidth) {
            GroupNode groupNode = new GroupNode(leftArrow);
            groupNode.add(new KernSpacing(-Math.min(arrowsWidth - width, leftWidth), 0.0f, 0.0f, 0.0f));
            groupNode.add(rightArrow);
            return groupNode;
        }
        AdView minus = new SymbolGlyph(MINUS, "").createBox(adRequest);
        AdView kern = new MathHelper(5, -3.4f, 0.0f, 0.0f).createBox(adRequest);
        float segmentWidth = minus.getWidth() + kern.getWidth();
        // The fixed part counts both heads plus two kerns, one on each side of the middle run of
        // minus segments.
        float fixedWidth = arrowsWidth + (kern.getWidth() * 2.0f);
        GroupNode groupNode2 = new GroupNode();
        float filled = 0.0f;
        while (true) {
            remaining = width - fixedWidth;
            if (!(filled < remaining - segmentWidth)) {
                break;
            }
            groupNode2.add(minus);
            groupNode2.add(kern);
            filled += segmentWidth;
        }
        // The leftover after the last whole segment is covered by one minus stretched by leftover
        // divided by minus width. The heads and their kerns are then attached at both ends.
        groupNode2.add(new StretchGlyph(minus, (remaining - filled) / minus.getWidth(), 1.0d));
        groupNode2.insert(0, kern);
        groupNode2.insert(0, leftArrow);
        groupNode2.add(kern);
        groupNode2.add(rightArrow);
        return groupNode2;
    }
}
