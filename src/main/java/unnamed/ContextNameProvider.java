/*
 * Contract for deriving a string name from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextNameProvider {
    String resolveName(Context context);
}
