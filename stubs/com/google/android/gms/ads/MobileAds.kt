// Stand-in for Google Mobile Ads (not served here): no ad server. An ad loads for any non-empty
// ad unit id and fails for an empty one, answering on the main thread as the real SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    fun initialize(context: Context) {
    }

    internal fun <T> load(adUnitId: String, make: () -> T, callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(if (adUnitId.isEmpty()) null else make()) }
    }
}
