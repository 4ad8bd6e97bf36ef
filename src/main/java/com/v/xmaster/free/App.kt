/*
 * On startup, finds this process's name and does app-wide setup only in the main process, whose
 * name equals the package name. There it stores the application context, initializes Firebase,
 * starts the remote config fetch, initializes Mobile Ads, builds the ad limiter from remote config
 * and registers the activity watcher. Core.init runs in every process. In other processes context
 * stays unset, so reading App.context there throws.
 */
package com.v.xmaster.free

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import app.advertise.limit.AdvertiseLimiter
import app.advertise.load.AdvertisePool
import app.lifecycle.ActivityWatcher
import app.remote.RemoteConfig
import com.github.shadowsocks.Core
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.v.xmaster.free.ui.main.MainActivity
import org.json.JSONObject

class App: Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        val pid = android.os.Process.myPid()
        // runningAppProcesses can be null, which makes processName null and skips the main-process
        // setup.
        val processName = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.firstOrNull { p -> p.pid == pid }?.processName
        if (processName == packageName) {
            context = this.applicationContext;
            FirebaseApp.initializeApp(context);
            // Neither remote config call is awaited, so loadAdsConfig reads whichever values are
            // active then, the XML defaults or earlier fetched ones.
            loadRemoteConfig();
            MobileAds.initialize(this)
            loadAdsConfig();
            registerActivityLifecycleCallbacks(ActivityWatcher(this))
        }

        Core.init(this, MainActivity::class)
    }
    private fun loadAdsConfig() {
        // Throws JSONException if the advertise string is not valid JSON.
        val adsConf = JSONObject(RemoteConfig.getReleaseAdvertise())
        // A missing key gives a limit of 0.
        val limitOnImpression = adsConf.optInt("impressionNum", 0)
        val limitOnClick = adsConf.optInt("clickNum", 0)

        // optJSONObject yields null for a missing section, and that null is passed on to
        // parseConfig.
        AdvertisePool.limiter = AdvertiseLimiter(limitOnImpression, limitOnClick,
            AdvertisePool.parseConfig(adsConf.optJSONObject("launch")),
            AdvertisePool.parseConfig(adsConf.optJSONObject("connect")),
            AdvertisePool.parseConfig(adsConf.optJSONObject("result")),
            AdvertisePool.parseConfig(adsConf.optJSONObject("home")),
            AdvertisePool.parseConfig(adsConf.optJSONObject("back"))
        )
    }
    private fun loadRemoteConfig() {
        RemoteConfig.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.default_config)
        RemoteConfig.mFirebaseRemoteConfig.fetchAndActivate()
    }
}
