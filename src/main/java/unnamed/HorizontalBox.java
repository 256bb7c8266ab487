/*
 * Lays out child elements one after another, keeping running leading and trailing totals along the
 * layout axis together with a running smallest top and largest bottom, from which the height is
 * derived. insert and append update these totals; the mode constructor adds KernSpacing children
 * through the superclass methods and adjusts the totals by hand. draw walks the children in order
 * and advances its offset by each child's leading and trailing space.
 */
package unnamed;

import java.util.LinkedList;
import java.util.ListIterator;

public class HorizontalBox extends BaseElement {
    /**
     * Starts at the lowest float, the negative of Float.MAX_VALUE, and minY starts at the highest,
     * so the first child's bottom and top replace them.
     */
    public float maxBottom = -3.4028235E38f;
    public float minY = Float.MAX_VALUE;

    public HorizontalBox() {
    }

    @Override
    public void insert(int i, BaseElement baseElement) {
        super.insert(i, baseElement);
        // Inserting at the front folds the old leading into trailing, and the new child's leading
        // becomes the box's leading; for example, a box with leading 2 and trailing 3 that gets a
        // child with leading 1 and trailing 4 ends with leading 1 and trailing 2 + 4 + 3 = 9.
        if (i == 0) {
            this.trailing = this.leading + baseElement.trailing + this.trailing;
            this.leading = baseElement.leading;
        } else {
            this.trailing += baseElement.leading + baseElement.trailing;
        }
        updateExtent(baseElement);
    }

    @Override
    public final void append(BaseElement baseElement) {
        super.append(baseElement);
        // The first child sets both totals; later ones add their whole size to trailing, so
        // children (1,2) and then (3,4) give leading 1 and trailing 2 + 3 + 4 = 9.
        if (this.children.size() == 1) {
            this.leading = baseElement.leading;
            this.trailing = baseElement.trailing;
        } else {
            this.trailing += baseElement.leading + baseElement.trailing;
        }
        updateExtent(baseElement);
    }

    @Override
    public void draw(DrawContext2 drawContext, float x, float y) {
        // Starts at the box's leading edge; each child is placed at its own leading distance past
        // the running offset, which then moves past that child's trailing space.
        float offsetY = y - this.leading;
        for (BaseElement baseElement : this.children) {
            float leadingSpace = baseElement.getLeadingSpace() + offsetY;
            baseElement.draw(drawContext, (baseElement.getOffsetX() + x) - this.minY, leadingSpace);
            offsetY = leadingSpace + baseElement.getTrailingSpace();
        }
    }

    @Override
    public int getLastIndex() {
        LinkedList<BaseElement> elements = this.children;
        ListIterator<BaseElement> listIterator = elements.listIterator(elements.size());
        int i = -1;
        while (i == -1 && listIterator.hasPrevious()) {
            i = listIterator.previous().getLastIndex();
        }
        return i;
    }

    public final void appendWithSpacing(BaseElement baseElement, float spacing) {
        if (this.children.size() >= 1) {
            // The spacer goes in only when a child already exists, so the box never starts with
            // one.
            append(new KernSpacing(0.0f, spacing, 0.0f, 0.0f));
        }
        append(baseElement);
    }

    public int childCount() {
        return this.children.size();
    }

    public final void updateExtent(BaseElement baseElement) {
        this.minY = Math.min(this.minY, baseElement.top);
        float previousMax = this.maxBottom;
        float top = baseElement.top;
        float height = baseElement.height;
        // Negative heights and NaN heights count as zero; for example, tops -2 and 1 with heights
        // 5 and 3 give minY -2, maxBottom max(3, 4) = 4 and height 6.
        if (!(height > 0.0f)) {
            height = 0.0f;
        }
        this.maxBottom = Math.max(previousMax, top + height);
        this.height = this.maxBottom - this.minY;
    }

    // Mode 2 splits the space on both sides, 3 pads after the element, 4 pads before it.
    public HorizontalBox(BaseElement baseElement, float space, int mode) {
        this();
        append(baseElement);
        if (mode == 2) {
            float halfSpace = space / 2.0f;
            KernSpacing kernSpacing = new KernSpacing(0.0f, halfSpace, 0.0f, 0.0f);
            // The superclass methods are used so the overridden ones do not also add the spacer's
            // size, and the totals are adjusted by hand instead. In mode 2, the same spacer object
            // sits at both ends, so a space of 6 puts 3 on each side.
            super.insert(0, kernSpacing);
            this.leading += halfSpace;
            this.trailing += halfSpace;
            super.append(kernSpacing);
        } else if (mode == 3) {
            this.trailing += space;
            super.append(new KernSpacing(0.0f, space, 0.0f, 0.0f));
        } else if (mode == 4) {
            this.leading += space;
            super.insert(0, new KernSpacing(0.0f, space, 0.0f, 0.0f));
        }
    }
}
