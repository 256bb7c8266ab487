/*
 * Callback type adding a tagged database-action error notification to ActionCallback.
 */
package unnamed;

public interface DbErrorListener extends ActionCallback {
    void dbActionError(String tag);
}
