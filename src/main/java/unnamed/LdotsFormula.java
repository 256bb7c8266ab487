/*
 * Builds a horizontal row of three dots, spaced like an ellipsis.
 */
package unnamed;

public class LdotsFormula extends BaseAdItem {
    @Override
    public AdView createLdotsNode(RenderEnvironment env) {
        // Each dot is wrapped in a GroupNode as wide as the whole ldots symbol, with a different
        // last argument for each dot (1, 2, 0).
        float ldotsWidth = SymbolTable.lookup("ldots").node.createLdotsNode(env).getWidth();
        AdView dot = SymbolFactory.create("ldotp").createLdotsNode(env);
        GroupNode firstDot = new GroupNode(dot, ldotsWidth, 1);
        GroupNode secondDot = new GroupNode(dot, ldotsWidth, 2);
        GroupNode thirdDot = new GroupNode(dot, ldotsWidth, 0);
        AdView space = new MathHelper(5, 0.0f, 4.0f, 0.0f).createLdotsNode(env);
        RowNode row = new RowNode();
        row.add(firstDot);
        row.add(space);
        row.add(secondDot);
        row.add(space);
        row.add(thirdDot);
        // Moves the depth into the height, leaving the row with zero depth.
        row.setHeight(row.getHeight() + row.getDepth());
        row.setDepth(0.0f);
        return row;
    }
}
