/*
 * Components that take a Context to initialize and to load ClassInfo lists.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ContentProvider2 {

    void initialize(Context context);

    List<ClassInfo> loadItems(Context context);
}
