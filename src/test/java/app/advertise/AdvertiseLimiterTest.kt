/*
 * Checks AdvertiseLimiter under Robolectric. It covers each place's own impression and click caps,
 * the daily totals shared across places, and a place with no config counting as limited. It also
 * covers the stored userLimitAdmobTime pause and counts kept in preferences, which survive a
 * restart on the same day and start again the next day. The helper gives Launch, Connect and
 * Result one config of 2 impressions and 1 click, and leaves Home and Back without one.
 */
package app.advertise

import app.advertise.limit.AdvertiseConfig
import app.advertise.limit.AdvertiseLimiter
import app.nav.Destination
import app.prefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdvertiseLimiterTest {
    private val place = AdvertiseConfig(2, 1, null)

    /**
     * Arguments are the daily impression and click caps, then the place configs in Destination
     * order: Launch, Connect, Result, Home, Back.
     */
    private fun limiter(maxImpressions: Int = 10, maxClicks: Int = 10) =
        AdvertiseLimiter(maxImpressions, maxClicks, place, place, place, null, null)

    @Test
    fun placeLimitsAndMissingConfig() {
        val limiter = limiter()
        assertFalse(limiter.isLimited(Destination.Launch))
        // Home has no config, so it is limited before anything is counted.
        assertTrue(limiter.isLimited(Destination.Home))
        limiter.countersByPlace[Destination.Launch]!!.updateImpressions(2)
        // Two impressions reach Launch's own cap of 2.
        assertTrue(limiter.isLimited(Destination.Launch))
        limiter.countersByPlace[Destination.Connect]!!.updateClicks(1)
        assertTrue(limiter.isLimited(Destination.Connect))
        // Each place has its own counter, so Connect's click leaves Result open.
        assertFalse(limiter.isLimited(Destination.Result))
    }

    @Test
    fun sharedDailyTotals() {
        val limiter = limiter(maxImpressions = 2, maxClicks = 2)
        limiter.countersByPlace[Destination.Launch]!!.updateImpressions(1)
        assertFalse(limiter.isLimited(Destination.Result))
        limiter.countersByPlace[Destination.Connect]!!.updateImpressions(1)
        // One impression at Launch plus one at Connect makes 2, the shared daily cap, so Result is
        // limited although it showed nothing.
        assertTrue(limiter.isLimited(Destination.Result))

        val clicks = limiter(maxClicks = 1)
        clicks.countersByPlace[Destination.Home]!!.updateClicks(1)
        // A click at Home, which has no config, still counts toward the shared click cap of 1.
        assertTrue(clicks.isLimited(Destination.Result))
    }

    @Test
    fun userLimitAdmobTimePausesEveryPlaceUntilItPasses() {
        // The pause runs one minute past now; advancing the clock two minutes moves past it, and
        // every place opens again.
        Prefs.putPref("userLimitAdmobTime", ShadowSystem.currentTimeMillis() + 60_000L)
        assertTrue(limiter().isLimited(Destination.Launch))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        assertFalse(limiter().isLimited(Destination.Launch))
    }

    @Test
    fun countsSurviveRestartOnSameDayAndStartAgainOnNewDay() {
        val counter = limiter().countersByPlace[Destination.Launch]!!
        counter.updateImpressions(2)
        counter.updateClicks(1)
        val restarted = limiter().countersByPlace[Destination.Launch]!!
        // A new limiter on the same day reads the stored 2 impressions and 1 click back.
        assertEquals(listOf(2, 1), listOf(restarted.impressions, restarted.clicks))

        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        restarted.updateImpressions(restarted.impressions + 1)
        // After a day passes, the update lands on a fresh count, leaving 1 impression and 0
        // clicks.
        assertEquals(listOf(1, 0), listOf(restarted.impressions, restarted.clicks))
        ShadowSystemClock.advanceBy(Duration.ofDays(1))
        val nextDay = limiter().countersByPlace[Destination.Launch]!!
        // Another day on, a new limiter reads 0 and 0 from the start.
        assertEquals(listOf(0, 0), listOf(nextDay.impressions, nextDay.clicks))
    }
}
