/*
 * Checks the app's start. Core holds the application, and the Launch place has exactly one
 * configured ad. The launch screen shows that ad after at least 1.5 s of progress and counts one
 * impression. It then opens MainActivity and finishes with a full progress bar.
 */
package com.v.xmaster.free

import android.os.SystemClock
import app.advertise.load.AdvertisePool
import app.nav.Destination
import com.github.shadowsocks.Core
import com.v.xmaster.free.ui.launch.LaunchActivity
import com.v.xmaster.free.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun drain() = Host.drain()

    @Test
    fun launchShowsItsAdThenOpensMainScreen() {
        assertSame(RuntimeEnvironment.getApplication(), Core.app)
        assertNotNull(AdvertisePool.limiter.configFor(Destination.Launch)?.items?.single())

        val started = SystemClock.uptimeMillis()
        val launch = Host.launch() as LaunchActivity
        Host.runUntil("launch ad") { Host.adShowing() }
        // The timing uses the looper clock, which runUntil advances 20 ms per step.
        assertTrue(SystemClock.uptimeMillis() - started >= 1500L)
        // While the ad shows, progress sits strictly between 0 and max.
        assertTrue(launch.binding.launchPro.progress in 1 until launch.binding.launchPro.max)
        assertEquals(1, AdvertisePool.limiter.countersByPlace[Destination.Launch]!!.impressions)

        assertTrue(Host.startNext("main screen") is MainActivity)
        assertTrue(launch.isFinishing)
        assertEquals(launch.binding.launchPro.max, launch.binding.launchPro.progress)
    }
}
