/*
 * Immutable set of four node references, left, center, right and top, where null marks an absent
 * node.
 */
package unnamed;

public class NodeTriple {
    public final NodeRef leftNode;
    public final NodeRef centerNode;// could be null
    public final NodeRef rightNode;
    public final NodeRef topNode;

    public NodeTriple(NodeRef leftNode, NodeRef centerNode, NodeRef rightNode, NodeRef topNode) {
        this.leftNode = leftNode;
        this.centerNode = centerNode;
        this.rightNode = rightNode;
        this.topNode = topNode;
    }

    public NodeRef getTopNode() {
        return topNode;
    }

    public NodeRef getCenterNode() {
        return centerNode;
    }

    public NodeRef getRightNode() {
        return rightNode;
    }

    public NodeRef getLeftNode() {
        return leftNode;
    }

    /**
     * Presence checks exist for top, center and left only; rightNode has none, so callers compare
     * it with null themselves.
     */
    public boolean hasTopNode() {
        return topNode != null;
    }

    public boolean hasCenterNode() {
        return centerNode != null;
    }

    public boolean hasLeftNode() {
        return leftNode != null;
    }
}
