package app.advert

import app.advertise.limit.AdvertiseItem
import app.advertise.load.AdvertisePool
import app.nav.Destination

/** One ad of a place, loaded from its config item; counts what it shows on the place's counter. */
abstract class BaseAdvertise(val place: Destination, val config: AdvertiseItem) {
    /**
     * 0 means never loaded, so isShownRecently stays false until loadAd succeeds.
     */
    private var loadedAt = 0L
    private var shown = false

    /** True while the ad may still be shown: loaded under an hour ago and not shown yet. */
    fun isShownRecently() = loadedAt > 0L && !shown && System.currentTimeMillis() - loadedAt < 60 * 60 * 1000L

    /** This ad once it has loaded, null when loading failed. */
    suspend fun loadAd(): BaseAdvertise? {
        if (!request()) return null
        // The time is stamped only after a successful request, which starts the one-hour window.
        // An ad loaded 30 minutes ago can still be shown.
        loadedAt = System.currentTimeMillis()
        return this
    }

    protected abstract suspend fun request(): Boolean

    fun countImpression() {
        shown = true
        // A place with no counter is marked shown but counts nothing.
        AdvertisePool.limiter.countersByPlace[place]?.run { updateImpressions(impressions + 1) }
    }

    fun countClick() {
        AdvertisePool.limiter.countersByPlace[place]?.run { updateClicks(clicks + 1) }
    }
}
