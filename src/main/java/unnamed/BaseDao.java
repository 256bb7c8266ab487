package unnamed;

/**
 * Common base of the app's data access objects; sharded Room DAOs and the legacy request DAOs
 * both derive from it.
 */
public abstract class BaseDao {
}
