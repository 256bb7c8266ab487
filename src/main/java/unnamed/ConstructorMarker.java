package unnamed;

/**
 * Marker parameter type that keeps a private builder constructor apart from the public one; only
 * null is ever passed.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
