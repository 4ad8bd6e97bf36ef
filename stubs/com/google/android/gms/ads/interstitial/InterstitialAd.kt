// Stand-in for a Google Mobile Ads interstitial: shows the ad unit id in a dialog over the
// activity, which closes when tapped or after five seconds and then reports the dismissal.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.google.android.gms.ads.MobileAds

class InterstitialAd private constructor(val adUnitId: String) {
    var onDismissed: (() -> Unit)? = null

    fun show(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply {
            text = "Ad: $adUnitId"
            setPadding(48, 48, 48, 48)
            setOnClickListener { dialog.dismiss() }
        })
        dialog.setOnDismissListener { onDismissed?.invoke() }
        dialog.show()
        // Closes itself after five seconds; real interstitials wait for the user.
        dialog.window!!.decorView.postDelayed({ dialog.dismiss() }, 5000L)
    }

    companion object {
        fun load(context: Context, adUnitId: String, callback: (InterstitialAd?) -> Unit) =
            MobileAds.load(adUnitId, { InterstitialAd(adUnitId) }, callback)
    }
}
