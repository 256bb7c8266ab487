/*
 * Declares a BaseNode subclass that adds no fields or methods of its own.
 */
package unnamed;

public class EmptyNode extends BaseNode {
}
