// Stand-in for Firebase Remote Config (not served here): there is no config server, so the
// defaults read from the app's XML resource stay the active values.
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    /** Reads <defaultsMap><entry><key/><value/></entry></defaultsMap>. */
    fun setDefaultsAsync(xmlResId: Int) {
        val parser = FirebaseApp.app!!.context.resources.getXml(xmlResId)
        var key = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText()
                "value" -> values[key] = parser.nextText()
            }
        }
        parser.close()
    }

    /**
     * Fetches nothing, unlike Firebase, which fetches server values and activates them.
     */
    fun fetchAndActivate() {
    }

    fun getString(key: String) = values[key] ?: ""

    companion object {
        private val config by lazy { FirebaseRemoteConfig() }

        fun getInstance() = config
    }
}
