/*
 * Decides whether an ad may be shown or loaded at a place. It checks three things: a blocking
 * timestamp in prefs, the daily counts of all places summed against the global caps, and that
 * place's own counts against its AdvertiseConfig. The per-place counters are built once at
 * construction and read on every call, and configFor maps each Destination to one of the five
 * configs.
 */
package app.advertise.limit

import app.nav.Destination
import app.prefs.Prefs

/** 控制广告累积展示上限和点击上限的控制 广告版 */
class AdvertiseLimiter(
    val maxImpressions: Int,// 各种广告一起的单日展示上限 以此为主
    val maxClicks: Int,// 各种广告一起的单日点击量上限 以此为主
    val bannerConfig: AdvertiseConfig?,
    val interstitialConfig: AdvertiseConfig?,
    val nativeConfig: AdvertiseConfig?,
    val splashConfig: AdvertiseConfig?,
    val rewardConfig: AdvertiseConfig?) {
    val countersByPlace = mutableMapOf<Destination, ImpressionCounter>()

    init {// 初始化限流控制
        val availableTypes = Destination.values()
        // Counters are made for the first five Destination values, the same five that configFor
        // covers.
        for (count in 0..4) {// 每个分类一个计数器
            countersByPlace[availableTypes[count]] = ImpressionCounter(availableTypes[count].name)
        }
    }// init

    /** 返回true就是已经到上限了 不能放广告 */
    fun isLimited(place: Destination): Boolean {
        val currentTime = System.currentTimeMillis()

        // 还在限制时间之内 一律不放广告
        if (Prefs.getPref("userLimitAdmobTime", 0L) >= currentTime) {
            return true
        }

        var totalImpressions = 0// 所有广告累加起来的展示量
        var totalClicks = 0// 所有广告累加起来的点击量
        var ic: ImpressionCounter? = null// 这个广告的专属计数器
        countersByPlace.entries.forEach {
            totalImpressions += it.value.impressions
            totalClicks += it.value.clicks
            if (place == it.key) ic = it.value
        }

        val thisConfig = configFor(place)
        var jumpOut = false
        // With the all-zero limiter that AdvertisePool starts with, 0 >= 0 holds here, so every
        // place stays limited until the limiter is replaced.
        if (totalImpressions >= maxImpressions) {// 所有广告累积的展示量已经到上限了就不放广告了
            jumpOut = true
        }

        if (totalClicks >= maxClicks) {// 所有广告累积的点击量已经到上限了就不放广告了
            jumpOut = true
        }

        if (!jumpOut) {// 专门对这个广告的展示和点击限制 没有计数器也不放广告
            // A missing config falls back to caps of 0, so a place without a config is always
            // limited. With impressionNum 3, a counter that already shows 3 impressions also
            // blocks.
            if (ic == null ||
                (ic?.impressions ?: 0) >= (thisConfig?.impressionNum ?: 0) ||
                (ic?.clicks ?: 0) >= (thisConfig?.clickNum ?: 0)
            ) {// 这个广告累积的展示量或者点击量已经到上限了就不放广告了
                jumpOut = true
            }
        }

        return jumpOut
    }

    fun configFor(place: Destination) = when (place) {
        Destination.Banner -> bannerConfig
        Destination.Interstitial -> interstitialConfig
        Destination.Native -> nativeConfig
        Destination.Splash -> splashConfig
        Destination.Reward -> rewardConfig
    }
}
