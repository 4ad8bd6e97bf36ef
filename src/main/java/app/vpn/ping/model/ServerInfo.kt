/*
 * Serializable record of one server's connection and display data; the ping argument, default
 * 3000, seeds the mutable finalPing that ConnWorker sorts and filters on.
 */
package app.vpn.ping.model

import java.io.Serializable

class ServerInfo(
    val ip: String = "",
    val port: Int = 0,
    val met: String = "",
    val pw: String = "",
    ping: Int = 3000,
    val name: String = "Super Fast Server",
    val code: String = "",
    city: String = "",
    var udpRelay: Boolean = false,
    var oneTimeAuth: Boolean = false,
    val group: String = "",
    val flag: String = "",
    val autoSelect: Boolean = false,
    var selected: Boolean = false) : Serializable {
    var finalPing = ping
    val cityName = city
}
