/*
 * A jsoup Element that keeps a separate Elements list of children registered through trackElement,
 * and drops a node from that list when it passes through the overridden Z.
 */
package unnamed;

import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class ChildTrackingElement extends Element {
    public final Elements _children = new Elements();

    public ChildTrackingElement(paa tag, String baseUri, Attributes attributes) {
        super(tag, baseUri, attributes);
    }

    /**
     * Returns this for chaining; the list does not reject duplicates.
     */
    public ChildTrackingElement trackElement(Element child) {
        _children.add(child);
        return this;
    }

    @Override
    public void Z(Node out) {
        super.Z(out);
        // Runs only after super.Z returns normally, so an exception there leaves _children
        // unchanged.
        _children.remove(out);
    }

    @Override
    public ChildTrackingElement clone() {
        return (ChildTrackingElement) super.clone();
    }
}
