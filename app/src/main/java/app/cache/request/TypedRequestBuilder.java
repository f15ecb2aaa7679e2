/*
 * Extends Glide's typed RequestBuilder so each chained call returns TypedRequestBuilder with the
 * same transcode type. A chain started from RequestManager thus keeps this subtype through load,
 * option and listener calls. Most overrides delegate and cast; listener and load(Object) instead
 * return this builder after calling the superclass. The casts hold because the superclass returns
 * this object or a copy made by clone, which keeps the runtime class.
 */
package app.cache.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

public class TypedRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * transcodeClass fixes the type the request finally delivers, such as Bitmap or Drawable;
     * RequestManager.as supplies it.
     */
    public TypedRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns the builder it was called on, not the superclass result.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    /**
     * Merges the given options into this builder's own request options.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> centerCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.centerCrop();
    }


    @Override
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy options) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(options);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.downsample(strategy);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> format(com.bumptech.glide.load.DecodeFormat format) {
        return (TypedRequestBuilder<TranscodeType>) super.format(format);
    }


    /**
     * Loads a Drawable model; Glide also turns off disk caching for this kind of model.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (TypedRequestBuilder<TranscodeType>) super.load(drawable);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }


    /**
     * Like listener, this returns this, so any model object keeps the chain on the same builder.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }


    @Override
    public TypedRequestBuilder<TranscodeType> centerInside() {
        return (TypedRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> circleCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.circleCrop();
    }


    @Override
    public TypedRequestBuilder<TranscodeType> fitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * Width and height are target pixels for decoding.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> priority(Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (TypedRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (TypedRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Only Bitmap transformations are accepted here, the same as in RequestBuilder.transform.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }
}
