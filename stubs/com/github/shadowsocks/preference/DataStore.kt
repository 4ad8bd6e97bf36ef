// Stand-in for the Shadowsocks core's settings: the profile the service starts.
package com.github.shadowsocks.preference

object DataStore {
    var profileId = 0L
}
