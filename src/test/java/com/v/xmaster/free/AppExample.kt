package com.v.xmaster.free

import com.v.xmaster.free.ui.main.MainActivity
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
        val main = Host.startNext("main screen") as MainActivity
        println(Host.screen(launch) + "\n  finishing: ${launch.isFinishing}")
        // The limit counts looper time. The container gains a child once the home ad or its holder
        // image is placed.
        Host.runUntil("home ad or holder", 5_000L) { main.binding.adContainer.childCount > 0 }
        println(Host.screen(main))
    }
}
