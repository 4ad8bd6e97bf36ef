/*
 * Loads one native ad for a place and keeps it in the public nativeAd field, where a screen
 * inflates it into its own layout. request resumes with true only when the load callback hands
 * back an ad.
 */
package app.advert

import app.advertise.limit.AdvertiseItem
import app.nav.Destination
import com.google.android.gms.ads.nativead.NativeAd
import com.v.xmaster.free.App
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A native ad ("admNatAdvertise"), shown inside a screen's own layout. */
class AdmobNative(place: Destination, config: AdvertiseItem) : BaseAdvertise(place, config) {
    var nativeAd: NativeAd? = null

    override suspend fun request() = suspendCancellableCoroutine { cont ->
        NativeAd.load(App.context, config.advertiseId) {
            nativeAd = it
            cont.resume(it != null)
        }
    }
}
