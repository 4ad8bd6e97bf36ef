package app.ui.main.advert

import app.vpn.VpnManager
import com.v.xmaster.free.ui.main.MainViewModel

/**
 * Suspends until connected, then sets serverLive to 1.
 */
suspend fun disconnectEvent(viewModel: MainViewModel) {
    VpnManager.awaitConnected()
    viewModel.serverLive.value = 1
}
