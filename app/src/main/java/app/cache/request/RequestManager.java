/*
 * Makes Glide's RequestManager hand out TypedRequestBuilder instances and keep its default options
 * as RequestBuilder. Chains started from this manager therefore stay on the app's subtypes. as()
 * is where builders are created; the overrides below only narrow the return types of calls that
 * reach it.
 */
package app.cache.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager extends com.bumptech.glide.RequestManager {

    public RequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Passes the superclass's glide and context fields along with this manager, so each new
     * builder belongs to this manager.
     */
    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof RequestBuilder) {
            super.setRequestOptions(requestOptions);
        } else {
            // Wrap options of another type so that chained calls keep returning RequestBuilder.
            super.setRequestOptions(
                    new RequestBuilder()
                            .apply(requestOptions));
        }
    }

    /**
     * These casts hold only while the superclass builds its builders through as() above.
     */
    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }


    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }


    /**
     * The superclass routes load through asDrawable, so the builder returned is the one as() made
     * for Drawable.
     */
    @Override
    public TypedRequestBuilder<Drawable> load(Drawable drawable) {
        return (TypedRequestBuilder<Drawable>) super.load(drawable);
    }


    @Override
    public TypedRequestBuilder<Drawable> load(Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.load(resourceId);
    }
}
