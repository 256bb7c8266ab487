/*
 * Holds every argument of one LazyGridKt.a call, including three int flag words, so the call can
 * be repeated later as a two-argument function. invoke adds the Composer and the Integer it
 * receives and returns the result of that call unchanged. The object keeps no other state, so each
 * invoke passes the same stored values.
 */
package unnamed;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.LazyGridKt;
import androidx.compose.foundation.lazy.grid.LazyGridSlotsProvider;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridComposable implements Function2 {
   public final Modifier modifier;
   public final LazyGridState state;
   public final LazyGridSlotsProvider slots;
   public final PaddingValues contentPadding;
   public final boolean reverseLayout;
   public final boolean userScrollEnabled;
   public final FlingBehavior flingBehavior;
   public final boolean reverseContent;
   public final OverscrollEffect overscrollEffect;
   public final Arrangement.Vertical verticalArrangement;
   public final Arrangement.Horizontal horizontalArrangement;
   public final Function1 content;
   public final int changedFlags;
   public final int changedFlags2;
   public final int defaultFlags;

   /**
    * Stores each argument as given, with no checks; null values are passed on unchanged when
    * invoke runs.
    */
   public LazyGridComposable(Modifier modifier, LazyGridState state, LazyGridSlotsProvider slots, PaddingValues contentPadding,
         boolean reverseLayout, boolean userScrollEnabled, FlingBehavior flingBehavior, boolean reverseContent,
         OverscrollEffect overscrollEffect, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement,
         Function1 content, int changedFlags, int changedFlags2, int defaultFlags) {
      this.modifier = modifier;
      this.state = state;
      this.slots = slots;
      this.contentPadding = contentPadding;
      this.reverseLayout = reverseLayout;
      this.userScrollEnabled = userScrollEnabled;
      this.flingBehavior = flingBehavior;
      this.reverseContent = reverseContent;
      this.overscrollEffect = overscrollEffect;
      this.verticalArrangement = verticalArrangement;
      this.horizontalArrangement = horizontalArrangement;
      this.content = content;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The casts throw ClassCastException if the arguments are not a Composer and an Integer; the
      // flag fields pass through exactly as stored at construction.
      return LazyGridKt.a(this.modifier, this.state, this.slots, this.contentPadding, this.reverseLayout, this.userScrollEnabled, this.flingBehavior, this.reverseContent, this.overscrollEffect, this.verticalArrangement, this.horizontalArrangement, this.content, this.changedFlags, this.changedFlags2, this.defaultFlags, (Composer) composer, (Integer) changed);
   }
}
