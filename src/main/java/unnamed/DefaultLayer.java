/*
 * Concrete BaseLayer that adds nothing and inherits all its behavior unchanged.
 */
package unnamed;

public class DefaultLayer extends BaseLayer {
}
