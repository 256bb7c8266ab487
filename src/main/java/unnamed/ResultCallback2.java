/*
 * Callback interface with one method that receives a MarkerTag result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(MarkerTag result);
}
