// Stand-in for the Shadowsocks VPN core (not served by any registry). It builds no tunnel: it plays
// the device's VPN service host, reporting the states the real service would go through.
package com.github.shadowsocks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.preference.DataStore
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
    private var state = BaseService.State.Idle
    internal val service = object : IShadowsocksService {
        override val state get() = this@Core.state.ordinal
    }

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        state = BaseService.State.Idle
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                report(BaseService.State.Stopping, null)
                report(BaseService.State.Stopped, null)
            }
        }, IntentFilter("com.github.shadowsocks.CLOSE"), Context.RECEIVER_NOT_EXPORTED)
    }

    /** Starts the VPN for the profile that DataStore.profileId names. */
    fun startService() {
        val profile = PrivateDatabase.profileDao.getById(DataStore.profileId)
        report(BaseService.State.Connecting, profile?.name)
        if (profile == null) report(BaseService.State.Stopped, null, "no profile ${DataStore.profileId}")
        else report(BaseService.State.Connected, profile.name)
    }

    private fun report(newState: BaseService.State, profileName: String?, msg: String? = null) {
        Handler(Looper.getMainLooper()).post {
            state = newState
            ShadowsocksConnection.callbacks.forEach { it.stateChanged(newState, profileName, msg) }
        }
    }
}
