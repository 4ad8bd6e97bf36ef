/*
 * Loads one full-screen ad for a place and shows it on whichever activity is resumed. request
 * suspends until the load callback hands back an ad or null and stores it for show. If no activity
 * is resumed or nothing loaded, show runs the action directly.
 */
package app.advert

import app.advertise.limit.AdvertiseItem
import app.lifecycle.ActivityWatcher
import app.nav.Destination
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.v.xmaster.free.App
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A full-screen ad ("admIntAdvertise"). */
class AdmobInterstitial(place: Destination, config: AdvertiseItem) : BaseAdvertise(place, config) {
    private var interstitialAd: InterstitialAd? = null

    override suspend fun request() = suspendCancellableCoroutine { cont ->
        InterstitialAd.load(App.context, config.advertiseId) {
            interstitialAd = it
            // Resumes with true only when an ad arrived, which is the result loadAd checks before
            // stamping the load time.
            cont.resume(it != null)
        }
    }

    /** Shows the ad on the resumed activity; runs action once it is dismissed or cannot show. */
    fun show(action: () -> Unit) {
        val activity = ActivityWatcher.resumed
        val ad = interstitialAd
        if (activity == null || ad == null) {
            action()
            return
        }
        // The dismiss action is set before show so it is in place when the ad closes.
        ad.onDismissed = action
        ad.show(activity)
        // Counted as soon as show is called, not on dismissal; this also marks the ad as shown, so
        // isShownRecently turns false.
        countImpression()
    }
}
