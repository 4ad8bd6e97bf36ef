/*
 * Shows the outcome screen after a VPN connect or disconnect, picking one of two stub layouts from
 * the "isConnect" intent extra. Clicks on the action buttons send a "result" string back to the
 * caller through setResult and then close the screen. A placeholder image fills the ad frame until
 * a native ad for Destination.Result loads while the screen is resumed. That ad is then kept in
 * cachedAd so onDestroy can release it.
 */
package com.v.xmaster.free.ui.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.advert.AdmobNative
import app.advertise.load.AdvertisePool
import app.nav.Destination
import app.advertise.view.inflateNativeAd
import app.databinding.ActivityResultBinding
import app.ui.base.BaseActivity
import app.vpn.VpnManager
import com.v.xmaster.free.R
import core.ext.base.util.CoroutineUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultActivity : BaseActivity<ActivityResultBinding>(), View.OnClickListener {

    /**
     * Stays false when the "isConnect" extra is missing, so the disconnected layout is shown.
     */
    private var connected: Boolean = false
    /**
     * Holds the native ad that was actually displayed so onDestroy can destroy it; stays null if
     * no ad replaced the placeholder.
     */
    private var cachedAd: AdmobNative? = null

    override fun initData() {
        connected = intent.getBooleanExtra("isConnect", false)
    }

    override fun initView() {
        binding.resultAdvertiseFrameLayout.removeAllViews()
        // Show holder ImageView directly
        binding.resultAdvertiseFrameLayout.addView(ImageView(this).apply {
            setImageResource(R.mipmap.holder)
            scaleType = ImageView.ScaleType.FIT_XY
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (connected) {
            val stubMainView = binding.connResultStub.inflate()
            stubMainView.findViewById<Button>(R.id.repairBtn).setOnClickListener(this)
            stubMainView.findViewById<Button>(R.id.moreServerBtn).setOnClickListener(this)

            // A random figure on each opening, an integer from 10 to 499: Math.random() is in
            // [0,1), so 10 + 489.99 at most, truncated by toInt.
            stubMainView.findViewById<TextView>(R.id.personNumTx).text ="${ (10 + Math.random() * 490).toInt()}"
            val connTimeTx = stubMainView.findViewById<TextView>(R.id.connTimeTx)
            // The loop never ends on its own; cancelling lifecycleScope when the activity is
            // destroyed is what stops this once-per-second refresh.
            lifecycleScope.launch {
                // Keep the connected time text up to date
                while (true) {
                    connTimeTx.text = VpnManager.getConnectedTimeText()
                    delay(1000)
                }
            }
            // While a connection is still starting, a generic label replaces the city; a null
            // server or city shows an empty string.
            stubMainView.findViewById<TextView>(R.id.cityName).text = if (VpnManager.isStarting) "Super Fast Server" else VpnManager.currentServer?.cityName?:""
            CoroutineUtils.loadFlag(stubMainView.findViewById<ImageView>(R.id.cityFlag), if (VpnManager.isStarting) "" else VpnManager.currentServer?.flag?:"")
            binding.typeTx.text = resources.getString(R.string.type_connected)
            binding.animBg.setImageResource(R.mipmap.ic_res_conn_bg)
            binding.animView.setImageResource(R.mipmap.ic_res_conn)
            binding.titleLayout.title.text =  resources.getString(R.string.result_conn_succ_title)
        } else {
            val stubMainView = binding.disResultStub.inflate()
            stubMainView.findViewById<Button>(R.id.reConnBtn).setOnClickListener(this)
            CoroutineUtils.loadFlag(stubMainView.findViewById<ImageView>(R.id.disFlagIcon), if (VpnManager.isStarting) "" else VpnManager.currentServer?.flag?:"")
            stubMainView.findViewById<TextView>(R.id.disCityName).text = if (VpnManager.isStarting) "Super Fast Server" else VpnManager.currentServer?.cityName?:""
            // Set once and not refreshed, unlike the ticking text in the connected layout.
            stubMainView.findViewById<TextView>(R.id.disTimeTx).text = VpnManager.getConnectedTimeText()
            binding.typeTx.text = resources.getString(R.string.type_disconnected)
            binding.animBg.setImageResource(R.mipmap.ic_res_dis_bg)
            binding.animView.setImageResource(R.mipmap.ic_res_dis)
            binding.titleLayout.title.text = resources.getString(R.string.result_dis_title)
        }
        binding.titleLayout.backIcon.setOnClickListener(this)

        // launchWhenResumed suspends this block whenever the activity is not resumed.
        lifecycleScope.launchWhenResumed {
            // Wait until the result ad has finished loading
            val loadJob: Job? = AdvertisePool.loadAd(Destination.Result)
            // A null job means no load was started, so the code goes straight to polling.
            loadJob?.join()
            // Checked again after the join, because the activity may have left the resumed state
            // while waiting; in that case no ad is polled.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                val ad = AdvertisePool.pollAd(Destination.Result)
                // Null or any other ad type is ignored and the placeholder stays.
                if (ad is AdmobNative) {
                    val nativeAdView = inflateNativeAd(ad)
                    // Only a view that inflated is swapped in and cached, so a failed inflate
                    // leaves the placeholder in place.
                    if (nativeAdView != null) {
                        cachedAd = ad  // Save to cache
                        binding.resultAdvertiseFrameLayout.removeAllViews()
                        binding.resultAdvertiseFrameLayout.addView(nativeAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }

            }
        }
    }

    /**
     * repairBtn returns "reConnct", moreServerBtn "toServer" and reConnBtn "connect", each with
     * RESULT_OK; the back icon finishes without setting a result.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIcon -> finish()
            R.id.repairBtn -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("result", "reConnct")
                setResult(RESULT_OK, intent.putExtras(bundle))
                finish()
            }
            R.id.moreServerBtn -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("result", "toServer")
                setResult(RESULT_OK, intent.putExtras(bundle))
                finish()
            }
            R.id.reConnBtn -> {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("result", "connect")
                setResult(RESULT_OK, intent.putExtras(bundle))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroy any cached native ad
        cachedAd?.nativeAd?.destroy()
    }

    override fun createBinding() = ActivityResultBinding.inflate(layoutInflater)
}
