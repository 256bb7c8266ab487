/*
 * Holds a destination and a title; accept calls the visitor's overload for this type, and describe
 * prints both fields, showing "null" for any field that is unset.
 */
package unnamed;

public class DestinationInfo extends Node {
    public String destination;
    public String title;

    public DestinationInfo() {
    }

    public DestinationInfo(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override
    public void accept(NodeVisitor nodeVisitor) {
        nodeVisitor.visit(this);
    }

    @Override
    public String describe() {
        return "destination=" + this.destination + ", title=" + this.title;
    }

    public String getDestination() {
        return this.destination;
    }
}
