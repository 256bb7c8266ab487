/*
 * Subclasses Glide's RequestOptions only to narrow return types: every method here forwards to the
 * same-named superclass method with the same arguments and casts the result to GlideOptions.
 * Chained calls such as centerCrop().override(100).placeholder(id) therefore keep the subclass
 * type without a cast at each call site. No state is added, and all option values live in the
 * superclass. Each cast depends on the superclass returning either this object or a copy of the
 * same runtime class; any other result would throw ClassCastException at the call.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * @see com.bumptech.glide.request.RequestOptions
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Locks the options so later mutating calls on this object are rejected by the superclass. The
     * cast returns the same object, so callers keep chaining on the locked instance; clone or
     * autoClone gives an editable copy.
     */
    @Override
    public @NonNull GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Unlike centerCrop and the other plain forms further down, the optional forms apply the
     * transformation where the resource type supports it instead of making it required.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    /**
     * Registers the transformation for the given resource class only; the type parameter Y ties
     * the class and the transformation to the same type at compile time.
     */
    @Override
    @CheckResult
    public @NonNull <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                                       @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * The single-argument override uses the one value as both target width and height, so
     * override(200) behaves like override(200, 200).
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions override(int width) {
        return (GlideOptions) super.override(width);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    /**
     * The Drawable variants accept null, while the resource-id variants take an int; a null
     * drawable is handed to the superclass as given.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * The generic Y forces the value to match the Option's declared type at compile time; no
     * further check happens here.
     */
    @Override
    @CheckResult
    public @NonNull <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideOptions) super.set(option, y);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * The annotation documents the range 0 to 1 inclusive; this override adds no range check of
     * its own.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    /**
     * The annotation requires zero or more, and the value is forwarded unchanged.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideOptions) super.timeout(timeout);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    public @NonNull <Y> GlideOptions transform(@NonNull Class<Y> resourceClass,
                                               @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @SafeVarargs
    public final @NonNull GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    /**
     * Kept deprecated with the same varargs signature as transform; new calls should use transform
     * with the same arguments.
     */
    @Deprecated
    @Override
    @CheckResult
    @SafeVarargs
    public final @NonNull GlideOptions transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions useUnlimitedSourceGeneratorsPool(
            boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * The parameter is BaseRequestOptions<?>, so options of any subclass can be merged in, while
     * the result stays typed as GlideOptions.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    public @NonNull GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    /**
     * Returns a copy cast to GlideOptions; the copy keeps this object's runtime class, which is
     * what makes the cast hold.
     */
    @Override
    @CheckResult
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions downsample(
            @NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions encodeFormat(
            @NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    /**
     * The annotation limits quality to 0 through 100, the same range that Bitmap.compress accepts.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions encodeQuality(
            @IntRange(from = 0, to = 100) int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions fallback(@DrawableRes int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    public @NonNull GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    /**
     * The annotation requires a non-negative long, and the value is forwarded unchanged to the
     * superclass.
     */
    @Override
    @CheckResult
    public @NonNull GlideOptions frame(@IntRange(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }
}
