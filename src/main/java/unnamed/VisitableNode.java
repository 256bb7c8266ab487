/*
 * Implements accept by passing this node back to the visitor's visit method.
 */
package unnamed;

public class VisitableNode extends Node {
    @Override
    public void accept(NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }
}
