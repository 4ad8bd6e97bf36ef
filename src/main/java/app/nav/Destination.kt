package app.nav

/** The five ad places, in the order AdvertiseLimiter counts them. */
enum class Destination {
    Banner, Interstitial, Native, Splash, Reward;

    /** The screens' names for the same places, in the order App.loadAdsConfig hands out configs. */
    companion object {
        /**
         * These are aliases, not new entries: Launch is Banner, so both names share one counter
         * and one config.
         */
        val Launch = Banner
        val Connect = Interstitial
        val Result = Native
        val Home = Splash
        val Back = Reward
    }
}
