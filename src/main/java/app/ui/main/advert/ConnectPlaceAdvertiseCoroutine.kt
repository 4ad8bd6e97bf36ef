/*
 * Waits 50 milliseconds without blocking, then invokes the action's onDone callback.
 */
package app.ui.main.advert

import kotlinx.coroutines.delay

suspend fun connectPlaceAdvertise(action: ConnectPlaceAdvertiseAction) {
    delay(50L)
    action.onDone()
}
