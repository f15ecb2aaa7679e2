package app.cache.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import catch_.assert_.abstract_.const__2;
import catch_.assert_.abstract_.default__2;
import catch_.assert_.abstract_.do__2;
import catch_.assert_.abstract_.final_.continue__2;
import catch_.assert_.abstract_.final_.extends__2;
import catch_.assert_.abstract_.final_.goto_.case_.enum__2;
import catch_.assert_.abstract_.if_.catch__2;

/**
 * Builder typed by the transcode class; every override narrows the return type so chained calls
 * keep TypedRequestBuilder<TranscodeType> instead of the superclass type.
 */
public class TypedRequestBuilder<TranscodeType> extends default__2<TranscodeType> implements Cloneable {
    /**
     * RequestManager passes itself as the request manager and the class it was asked for as the
     * transcode class.
     */
    public TypedRequestBuilder(catch_.assert_.abstract_.break_ imageLoader, do__2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Returns this rather than casting the superclass result, so the chain always stays on this
     * instance.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> u(
            catch__2<TranscodeType> transitionOptions) {
        super.u(transitionOptions);
        return this;
    }

    /**
     * These casts are unchecked; if the superclass ever returned a builder of another class, the
     * failure would surface as a ClassCastException at the caller.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> abstract__4(
            catch_.assert_.abstract_.if_.abstract_<?> factory) {
        return (TypedRequestBuilder<TranscodeType>) super.abstract__4(factory);
    }

    /**
     * The cast holds only if the superclass clone keeps the runtime class; otherwise the clone
     * cannot be used as a TypedRequestBuilder.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> catch__4(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.catch__4(resourceClass);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> const__4() {
        return (TypedRequestBuilder<TranscodeType>) super.const__4();
    }


    @Override
    public TypedRequestBuilder<TranscodeType> continue__4(catch_.assert_.abstract_.final_.finally_.do__2 options) {
        return (TypedRequestBuilder<TranscodeType>) super.continue__4(options);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> do__4(enum__2 requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.do__4(requestListener);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> else__3(
            catch_.assert_.abstract_.final_.assert_ thumbnail) {
        return (TypedRequestBuilder<TranscodeType>) super.else__3(thumbnail);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> H(Drawable placeholderDrawable) {
        return (TypedRequestBuilder<TranscodeType>) super.H(placeholderDrawable);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> I(
            Integer errorId) {
        return (TypedRequestBuilder<TranscodeType>) super.I(errorId);
    }


    /**
     * Like u, this returns this, so any model object keeps the chain on the same builder.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> J(
            Object
            model) {
        super.J(model);
        return this;
    }


    @Override
    public TypedRequestBuilder<TranscodeType> b() {
        return (TypedRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> c() {
        return (TypedRequestBuilder<TranscodeType>) super.c();
    }


    @Override
    public TypedRequestBuilder<TranscodeType> d() {
        return (TypedRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> g(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.g(width, height);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> h(
            const__2
                    placeholderProvider) {
        return (TypedRequestBuilder<TranscodeType>) super.h(placeholderProvider);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> l(continue__2<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.l(option, value);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> m(catch_.assert_.abstract_.final_.const__2 transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.m(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> n(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.n(sizeMultiplier);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> o(boolean onlyRetrieveFromCache) {
        return (TypedRequestBuilder<TranscodeType>) super.o(onlyRetrieveFromCache);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> p(
            extends__2<Bitmap> thumbRequest) {
        return (TypedRequestBuilder<TranscodeType>) super.p(thumbRequest);
    }


    @Override
    public TypedRequestBuilder<TranscodeType> t(boolean skip) {
        return (TypedRequestBuilder<TranscodeType>) super.t(skip);
    }
}
