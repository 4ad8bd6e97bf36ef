package com.v.xmaster.free

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in Robolectric, its host here, and prints what each screen shows:
 * `mvn -q test -Dtest=AppExample`. Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun start() {
        val launch = Host.launch()
        println(Host.screen(launch))
        Host.runUntil("launch ad") { Host.screen(launch).contains("ad dialog") }
        println(Host.screen(launch))
        val main = Host.startNext("main screen")
        Host.runUntil("home ad", 5_000L) { launch.isFinishing && Host.screen(main).contains("adHeadline") }
        println(Host.screen(main))
    }
}
