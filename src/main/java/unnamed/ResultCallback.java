/*
 * Delivers a success flag together with non-null lists of codes and names.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface ResultCallback {
    void onResult(boolean success, @NonNull List<String> codes, @NonNull List<String> names);
}
