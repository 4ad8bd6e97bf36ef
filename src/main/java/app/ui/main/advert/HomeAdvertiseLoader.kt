package app.ui.main.advert

import androidx.lifecycle.lifecycleScope
import app.advertise.load.AdvertisePool
import app.nav.Destination
import com.v.xmaster.free.ui.main.MainActivity

/**
 * A null load job means nothing is pending, so showing proceeds at once.
 */
suspend fun getAndShowHomeAdvertise(activity: MainActivity) {
    // Wait for a pending home ad load before showing it
    AdvertisePool.loadAd(Destination.Home)?.let {
        it.join()
    }
    // Defers showing until the activity is resumed, so the ad is not attached off screen.
    activity.lifecycleScope.launchWhenResumed {
        showHomeAdvertise(activity)
    }
}
