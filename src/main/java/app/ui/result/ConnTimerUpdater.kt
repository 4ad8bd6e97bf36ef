/*
 * Refreshes a TextView with VpnManager's connected-time text about once a second, until the given
 * scope stops being active.
 */
package app.ui.result

import android.widget.TextView
import app.vpn.VpnManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ConnTimerUpdater(private val textView: TextView) {
    suspend fun update(scope: CoroutineScope) {
        while (scope.isActive) {
            textView.text = VpnManager.getConnectedTimeText()
            delay(1000)
        }
    }
}
