/*
 * Runs a VPN connect attempt for the current server choice and publishes its outcome through
 * statusLive. occurConn starts one coroutine that, under a 15-second limit, waits for a 2.2-second
 * minimum delay, the server parse and connect call, and the connect-screen ad load together, then
 * its finally block sets the status. connect and reConnect disconnect first where needed and then
 * call occurConn. As a lifecycle observer it also preloads three ad destinations on resume.
 */
package com.v.xmaster.free.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.advertise.load.AdvertisePool
import com.github.shadowsocks.bg.BaseService.State as ConnState
import app.nav.Destination
import app.server.list.ServerListParser
import app.ui.main.advert.AdvertConstants
import app.vpn.VpnManager
import app.vpn.ping.model.ServerInfo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class MainViewModel : ViewModel(), LifecycleObserver {

    private val advertConstants = AdvertConstants()
    // Connection status: 1 = connected, 2 = failed, 3 = cancelled or error
    val statusLive = MutableLiveData<Int>(0)
    val serverLive = MutableLiveData<Int>(0)
    var serverInfo = ServerInfo(autoSelect = true)
    var occurConnJob: Job? = null
    /**
     * Attached to the launched connect coroutine, so a failure other than cancellation that
     * escapes it is printed and reported as status 3.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()

    /**
     * Fires only once an owner registers this ViewModel as an observer of its lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        AdvertisePool.loadAd(Destination.Connect)
        AdvertisePool.loadAd(Destination.Result)
        AdvertisePool.loadAd(Destination.Home)
    }

    inner class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            statusLive.value = 3
        }
    }

    fun occurConn() {
        // Each call replaces occurConnJob without cancelling an earlier job that may still be
        // running.
        occurConnJob = viewModelScope.launch(exceptionHandler) {
            // Starts as failed, so a timeout before the connect call returns leaves 2.
            var status = 2
            try {
                AdvertisePool.loadAd(Destination.Result)
                withTimeout(15000L) {
                    launch {
                        // Keeps the timed block open for at least 2.2 seconds, because withTimeout
                        // waits for all of its children.
                        delay(2200L)
                    }
                    launch {
                        val allServers = ServerListParser.parseServers()

                        // Auto selection uses every server, otherwise the servers of the chosen one's group
                        val serverLists = if (this@MainViewModel.serverInfo.autoSelect) {
                            allServers
                        } else {
                            val groupServers: MutableList<ServerInfo> = mutableListOf()
                            for (server in allServers) {
                                // Groups match by equality; if none match, an empty list goes to
                                // the connect call.
                                if (this@MainViewModel.serverInfo.group == server.group) {
                                    groupServers += server
                                }
                            }
                            // Outside auto selection the chosen group's servers are handed to the
                            // connect call, which takes the fastest that answers.
                            ArrayList(groupServers)
                        }

                        val connected = VpnManager.connectServer(this@MainViewModel.serverInfo.autoSelect, serverLists)
                        status = if (connected) 1 else 2
                    }

                    // A null job means there is no ad load to wait for.
                    AdvertisePool.loadAd(Destination.Connect)?.join()
                }
            } catch (exception: CancellationException) {
            } finally {
                // A timeout throws a CancellationException subclass that is caught here while the
                // outer coroutine stays active, so status (2 unless connected) is published;
                // cancelling occurConnJob itself makes isActive false and yields 3.
                if (isActive) {
                    statusLive.value = status
                } else {
                    statusLive.value = 3
                }
            }
        }
    }

    fun connect() {
        // When already connected, the new attempt waits for disconnect before starting, so two
        // connect runs do not overlap.
        if (VpnManager.state == ConnState.Connected){
            viewModelScope.launch {
                VpnManager.disconnect()
                occurConn()
            }
        }else{
            occurConn()
        }
    }

    fun reConnect() {
        // The 100 ms pause after disconnecting lets other code set skipReConn; the flag is cleared
        // once read, so it skips only this one reconnect.
        reConnJob = viewModelScope.launch {
            VpnManager.disconnect()
            delay(100L)
            if (skipReConn) {
                skipReConn = false
                return@launch
            }
            occurConn()
        }
    }

    var skipReConn: Boolean = false
    var reConnJob: Job? = null

}
