/*
 * Holds every argument of one call so that the same call can be repeated later. The constructor
 * stores the arguments unchanged in final fields. Given a Composer and an Integer, invoke passes
 * the stored values followed by those two to BasicSecureTextFieldKt.e and returns what it returns.
 * The object keeps no other state, so each invocation uses the same captured values.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldDecorator;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

public final class SecureTextFieldLambda implements Function2 {
    public final TextFieldState state;
    public final Modifier modifier;
    public final boolean enabled;
    public final InputTransformation inputTransformation;
    public final TextStyle textStyle;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActionHandler keyboardActionHandler;
    public final Function2 contentLambda;
    public final MutableInteractionSource interactionSource;
    public final Brush brush;
    public final TextFieldDecorator decorator;
    public final int changed;
    public final char mask;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * Stores all sixteen values without checking or copying them, so later changes to a passed
     * mutable object, such as the TextFieldState, are seen when invoke runs.
     */
    public SecureTextFieldLambda(
            final TextFieldState state,
            final Modifier modifier,
            final boolean enabled,
            final InputTransformation inputTransformation,
            final TextStyle textStyle,
            final KeyboardOptions keyboardOptions,
            final KeyboardActionHandler keyboardActionHandler,
            final Function2 contentLambda,
            final MutableInteractionSource interactionSource,
            final Brush brush,
            final TextFieldDecorator decorator,
            final int changed,
            final char mask,
            final int changed1,
            final int changed2,
            final int changed3
    ) {
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.inputTransformation = inputTransformation;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActionHandler = keyboardActionHandler;
        this.contentLambda = contentLambda;
        this.interactionSource = interactionSource;
        this.brush = brush;
        this.decorator = decorator;
        this.changed = changed;
        this.mask = mask;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The two arguments are cast to Composer and Integer; an argument of any other type throws
        // ClassCastException before the call is made.
        return BasicSecureTextFieldKt.e(this.state, this.modifier, this.enabled, this.inputTransformation, this.textStyle, this.keyboardOptions, this.keyboardActionHandler, this.contentLambda, this.interactionSource, this.brush, this.decorator, this.changed, this.mask, this.changed1, this.changed2, this.changed3, (Composer)o, (Integer)o2);
    }
}
