/*
 * Lays out three "ldotp" dots separated by two spaces in a HorizontalBox, then sets leading to
 * zero and sets the height to the old leading plus trailing.
 */
package unnamed;

public class LeaderDotsBox extends SymbolName {
    @Override
    public BaseElement layout(RenderContext renderContext) {
        BaseElement dot = SymbolFactory.get("ldotp").layout(renderContext);
        // Mode 4 with a space of 0 inserts a zero-sized spacer before the first dot; the same dot
        // element is appended again twice below.
        HorizontalBox horizontalBox = new HorizontalBox(dot, 0.0f, 4);
        BaseElement space = new SpaceGlyph(5, 0.0f, 4.0f, 0.0f).layout(renderContext);
        horizontalBox.append(space);
        horizontalBox.append(dot);
        horizontalBox.append(space);
        horizontalBox.append(dot);
        float trailingSpace = horizontalBox.getTrailingSpace();
        float leadingSpace = horizontalBox.getLeadingSpace();
        horizontalBox.setLeading(0.0f);
        horizontalBox.setHeight(trailingSpace + leadingSpace);
        return horizontalBox;
    }
}
