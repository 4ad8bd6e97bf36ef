/*
 * Runs the main screen: a button that connects, cancels a pending connect or disconnects,
 * depending on state; a server picker; and an area for the home native ad. initView ties the
 * screen to VpnManager and the view model. A state listener relabels the button, and the view
 * model's two LiveData values reach the nested observers, which start the connected and
 * disconnected flows. The server list and the result screen answer through onActivityResult, which
 * switches server or acts on the result string. onDestroy removes the state listener and frees the
 * native ad.
 */
package com.v.xmaster.free.ui.main

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.advert.AdmobInterstitial
import app.advert.AdmobNative
import app.advertise.load.AdvertisePool
import app.databinding.ActivityMainBinding
import app.nav.Destination
import app.ui.base.BaseActivity
import app.ui.main.advert.ConnectPlaceAdvertiseAction
import app.ui.main.advert.MainCallbackAction
import app.ui.main.advert.MainFlagOffAction
import app.ui.main.advert.connectedTimer
import app.ui.main.advert.disconnectEvent
import app.ui.main.advert.getAndShowHomeAdvertise
import app.vpn.VpnManager
import app.vpn.ping.model.ServerInfo
import com.github.shadowsocks.bg.BaseService
import com.v.xmaster.free.R
import com.v.xmaster.free.ui.result.ResultActivity
import com.v.xmaster.free.ui.server.ServerActivity
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<ActivityMainBinding>() {

    lateinit var viewModel: MainViewModel
    var lastResumeTime = 0L
    // The home native ad on show, released when the screen goes
    var homeAdvertise: AdmobNative? = null

    /**
     * Kept in a field so the very same object can be removed from VpnManager.listeners in
     * onDestroy; a new object there would match nothing.
     */
    private val stateListener = object : VpnManager.StateListener {
        override fun onStateChanged(state: BaseService.State) = showState(state)
    }

    override fun createBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun initView() {
        // ViewModelProvider keeps one MainViewModel per activity scope, so a recreated activity
        // gets the same instance back. Adding it as an observer lets it follow this screen's
        // lifecycle events.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        lifecycle.addObserver(viewModel)
        VpnManager.vpnConnection.connect(this, VpnManager.serviceCallback)
        VpnManager.listeners += stateListener
        // Reads the current state once so the button label is right before the first change
        // arrives.
        showState(VpnManager.state)
        viewModel.statusLive.observe(this, ConnectListener(this))
        viewModel.serverLive.observe(this, DisconnectListener(this))
        // Both coroutines run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { connectedTimer(this, this@MainActivity) }
        lifecycleScope.launch { getAndShowHomeAdvertise(this@MainActivity) }
    }

    override fun initListeners() {
        binding.connectBtn.setOnClickListener {
            // The branches are checked in order. A tap while a connect job is active only cancels
            // that job, rather than starting a disconnect or a second connect.
            when {
                viewModel.occurConnJob?.isActive == true -> viewModel.occurConnJob?.cancel()
                // disconnectEvent suspends, so it is launched in the activity's scope rather than
                // called on the click thread.
                VpnManager.isConnected -> lifecycleScope.launch { disconnectEvent(viewModel) }
                else -> viewModel.connect()
            }
        }
        binding.serverBtn.setOnClickListener { openServers() }
    }

    private fun showState(state: BaseService.State) {
        // Connecting shows the connecting label and Connected the disconnect label; every other
        // state shows connect.
        binding.connectBtn.setText(when (state) {
            BaseService.State.Connecting -> R.string.connecting
            BaseService.State.Connected -> R.string.disconnect
            else -> R.string.connect
        })
    }

    fun showHolderImage() {
        // Clears the container first, so the placeholder replaces any ad view already there
        // instead of stacking on it.
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(ImageView(this).apply {
            setImageResource(R.mipmap.holder)
            scaleType = ImageView.ScaleType.FIT_XY
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun openServers() {
        // Sends the current server so the list can mark it, and tags the request with
        // REQUEST_SERVER so onActivityResult can tell the reply apart.
        startActivityForResult(Intent(this, ServerActivity::class.java).putExtra("server", viewModel.serverInfo), REQUEST_SERVER)
    }

    // The result screen's "result" and the server list's "server"
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or a reply with no intent changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == REQUEST_SERVER) {
            // The chosen server replaces the current one, and a connect starts right away without
            // another tap.
            viewModel.serverInfo = data.getSerializableExtra("server") as ServerInfo
            viewModel.connect()
            return
        }
        // Any other request code is read as a result-screen reply; a missing or unrecognised
        // string does nothing.
        when (data.getStringExtra("result")) {
            "reConnct" -> viewModel.reConnect()
            "toServer" -> openServers()
            "connect" -> viewModel.connect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VpnManager.listeners -= stateListener
        // Frees the home native ad's resources; nothing happens when no home ad was set or it
        // never loaded.
        homeAdvertise?.nativeAd?.destroy()
    }

    /** 1: connected, so the Connect ad and then the result screen; 2: no server answered. */
    class ConnectListener(val activity: MainActivity) : Observer<Int> {
        override fun onChanged(value: Int) {
            // Values other than 1 and 2 are ignored.
            when (value) {
                1 -> MainCallbackAction(this).invoke()
                2 -> Toast.makeText(activity, R.string.conn_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 1: disconnected, so the result screen. */
    class DisconnectListener(val activity: MainActivity) : Observer<Int> {
        override fun onChanged(value: Int) {
            if (value == 1) MainFlagOffAction(this).invoke()
        }
    }

    companion object {
        private const val REQUEST_RESULT = 1
        private const val REQUEST_SERVER = 2

        /** Shows the Connect ad when the pool has one, then runs action. */
        fun connectThen(activity: MainActivity, action: () -> Unit) {
            // next wraps action in ConnectPlaceAdvertiseAction and runs either as the ad's dismiss
            // action or directly.
            val next = ConnectPlaceAdvertiseAction(activity, action)
            // Only an interstitial is shown. With no ad, or an ad of another type, next runs at
            // once, so the flow does not wait on an ad.
            when (val ad = AdvertisePool.pollAd(Destination.Connect)) {
                is AdmobInterstitial -> ad.show(next)
                else -> next()
            }
        }

        fun startResultActivity(activity: MainActivity, connected: Boolean) {
            // The isConnect extra carries whether the VPN connected; the screen's answer returns
            // through onActivityResult under REQUEST_RESULT.
            activity.startActivityForResult(
                Intent(activity, ResultActivity::class.java).putExtra("isConnect", connected), REQUEST_RESULT)
        }
    }
}
