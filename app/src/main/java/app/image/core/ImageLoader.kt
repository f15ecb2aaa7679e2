package app.image.core

import android.content.Context
import app.cache.request.RequestManager
import com.bumptech.glide.Glide

/** Loads images with Glide, through the app's own request manager. */
object ImageLoader {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context) as RequestManager
}
