/*
 * Turns the server list JSON from remote config into ServerInfo objects, one per array element, in
 * array order. If the text is not a JSON array, or any element lacks one of the eight fields,
 * JSONArray or a getter throws JSONException and no list is returned.
 */
package app.server.list

import app.remote.RemoteConfig
import app.vpn.ping.model.ServerInfo
import org.json.JSONArray

object ServerListParser {
    fun parseServers(): ArrayList<ServerInfo> {
        val array = JSONArray(RemoteConfig.getServerList())
        val servers = ArrayList<ServerInfo>()
        for (i in 0 until array.length()) {
            val server = array.getJSONObject(i)
            servers += ServerInfo(
                ip = server.getString("ip"),
                port = server.getInt("port"),
                met = server.getString("method"),
                pw = server.getString("password"),
                name = server.getString("name"),
                city = server.getString("city"),
                group = server.getString("group"),
                flag = server.getString("flag"))
        }
        return servers
    }
}
