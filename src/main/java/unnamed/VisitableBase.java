/*
 * Token base class whose accept hands this token to the visitor's visit.
 */
package unnamed;

public abstract class VisitableBase extends Token {

    @Override
    public void accept(NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }

}
