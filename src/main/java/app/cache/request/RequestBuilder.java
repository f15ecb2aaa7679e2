package app.cache.request;

import android.graphics.Bitmap;

import catch_.assert_.abstract_.const__2;
import catch_.assert_.abstract_.final_.continue__2;
import catch_.assert_.abstract_.final_.extends__2;
import catch_.assert_.abstract_.final_.finally_.do__2;
import catch_.assert_.abstract_.final_.goto_.case_.enum__2;
import catch_.assert_.abstract_.if_.class__2;

/**
 * Request options whose chained calls return this type.
 */
public final class RequestBuilder extends class__2 implements Cloneable {
    /**
     * Each override only narrows the return type to RequestBuilder so chained calls keep this
     * type; the cast holds only while the superclass returns a RequestBuilder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder catch__4(Class<?> resourceClass) {
        return (RequestBuilder) super.catch__4(resourceClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder const__4() {
        return (RequestBuilder) super.const__4();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder continue__4(do__2 options) {
        return (RequestBuilder) super.continue__4(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder do__4(enum__2 listener) {
        return (RequestBuilder) super.do__4(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder else__3(catch_.assert_.abstract_.final_.assert_ thumbnailRequestBuilder) {
        return (RequestBuilder) super.else__3(thumbnailRequestBuilder);
    }

    /**
     * This one returns this and ignores the superclass result, so the chain stays on this instance
     * whatever the superclass returns.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder a() {
        super.a();
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder b() {
        return (RequestBuilder) super.b();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder c() {
        return (RequestBuilder) super.c();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder d() {
        return (RequestBuilder) super.d();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder g
            (int width, int height
            ) {
        return (RequestBuilder) super.g(width, height);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder h(const__2 drawable) {
        return (RequestBuilder) super.h(drawable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <Y> RequestBuilder l(continue__2<Y> option,
                                Y value) {
        return (RequestBuilder) super.l(option, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder m(catch_.assert_.abstract_.final_.const__2 transformation) {
        return (RequestBuilder) super.m(transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder n(float sizeMultiplier) {
        return (RequestBuilder) super.n(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder o(boolean onlyRetrieveFromCache) {
        return (RequestBuilder) super.o(onlyRetrieveFromCache);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder p(extends__2<Bitmap> thumbRequest) {
        return (RequestBuilder) super.p(thumbRequest);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder t(boolean skip) {
        return (RequestBuilder) super.t(skip);
    }

    /**
     * RequestManager calls this on a new instance to copy options of another type into a
     * RequestBuilder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder abstract__4(
            catch_.assert_.abstract_.if_.abstract_<?> factory) {
        return (RequestBuilder) super.abstract__4(factory);
    }

    @Override
    public RequestBuilder break__3() {
        return (RequestBuilder) super.break__3();
    }

    /**
     * The cast holds only if the superclass clone keeps the runtime class, as Object.clone does;
     * Cloneable is implemented so that the clone is allowed.
     */
    @Override
    public RequestBuilder clone() {
        return (RequestBuilder) super.clone();
    }
}
