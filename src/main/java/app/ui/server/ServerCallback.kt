/*
 * Wraps a no-argument callback as a function object, and invoking it just runs the wrapped
 * callback.
 */
package app.ui.server

import com.v.xmaster.free.ui.server.ServerActivity

class ServerCallback(
    activity: ServerActivity,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
