package androidx.databinding;

/**
 * Made by the data-binding compiler in a Gradle build: one getter for each class whose instance
 * (non-static) @BindingAdapter methods the layouts use. The app has no instance binding adapters,
 * so it has no getters.
 */
public interface DataBindingComponent {
}
