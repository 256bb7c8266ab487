/*
 * Turns any markdown element into a PaintStyleSpan carrying that element's style, never returning
 * null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResultFactory implements SpanFactory {
    @Nullable
    @Override
    public Object createResult(@NonNull MarkdownNode element, @NonNull KeyValueStore config) {
        return new PaintStyleSpan(element.getStyle());
    }
}
