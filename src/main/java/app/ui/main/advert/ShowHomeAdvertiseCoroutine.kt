/*
 * Takes the next pooled Home ad and displays it in the activity's ad container when it is an
 * AdmobNative whose view inflates; otherwise the placeholder image is shown.
 */
package app.ui.main.advert

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import app.advert.AdmobNative
import app.advertise.load.AdvertisePool
import app.nav.Destination
import app.advertise.view.inflateNativeAd
import com.v.xmaster.free.ui.main.MainActivity

suspend fun showHomeAdvertise(activity: MainActivity) {
    val advertise = AdvertisePool.pollAd(Destination.Home)
    if (advertise is AdmobNative) {
        val nativeAdView = inflateNativeAd(advertise)
        if (nativeAdView != null) {
            activity.lastResumeTime = System.currentTimeMillis()
            activity.homeAdvertise = advertise
            // Clearing first leaves exactly one ad view in the container.
            activity.binding.adContainer.removeAllViews()
            activity.binding.adContainer.addView(nativeAdView, MATCH_PARENT, MATCH_PARENT)
        } else {
            activity.showHolderImage()
        }
    } else {
        activity.showHolderImage()
    }
}
