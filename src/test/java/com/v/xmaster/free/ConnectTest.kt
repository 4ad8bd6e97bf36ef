/*
 * Drives the main screen's connect button through four outcomes under Robolectric. The first is a
 * connect to the fastest server with an ad and a result screen. The second is a failure when the
 * picked server cannot be reached. The third is a cancel by pressing again while connecting, and
 * the fourth is a disconnect by pressing while connected. Each test starts a fresh MainActivity.
 * The connect() helper is the shared success path: click, wait for the interstitial dialog, then
 * start the activity the app asked for.
 */
package com.v.xmaster.free

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.advertise.load.AdvertisePool
import app.nav.Destination
import app.vpn.VpnManager
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import com.v.xmaster.free.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 2 to 5: connect to the fastest server, a failed connect, cancel, disconnect. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun openMain() {
        main = Host.start(Intent(app, MainActivity::class.java)) as MainActivity
    }

    @After
    fun drain() = Host.drain()

    /** Connects with the auto entry and returns the result screen it opens. */
    private fun connect() = main.run {
        binding.connectBtn.performClick()
        // This fails after 30 s of looper time if no dialog shows.
        Host.runUntil("connect ad") { Host.adShowing() }
        Host.startNext("result screen")
    }

    @Test
    fun connectStoresFastestServerShowsAdThenConnectedResult() {
        val result = connect()
        // The statusLive values used here are 1 after a connect, 2 after a failure and 3 after a
        // cancel.
        assertEquals(1, main.viewModel.statusLive.value)
        assertTrue(VpnManager.isConnected)
        val server = VpnManager.currentServer!!
        // The chosen server must carry a measured ping under 3000.
        assertTrue(server.finalPing < 3000)
        val profile = PrivateDatabase.profileDao.getById(DataStore.profileId)!!
        // The profile saved under DataStore.profileId must describe the same server.
        assertEquals(listOf(server.name, server.ip, server.port, server.pw), listOf(profile.name, profile.host, profile.remotePort, profile.password))
        // Exactly one impression counted for the Connect place shows the connect ad was shown
        // once.
        assertEquals(1, AdvertisePool.limiter.countersByPlace[Destination.Connect]!!.impressions)

        assertTrue(result.intent.getBooleanExtra("isConnect", false))
        assertEquals(server.cityName, result.findViewById<TextView>(R.id.cityName).text)
        // The shadow drawable records the resource id it was created from, which is mapped back to
        // its entry name to compare with the server's flag field.
        val flag = shadowOf(result.findViewById<ImageView>(R.id.cityFlag).drawable).createdFromResId
        assertEquals(server.flag, app.resources.getResourceEntryName(flag))

        val before = main.binding.conTime.text.toString()
        assertTrue(before.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        // Two seconds of looper time must change the hh:mm:ss connection timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(before, main.binding.conTime.text.toString())
    }

    @Test
    fun connectFailsWhenNoServerOfTheChosenGroupAnswers() {
        // The picked server's host cannot resolve, so the click must end in status 2 with a toast,
        // the button reset and no result screen.
        main.viewModel.serverInfo = ServerInfo(ip = "no-such-host.invalid", name = "Nowhere")
        main.binding.connectBtn.performClick()
        Host.runUntil("failure") { main.viewModel.statusLive.value == 2 }
        assertEquals(app.getString(R.string.conn_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(VpnManager.isConnected)
        assertEquals(app.getString(R.string.connect), main.binding.connectBtn.text)
        assertNull(shadowOf(app).nextStartedActivity)

        // The same dead host in group jp now leads to a successful connect through the Japan
        // entry.
        main.viewModel.serverInfo = ServerInfo(ip = "no-such-host.invalid", name = "Nowhere", group = "jp")
        connect()
        assertEquals(1, main.viewModel.statusLive.value)
        assertEquals("Japan", VpnManager.currentServer!!.name)
    }

    @Test
    fun pressWhileConnectingCancels() {
        main.binding.connectBtn.performClick()
        Host.runUntil("connecting") { main.binding.connectBtn.text == app.getString(R.string.connecting) }
        // A second click while the button reads connecting cancels, giving status 3 with no
        // connection and no screen opened.
        main.binding.connectBtn.performClick()
        Host.runUntil("cancel") { main.viewModel.statusLive.value == 3 }
        assertFalse(VpnManager.isConnected)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun pressWhileConnectedStopsServiceAndOpensDisconnectedResult() {
        connect()
        val states = mutableListOf<BaseService.State>()
        // The listener is registered after the connect, so states records only what the disconnect
        // produces.
        VpnManager.listeners += object : VpnManager.StateListener {
            override fun onStateChanged(state: BaseService.State) { states += state }
        }
        main.binding.connectBtn.performClick()
        val result = Host.startNext("result screen")
        // isConnect false marks the disconnected result screen, and the default of true makes a
        // missing extra fail.
        assertFalse(result.intent.getBooleanExtra("isConnect", true))
        Host.runUntil("stopped") { states.lastOrNull() == BaseService.State.Stopped }
        // Stopping must be the first state reported, ahead of the final Stopped.
        assertEquals(BaseService.State.Stopping, states.first())
    }
}
