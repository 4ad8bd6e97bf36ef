/*
 * Checks three VPN rules under Robolectric. The default server list parses into the expected
 * entries. ConnWorker picks the server that answers and saves it as the active profile. The
 * connected-time text counts up in hours, minutes and seconds once the state becomes Connected.
 */
package app.vpn

import app.server.list.ServerListParser
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VpnRulesTest {
    @Test
    fun defaultServerListParses() {
        val servers = ServerListParser.parseServers()
        assertEquals(listOf("United States", "Japan", "Germany"), servers.map { it.name })
        val first = servers.first()
        // The fields in order are ip, port, met, pw, cityName, group, flag and autoSelect,
        // compared as one list so a single failure shows every value.
        assertEquals(listOf("127.0.0.1", 8388, "aes-256-gcm", "us-pass", "New York", "us", "us", false),
            listOf(first.ip, first.port, first.met, first.pw, first.cityName, first.group, first.flag, first.autoSelect))
    }

    @Test
    fun connWorkerStoresTheAnsweringServerAsProfile() {
        val here = ServerInfo(ip = "127.0.0.1", port = 8390, met = "aes-256-gcm", pw = "secret", name = "Here")
        val servers = arrayListOf(ServerInfo(ip = "no-such-host.invalid", name = "Nowhere"), here)
        val found = runBlocking {
            // ConnWorker runs in the launched scope and resumes the continuation with whether a
            // server answered. The unresolvable .invalid host comes first, so the worker has to
            // get past it.
            coroutineScope { suspendCancellableCoroutine { cont -> launch { ConnWorker(cont, servers, true)(this) } } }
        }
        assertTrue(found)
        assertSame(here, VpnManager.currentServer)
        // The list is reordered in place, with the answering server moved to the front.
        assertEquals(listOf("Here", "Nowhere"), servers.map { it.name })
        val profile = PrivateDatabase.profileDao.getById(DataStore.profileId)!!
        assertEquals(listOf("127.0.0.1", 8390, "aes-256-gcm", "secret", "Here"),
            listOf(profile.host, profile.remotePort, profile.method, profile.password, profile.name))
    }

    @Test
    fun connectedTimeText() {
        VpnManager.changeState(BaseService.State.Connected)
        val texts = listOf(59L, 3540L, 31L, 60L).map {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(it))
            VpnManager.getConnectedTimeText()
        }
        // Each advance adds to the previous ones, giving 59 s, then 3599 s, 3630 s and 3690 s
        // since Connected.
        assertEquals(listOf("00:00:59", "00:59:59", "01:00:30", "01:01:30"), texts)
    }
}
