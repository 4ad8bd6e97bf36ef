// Stand-in for a Google Mobile Ads native ad: its headline names the ad unit; destroy() releases it.
package com.google.android.gms.ads.nativead

import android.content.Context
import com.google.android.gms.ads.MobileAds

class NativeAd private constructor(adUnitId: String) {
    var headline: String? = "Ad: $adUnitId"
        private set
    val callToAction = "Open"

    fun destroy() {
        headline = null
    }

    companion object {
        fun load(context: Context, adUnitId: String, callback: (NativeAd?) -> Unit) =
            MobileAds.load(adUnitId, { NativeAd(adUnitId) }, callback)
    }
}
