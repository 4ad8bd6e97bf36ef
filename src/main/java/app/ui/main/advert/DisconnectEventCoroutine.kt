package app.ui.main.advert

import app.vpn.VpnManager
import com.v.xmaster.free.ui.main.MainViewModel

/**
 * Disconnects, then sets serverLive to 1.
 */
suspend fun disconnectEvent(viewModel: MainViewModel) {
    VpnManager.disconnect()
    viewModel.serverLive.value = 1
}
