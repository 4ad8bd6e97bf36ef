/*
 * Checks AdvertisePool's config parsing, loading and polling for the Result place under
 * Robolectric. A limiter built from a parsed config gives ad items to Result only. Before each
 * test the queue is emptied by polling until null, and Host.drain is called after each test. load
 * waits until the load job completes.
 */
package app.advertise

import android.os.Looper
import app.advertise.limit.AdvertiseLimiter
import app.advertise.load.AdvertisePool
import app.nav.Destination
import com.v.xmaster.free.Host
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdvertisePoolTest {
    private val place = Destination.Result

    @Before
    fun emptyQueue() {
        useItems("""{"advertiseId": "native", "advertiseType": "admNatAdvertise"}""")
        // The pool is shared across tests, so polling until null removes whatever an earlier test
        // left queued for Result.
        while (AdvertisePool.pollAd(place) != null) continue
    }

    @After
    fun drain() = Host.drain()

    private fun useItems(vararg items: String) {
        val config = AdvertisePool.parseConfig(JSONObject("""{"impressionNum": 5, "clickNum": 5, "advertiseConfig": [${items.joinToString()}]}"""))
        // Only the third config slot, Result, gets the parsed items; the daily caps of 10 stay
        // above anything these tests count.
        AdvertisePool.limiter = AdvertiseLimiter(10, 10, null, null, config, null, null)
    }

    /**
     * loadAd returns the started job, and runUntil waits on it until it completes; the !! fails
     * the test when no load starts.
     */
    private fun load() = AdvertisePool.loadAd(place)!!.also { job -> Host.runUntil("load") { job.isCompleted } }

    @Test
    fun parseConfigFillsDefaults() {
        assertNull(AdvertisePool.parseConfig(null))
        val empty = AdvertisePool.parseConfig(JSONObject("{}"))!!
        assertEquals(listOf(0, 0, null), listOf(empty.impressionNum, empty.clickNum, empty.items))
        val item = AdvertisePool.parseConfig(JSONObject("""{"advertiseConfig": [{}]}"""))!!.items!!.single()
        // A null object gives null, missing keys give zero counts and null items, and an empty
        // item gets empty strings, grade 1 and a wait time of 5.
        assertEquals(listOf("", "", "", 1, 5), listOf(item.advertiseId, item.advertiseFrom, item.advertiseType, item.advertiseGrade, item.waitTime))
    }

    @Test
    fun loadAdQueuesFirstItemLoadedInTimeAndPollHandsItOutOnce() {
        // Only "first" ends up queued. The three items before it have a zero wait time, an empty
        // id or an unknown type, and "second" is not queued after it.
        useItems(
            """{"advertiseId": "no time", "advertiseType": "admNatAdvertise", "waitTime": 0}""",
            """{"advertiseId": "", "advertiseType": "admNatAdvertise"}""",
            """{"advertiseId": "unknown", "advertiseType": "banner"}""",
            """{"advertiseId": "first", "advertiseType": "admNatAdvertise"}""",
            """{"advertiseId": "second", "advertiseType": "admIntAdvertise"}""")
        load()
        // With an ad already queued, loadAd starts nothing and returns null.
        assertNull(AdvertisePool.loadAd(place))
        assertEquals("first", AdvertisePool.pollAd(place)!!.config.advertiseId)
        // The ad is handed out once; the next poll finds the queue empty.
        assertNull(AdvertisePool.pollAd(place))
    }

    @Test
    fun adsNoLongerShowableAreDropped() {
        load()
        assertTrue(AdvertisePool.hasAdvertise(place))
        // After 61 minutes the ad is past the one hour that isShownRecently allows, so the pool
        // reports none for Result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        assertFalse(AdvertisePool.hasAdvertise(place))

        load()
        // Zero daily caps and no place configs make Result limited, so a queued ad is not handed
        // out and no new load starts.
        AdvertisePool.limiter = AdvertiseLimiter(0, 0, null, null, null, null, null)
        assertNull(AdvertisePool.pollAd(place))
        assertNull(AdvertisePool.loadAd(place))
    }
}
