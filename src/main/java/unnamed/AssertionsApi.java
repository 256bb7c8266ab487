package unnamed;

/**
 * Marks a type that offers the assertion checks of AssertionsBase.
 */
public interface AssertionsApi {
}
