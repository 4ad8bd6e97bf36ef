/*
 * Covers the server list, the result screen and the home ad under Robolectric, driving
 * MainActivity and the activities it starts. Each test opens MainActivity and records every VPN
 * state change in states, so assertions can check the order of stop and connect. Leaving a child
 * screen is played out by handing its result back to main with Host.returnResult. After that, main
 * is expected to start the next screen.
 */
package com.v.xmaster.free

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.advertise.load.AdvertisePool
import app.nav.Destination
import app.prefs.Prefs
import app.vpn.VpnManager
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.bg.BaseService
import com.v.xmaster.free.ui.main.MainActivity
import com.v.xmaster.free.ui.result.ResultActivity
import com.v.xmaster.free.ui.server.ServerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem

/** Jobs 6 to 8: the server list, the result screen, the home ad. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    /**
     * This list fills across a whole test, and tests clear it just before the step whose states
     * they check.
     */
    private val states = mutableListOf<BaseService.State>()

    @Before
    fun openMain() {
        main = Host.start(Intent(app, MainActivity::class.java)) as MainActivity
        VpnManager.listeners += object : VpnManager.StateListener {
            override fun onStateChanged(state: BaseService.State) { states += state }
        }
    }

    @After
    fun drain() = Host.drain()

    /**
     * Gives the resource entry name of the drawable an ImageView was set from, such as a flag like
     * us or jp.
     */
    private fun image(view: ImageView) = app.resources.getResourceEntryName(shadowOf(view.drawable).createdFromResId)

    /** Picks a server on the list, past the Back ad, and waits for the result screen it leads to. */
    private fun pick(servers: Activity, name: String): Activity {
        val list = (servers as ServerActivity).binding.serverList
        // Rows are read from the list's laid-out children, so the wanted row must be on screen.
        // single fails if the name is missing or repeated.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.itemName).text == name }
        row.performClick()
        Host.runUntil("back ad") { Host.adShowing() }
        // The list finishes itself once the Back ad has shown, and only then is its result handed
        // to main.
        Host.runUntil("choice") { servers.isFinishing }
        Host.returnResult(servers, main)
        return Host.startNext("result screen")
    }

    @Test
    fun serverListShowsServersAndPickConnectsToThatOne() {
        main.binding.serverBtn.performClick()
        val servers = Host.startNext("server list") as ServerActivity
        val list = servers.binding.serverList
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The first row is the Super Fast Server entry with the default flag, followed by the
        // parsed servers in list order.
        assertEquals(listOf("Super Fast Server", "United States", "Japan", "Germany"), rows.map { it.findViewById<TextView>(R.id.itemName).text })
        assertEquals(listOf("flag_default", "us", "jp", "de"), rows.map { image(it.findViewById(R.id.itemFlag)) })
        // Before any pick, only the first adapter item is selected.
        assertEquals(listOf(true, false, false, false), (0 until 4).map { (list.adapter.getItem(it) as ServerInfo).selected })

        val result = pick(servers, "Japan")
        assertEquals("Japan", VpnManager.currentServer!!.name)
        assertEquals("Tokyo", result.findViewById<TextView>(R.id.cityName).text)

        result.findViewById<View>(R.id.moreServerBtn).performClick()
        Host.returnResult(result, main)
        val again = Host.startNext("server list") as ServerActivity
        // Index 2 is Japan, the server picked before, which is now marked selected.
        assertTrue((again.binding.serverList.adapter.getItem(2) as ServerInfo).selected)
        states.clear()
        pick(again, "Germany")
        assertEquals("Germany", VpnManager.currentServer!!.name)
        // Switching servers while connected first stops the current connection, and the last state
        // is Connected again.
        assertEquals(listOf(BaseService.State.Stopping, BaseService.State.Stopped), states.take(2))
        assertEquals(BaseService.State.Connected, states.last())
    }

    @Test
    fun resultScreensShowTheConnectionAndLeadBack() {
        main.binding.connectBtn.performClick()
        var result = Host.startNext("connected result") as ResultActivity
        // The person count must be a number from 10 to 499.
        val person = result.findViewById<TextView>(R.id.personNumTx).text.toString().toInt()
        assertTrue(person in 10..499)
        assertEquals(app.getString(R.string.type_connected), result.binding.typeTx.text)
        // The native ad counts as in place once its headline view is inflated into the frame.
        Host.runUntil("result ad") { result.binding.resultAdvertiseFrameLayout.findViewById<View>(R.id.adHeadline) != null }
        val time = result.findViewById<TextView>(R.id.connTimeTx)
        val before = time.text.toString()
        Host.runUntil("ticking time") { time.text != before }

        states.clear()
        // Repair starts with a stop, yet the VPN must be connected when the next result screen
        // opens.
        result.findViewById<View>(R.id.repairBtn).performClick()
        Host.returnResult(result, main)
        result = Host.startNext("result after repair") as ResultActivity
        assertEquals(BaseService.State.Stopping, states.first())
        assertTrue(VpnManager.isConnected)
        result.binding.titleLayout.backIcon.performClick()
        // The back icon finishes the screen with RESULT_CANCELED rather than a choice.
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).resultCode)

        // Pressing connect while connected opens the disconnected result screen. That screen
        // repeats the server's city and flag and main's final timer text.
        main.binding.connectBtn.performClick()
        result = Host.startNext("disconnected result") as ResultActivity
        assertEquals(VpnManager.currentServer!!.cityName, result.findViewById<TextView>(R.id.disCityName).text)
        assertEquals(VpnManager.currentServer!!.flag, image(result.findViewById(R.id.disFlagIcon)))
        assertEquals(main.binding.conTime.text, result.findViewById<TextView>(R.id.disTimeTx).text)
        assertEquals(app.getString(R.string.result_dis_title), result.binding.titleLayout.title.text)
        // Reconnect returns to main, which must connect again.
        result.findViewById<View>(R.id.reConnBtn).performClick()
        Host.returnResult(result, main)
        Host.runUntil("reconnect") { VpnManager.isConnected }
    }

    @Test
    fun homeShowsNativeAdElseHolder() {
        Host.runUntil("home ad") { main.binding.adContainer.findViewById<View>(R.id.adHeadline) != null }
        // Exactly one impression is counted for the Home place.
        assertEquals(1, AdvertisePool.limiter.countersByPlace[Destination.Home]!!.impressions)

        // A limit time a minute ahead makes a newly started MainActivity show the holder image
        // instead of an ad.
        Prefs.putPref("userLimitAdmobTime", ShadowSystem.currentTimeMillis() + 60_000L)
        val limited = Host.start(Intent(app, MainActivity::class.java)) as MainActivity
        Host.runUntil("holder") { limited.binding.adContainer.childCount > 0 }
        assertEquals("holder", image(limited.binding.adContainer.getChildAt(0) as ImageView))
        // The first main screen, loaded before the limit was set, keeps its ad view.
        assertNotEquals(main.binding.adContainer.getChildAt(0).javaClass, ImageView::class.java)
    }
}
