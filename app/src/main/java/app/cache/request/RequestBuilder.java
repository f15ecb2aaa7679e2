/*
 * Extends Glide's RequestOptions so that each chained option call returns RequestBuilder instead
 * of the base type, letting callers keep chaining on this subclass. Each override delegates to the
 * superclass and casts its result. The casts hold because the superclass returns either this
 * object or, when auto-clone is on, a clone, and cloning keeps the runtime class.
 */
package app.cache.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 */
public final class RequestBuilder extends RequestOptions implements Cloneable {
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder decode(Class<?> resourceClass) {
        return (RequestBuilder) super.decode(resourceClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder centerCrop() {
        return (RequestBuilder) super.centerCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy options) {
        return (RequestBuilder) super.diskCacheStrategy(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder downsample(DownsampleStrategy strategy) {
        return (RequestBuilder) super.downsample(strategy);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder format(com.bumptech.glide.load.DecodeFormat format) {
        return (RequestBuilder) super.format(format);
    }

    /**
     * Returns this directly after locking rather than casting the superclass result. Once locked,
     * Glide rejects further changes on this instance unless autoClone is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder lock() {
        super.lock();
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder centerInside() {
        return (RequestBuilder) super.centerInside();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder circleCrop() {
        return (RequestBuilder) super.circleCrop();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder fitCenter() {
        return (RequestBuilder) super.fitCenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder override(int width, int height) {
        return (RequestBuilder) super.override(width, height);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder priority(Priority priority) {
        return (RequestBuilder) super.priority(priority);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> RequestBuilder set(Option<Y> option, Y value) {
        return (RequestBuilder) super.set(option, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder signature(com.bumptech.glide.load.Key signature) {
        return (RequestBuilder) super.signature(signature);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (RequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (RequestBuilder) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Accepts only Bitmap transformations, matching the superclass signature.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder transform(Transformation<Bitmap> transformation) {
        return (RequestBuilder) super.transform(transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder skipMemoryCache(boolean skip) {
        return (RequestBuilder) super.skipMemoryCache(skip);
    }

    /**
     * Copies the given options onto this builder; RequestManager wraps options of other types this
     * way.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (RequestBuilder) super.apply(options);
    }

    /**
     * Locks the options and makes every later change apply to a clone, leaving this instance
     * unchanged.
     */
    @Override
    public RequestBuilder autoClone() {
        return (RequestBuilder) super.autoClone();
    }

    /**
     * Glide's clone copies the options and transformations, and the copy starts unlocked with
     * auto-clone off, so it can be changed without affecting the original.
     */
    @Override
    public RequestBuilder clone() {
        return (RequestBuilder) super.clone();
    }
}
