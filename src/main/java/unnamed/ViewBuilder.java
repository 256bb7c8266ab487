/*
 * Factory contract: build returns a non-null View, given a possibly null Context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ViewBuilder {
    @NonNull
    View build(@Nullable Context context);
}
