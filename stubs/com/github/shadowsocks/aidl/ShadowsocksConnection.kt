// Stand-in for the Shadowsocks core's service connection: binds the callback to Core's stand-in host.
package com.github.shadowsocks.aidl

import android.content.Context
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats)
        fun trafficPersisted(profileId: Long)
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected()
        fun onBinderDied()
    }

    /**
     * Calls onServiceConnected at once, unlike the real connection, which binds the service first.
     */
    fun connect(context: Context, callback: Callback) {
        callbacks += callback
        callback.onServiceConnected(Core.service)
    }

    companion object {
        internal val callbacks = LinkedHashSet<Callback>()
    }
}
