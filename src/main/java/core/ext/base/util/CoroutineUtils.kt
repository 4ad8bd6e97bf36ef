package core.ext.base.util

import android.widget.ImageView
import com.v.xmaster.free.R

object CoroutineUtils {
    /** Shows the mipmap that the server's flag names, or the default flag when there is none. */
    fun loadFlag(imageView: ImageView, flag: String) {
        // getIdentifier returns 0 when no mipmap has that name, which triggers the fallback.
        val id = imageView.resources.getIdentifier(flag, "mipmap", imageView.context.packageName)
        imageView.setImageResource(if (id != 0) id else R.mipmap.flag_default)
    }
}
