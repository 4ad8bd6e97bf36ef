package app.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The remote-config values the app reads; res/xml/default_config.xml holds their defaults. */
object RemoteConfig {
    /**
     * Values come from the last activated fetch. Until one is activated, the defaults apply.
     */
    val mFirebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /** The ad config JSON: daily totals and each place's limits and ad items. */
    fun getReleaseAdvertise(): String = mFirebaseRemoteConfig.getString("advertise")

    /** The server list JSON. */
    fun getServerList(): String = mFirebaseRemoteConfig.getString("servers")
}
