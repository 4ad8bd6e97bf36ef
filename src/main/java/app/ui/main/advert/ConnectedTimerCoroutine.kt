/*
 * Updates the connection-time label about once per second until the scope is cancelled; ticks
 * while the activity is not resumed skip the update.
 */
package app.ui.main.advert

import androidx.lifecycle.Lifecycle
import app.vpn.VpnManager
import com.v.xmaster.free.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun connectedTimer(scope: CoroutineScope, activity: MainActivity) {
    while (scope.isActive) {
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            activity.binding.conTime.text = VpnManager.getConnectedTimeText()
        }
        delay(1000L)
    }
}
