package app.advertise.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.advert.AdmobNative
import com.v.xmaster.free.App
import com.v.xmaster.free.R

/** The native ad's view, counted as shown; null when the ad has not loaded. */
fun inflateNativeAd(ad: AdmobNative): View? {
    val nativeAd = ad.nativeAd ?: return null
    val view = LayoutInflater.from(App.context).inflate(R.layout.native_ad, null)
    view.findViewById<TextView>(R.id.adHeadline).text = nativeAd.headline
    view.findViewById<Button>(R.id.adAction).apply {
        text = nativeAd.callToAction
        setOnClickListener { ad.countClick() }
    }
    // The impression is counted as soon as the view is built, before anyone attaches it.
    ad.countImpression()
    return view
}
