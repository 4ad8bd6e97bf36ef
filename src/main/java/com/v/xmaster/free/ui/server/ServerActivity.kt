/*
 * Lists the servers from remote config behind a leading auto entry, marks the one the caller
 * passed, and returns the tapped one as its result. The Back ad starts loading into the pool when
 * the list opens and is polled on a tap. The tap's ServerCallback is given to the ad as its
 * dismiss action, or run at once when no interstitial is ready.
 */
package com.v.xmaster.free.ui.server

import android.content.Intent
import app.advert.AdmobInterstitial
import app.advertise.load.AdvertisePool
import app.databinding.ActivityServerBinding
import app.nav.Destination
import app.server.list.ServerListParser
import app.ui.base.BaseActivity
import app.ui.server.ServerCallback
import app.ui.server.adapter.ServerAdapter
import app.vpn.ping.model.ServerInfo

/** The auto entry and every listed server; a tap hands the choice back after the Back ad. */
class ServerActivity : BaseActivity<ActivityServerBinding>() {

    override fun createBinding() = ActivityServerBinding.inflate(layoutInflater)

    override fun initView() {
        // Loading starts as the list opens, which gives the ad time to arrive before a tap polls
        // it.
        AdvertisePool.loadAd(Destination.Back)
        val current = intent.getSerializableExtra("server") as ServerInfo?
        val servers = arrayListOf(ServerInfo(autoSelect = true))
        servers += ServerListParser.parseServers()
        // An entry is marked only when both its auto flag and name equal the current server's.
        // With no current server, current?.autoSelect is null, so no entry matches and nothing is
        // marked.
        servers.forEach { it.selected = it.autoSelect == current?.autoSelect && it.name == current.name }
        binding.serverList.adapter = ServerAdapter(servers, this).apply {
            itemClickListener = { server -> afterBackAdvertise(ServerCallback(this@ServerActivity) { choose(server) }) }
        }
    }

    private fun afterBackAdvertise(callback: ServerCallback) {
        when (val ad = AdvertisePool.pollAd(Destination.Back)) {
            is AdmobInterstitial -> ad.show(callback)
            else -> callback()
        }
    }

    private fun choose(server: ServerInfo) {
        // Sent back as a Serializable extra, which MainActivity reads under REQUEST_SERVER before
        // connecting.
        setResult(RESULT_OK, Intent().putExtra("server", server))
        finish()
    }
}
