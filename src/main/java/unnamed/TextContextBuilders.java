/*
 * Creates a TextClassificationContext.Builder from a widget type and version, leaving any other
 * settings to the caller.
 */
package unnamed;

import android.view.textclassifier.TextClassificationContext;

/**
 * Class to build TextClassifier context
 */
public final class TextContextBuilders {

    public static TextClassificationContext.Builder createBuilder(
            String widgetType,
            String widgetVersion) {
        return new TextClassificationContext.Builder(
                widgetType,
                widgetVersion
        );
    }
}
