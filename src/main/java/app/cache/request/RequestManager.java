package app.cache.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import catch_.assert_.abstract_.do__2;
import catch_.assert_.abstract_.finally_.continue__2;
import catch_.assert_.abstract_.finally_.extends__2;
import catch_.assert_.abstract_.if_.class__2;

/**
 * Request manager whose builders are TypedRequestBuilder instances.
 */
public class RequestManager extends do__2 {

    public RequestManager(catch_.assert_.abstract_.break_ imageLoader, continue__2 lifecycle, extends__2 treeNode, Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    /**
     * Every call returns a new builder, so options set on one request never carry over to another.
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> do__4(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(catch__4, this, resourceClass, class__4);
    }

    /**
     * Options that are already a RequestBuilder are passed on unchanged.
     */
    @Override
    public void native__2(class__2 own) {
        if (own instanceof RequestBuilder) {
            super.native__2(own);
        } else {
            // Wrap options of another type so that chained calls keep returning RequestBuilder.
            super.native__2(
                    new RequestBuilder()
                            .abstract__4(own));
        }
    }

    /**
     * These casts hold only while the superclass builds its builders through do__4 above.
     */
    @Override
    public TypedRequestBuilder<Bitmap> else__3() {
        return (TypedRequestBuilder<Bitmap>) super.else__3();
    }


    @Override
    public TypedRequestBuilder<Drawable> enum__3() {
        return (TypedRequestBuilder<Drawable>) super.enum__3();
    }


    @Override
    public TypedRequestBuilder<Drawable> goto__2(
            Drawable drawable) {
        return (TypedRequestBuilder<Drawable>) super.goto__2(drawable);
    }


    @Override
    public TypedRequestBuilder<Drawable> if__2(
            Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.if__2(resourceId);
    }
}
