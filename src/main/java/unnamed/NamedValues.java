/*
 * Pairs a name with a list of span style types and exposes both through the SpanStyleSet.Named
 * interface.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedValues implements SpanStyleSet.Named {

    public final String name;
    public final List<SpanStyleSet.Type> types;

    public NamedValues(@NotNull String name, @NotNull List<SpanStyleSet.Type> types) {
        this.name = name;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getTypes.
        this.types = types;
    }

    @NotNull
    @Override
    public List<SpanStyleSet.Type> getTypes() {
        return types;
    }

    @NotNull
    @Override
    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return Stringifier.stringify(this);
    }
}
