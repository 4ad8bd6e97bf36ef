/*
 * Holds the process-wide VPN state in a singleton: the service state, when the connection came up,
 * and the listeners told of each change. State mostly enters through changeState, which the
 * service callback's stateChanged and the connect and disconnect flows call. changeState restarts
 * the connection clock on Connected and notifies listeners on the main thread. connectServer lets
 * ConnWorker pick a server, starts the service and waits out Connecting, while disconnect
 * publishes Stopping before broadcasting a close request. getConnectedTimeText formats the elapsed
 * time, and pingIps measures the round trip to each server in parallel.
 */
package app.vpn

import android.content.Intent
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.v.xmaster.free.App
import com.v.xmaster.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.io.BufferedReader
import java.io.InputStreamReader

object VpnManager {

    interface StateListener {
        fun onStateChanged(state: BaseService.State)
    }

    /**
     * This flag is true only while connectServer runs, and its finally block clears it even on
     * failure or cancellation.
     */
    var isStarting = false

    var currentServer: ServerInfo? = null

    /**
     * Epoch milliseconds of the last switch to Connected. Zero means no start has been recorded,
     * which onServiceConnected checks.
     */
    private var connectedAt: Long = 0L

    val vpnConnection = ShadowsocksConnection()

    /**
     * Uses the main dispatcher, so listener notifications and the disconnect sequence run on the
     * main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    var state: BaseService.State = BaseService.State.Idle

    /**
     * The last formatted text. It is empty until the first call while connected, and it is
     * returned unchanged while not connected.
     */
    private var connectedTimeText = ""

    val listeners = ArrayList<StateListener>()

    // Stores the new state, remembers when the connection came up and notifies the listeners
    fun changeState(newState: BaseService.State) {
        state = newState
        // Every change to Connected, even a repeated one, restarts the count from now.
        if (isConnected) {
            connectedAt = System.currentTimeMillis()
        }

        // Listeners run later and read the state current at that time, which may be newer than
        // newState when changes come quickly.
        scope.launch {
            listeners.forEach { it.onStateChanged(state) }
        }
    }

    // Asks the running service to close and resumes with true once the broadcast has been sent
    suspend fun disconnect() = suspendCancellableCoroutine<Boolean> { callback ->
        scope.launch {
            changeState(BaseService.State.Stopping)
            delay(1700)
            Core.app.sendBroadcast(
                Intent("com.github.shadowsocks.CLOSE")
                    .setPackage(Core.app.packageName)
            )
            delay(300)
            callback.resume(true)
        }
    }

    val isConnected: Boolean get() = state == BaseService.State.Connected

    // Stores the fastest answering server as the profile and starts the service with it; true once
    // the service reports Connected. An attempt that ends otherwise leaves the state Stopped.
    suspend fun connectServer(autoSelect: Boolean, servers: ArrayList<ServerInfo>): Boolean = coroutineScope {
        isStarting = true
        try {
            // Suspends until ConnWorker resumes the continuation. A false result means no server
            // was found, so the service is not started.
            val found = suspendCancellableCoroutine<Boolean> { cont ->
                launch { ConnWorker(cont, servers, autoSelect)(this) }
            }
            if (found) {
                Core.startService()
                // Polls every 100 ms until the state leaves Connecting, and the result is whether
                // it reached Connected.
                while (state == BaseService.State.Connecting) delay(100)
            }
            isConnected
        } finally {
            isStarting = false
            // The finally block also runs on exception or cancellation, so any attempt that does
            // not end connected notifies listeners of Stopped.
            if (!isConnected) changeState(BaseService.State.Stopped)
        }
    }

    fun getConnectedTimeText(): String {
        if (isConnected) {
            // Whole seconds since connectedAt.
            val connectedTime = (System.currentTimeMillis() - connectedAt) / 1000
            var h = ""
            var m = ""
            var s = ""
            val secondsPerHour = 60 * 60L
            if (connectedTime >= secondsPerHour) {
                // The %02d format only sets a minimum width, so 100 or more hours prints three
                // digits.
                h = String.format("%02d", connectedTime / secondsPerHour)
                val remainder = connectedTime % secondsPerHour
                // With 3725 s the remainder is 125, giving 01, 02 and 05. With 3630 s the 30 s
                // remainder takes the else branch, giving 01, 00 and 30. With 7200 s the result is
                // 02, 00 and 00.
                if (remainder != 0L && remainder >= 60L) {
                    m = String.format("%02d", (remainder / 60))
                    s = String.format("%02d", (remainder % 60))
                } else {
                    m = String.format("%02d", 0)
                    s = String.format("%02d", (connectedTime % 60))
                }
            } else if (60L > connectedTime || 3599 < connectedTime) {
                if (connectedTime < 60L) {
                    h = String.format("%02d", 0)
                    m = String.format("%02d", 0)
                    s = String.format("%02d", (connectedTime % 60))
                }
            } else {
                // This branch covers 60 to 3599 s, so 600 s gives 00, 10 and 00.
                h = String.format("%02d", 0)
                m = String.format("%02d", (connectedTime / 60))
                s = String.format("%02d", (connectedTime % 60))
            }
            connectedTimeText = App.context.resources.getString(R.string.connected_time, h, m, s)
        }
        return connectedTimeText
    }

    val serviceCallback = object : ShadowsocksConnection.Callback {
        override fun onServiceConnected(service: IShadowsocksService) {
            // Takes over the service's state without notifying the listeners; a connection found
            // already up counts from now when its start is unknown
            state = try {
                // Converts the service's integer state by enum ordinal. An out-of-range index or a
                // failing remote call falls back to Idle.
                BaseService.State.values()[service.state]
            } catch (e: Exception) {
                BaseService.State.Idle
            }
            if (isConnected && connectedAt == 0L) connectedAt = System.currentTimeMillis()
        }

        override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
            // Routing through changeState restarts the clock on Connected and notifies the
            // listeners.
            changeState(state)
        }

        override fun trafficUpdated(profileId: Long, stats: TrafficStats) {

        }

        override fun trafficPersisted(profileId: Long) {

        }

        override fun onServiceDisconnected() {

        }

        override fun onBinderDied() {

        }

    }

    /**
     * Runs one IO coroutine per server and returns only after every ping has finished. Results are
     * written into each ServerInfo.
     */
    suspend fun pingIps(servers: ArrayList<ServerInfo>, waitTime: Int) = coroutineScope {
        servers.forEach { server ->
            launch(Dispatchers.IO) {
                suspendCancellableCoroutine<ServerInfo> { continuation ->
                    val cmd = arrayOf("ping", "-c", "4", "-w", waitTime.toString(), "--", server.ip)
                    val process = Runtime.getRuntime().exec(cmd)
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    try {
                        var line = reader.readLine()
                        while (line != null) {
                            if (line.contains("min/avg/max")) {
                                // In a summary such as rtt min/avg/max/mdev = 10.1/12.3/14.5/1.2
                                // ms, index 4 after splitting on / is the average, 12.3, which is
                                // truncated to 12. Without a summary line, finalPing is left
                                // unchanged.
                                server.finalPing = (line.split("/")[4]).toFloat().toInt()
                            }
                            line = reader.readLine()
                        }
                    } finally {
                        // Closing the reader and destroying the process here frees both even when
                        // parsing throws.
                        reader.close()
                        process.destroy()
                    }
                    continuation.resume(server)
                }
            }
        }
    }

}
