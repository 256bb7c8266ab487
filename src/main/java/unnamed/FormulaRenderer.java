/*
 * Builds a group from the request's fonts and style: the mathnormal character 't', then the node
 * MathHelper produces, then the textapos symbol, in that order.
 */
package unnamed;

public class FormulaRenderer extends BaseAdItem {
    @Override
    public AdView createNode(AdRequest request) {

        TextNode2 config1 = new TextNode2(request.getFonts().getSymbol("textapos", request.getStyle()));
        TextNode2 config = new TextNode2(request.getFonts().getCharacter('t', "mathnormal", request.getStyle()));

        GroupNode extendGroup1 = new GroupNode(config);
        MathHelper helper = new MathHelper(0, -0.3f, 0.0f, 0.0f);
        extendGroup1.add(helper.toNode(request));
        extendGroup1.add(config1);
        return extendGroup1;
    }
}
