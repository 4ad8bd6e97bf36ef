// Stand-in for the Shadowsocks core's server profile: the fields the app sets.
package com.github.shadowsocks.database

class Profile {
    var id = 0L
    var name: String? = null
    var host = ""
    var remotePort = 0
    var password = ""
    var method = ""
    var individual = ""
    var proxyApps = false
    var bypass = false
    var userOrder = 0L
}
